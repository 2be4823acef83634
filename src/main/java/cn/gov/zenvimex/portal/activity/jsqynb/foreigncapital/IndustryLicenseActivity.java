/*
 * Keeps a list of industry licences that the subclass injects before createview runs, and edits
 * that list in place. createview wraps the same list in the adapter; adds go to its end, edits
 * replace one slot and removals drop one row. After each change the adapter is refreshed and the
 * whole list is broadcast, so listeners get the current list. createview must have run before any
 * click or result arrives, since it creates the adapter they use.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.IndustryLicenseAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.IndustryLicense;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

/**
 * 行业许可信息列表. Edits the list handed over as "industryLicenseList" through
 * AddIndustryLicenseActivity; every change is broadcast as "industry_data", and "complete"
 * returns the list with RESULT_OK.
 */
public class IndustryLicenseActivity extends BaseActivity {

    List<IndustryLicense> industryLicenseList;
    AnnualListSlideView list;
    LinearLayout empty;
    private IndustryLicenseAdapter adapter;
    /**
     * Row index of the licence opened for editing; only read when a 1002 result comes back.
     */
    private int selectPosition;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("行业许可信息");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("industryLicenseList", (Serializable) industryLicenseList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // A missing extra leaves the list null; a fresh list lets adds work and gives the adapter
        // something to show.
        if (industryLicenseList == null) {
            industryLicenseList = new ArrayList<>();
        }
        adapter = new IndustryLicenseAdapter(this, industryLicenseList);
        adapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                industryLicenseList.remove(position);
                adapter.notifyDataSetChanged();
                list.slideBack();
                sendNotification();
            }
        });
        list.setAdapter(adapter);
        list.setEmptyView(empty);
    }

    private void sendNotification() {
        Intent intent = new Intent("industry_data");
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("industryLicenseList", (Serializable) industryLicenseList);
        sendBroadcast(intent);
    }

    /**
     * The empty view and the add button open an empty form (1001); a row opens its licence (1002).
     */
    void clickAction(View view) {
        list.slideBack();
        jumpNewActivityForResult(AddIndustryLicenseActivity_.class, 1001);
    }

    void listClick(int position) {
        // Remembered for the result. For example, tapping row 2 of 4 stores 2, and a 1002 result
        // then replaces index 2 rather than appending.
        selectPosition = position;
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", industryLicenseList.get(position));
        jumpNewActivityForResult(AddIndustryLicenseActivity_.class, 1002, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled form or one with no data changes nothing. Any other request code still
        // refreshes and broadcasts without editing the list.
        if (resultCode == RESULT_OK && data != null) {
            IndustryLicense license = (IndustryLicense) data.getSerializableExtra("industry_license");
            if (requestCode == 1001) {
                industryLicenseList.add(license);
            } else if (requestCode == 1002) {
                industryLicenseList.set(selectPosition, license);
            }
            adapter.notifyDataSetChanged();
            sendNotification();
        }
    }
}
