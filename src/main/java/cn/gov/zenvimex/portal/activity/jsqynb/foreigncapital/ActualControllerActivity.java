/*
 * Shows an annual report's final actual controllers split into two slide lists, natural and
 * unnatural, and hands the edited set back to the caller. On start, controllers from the passed
 * report are sorted by kzrType into the two list fields, and each list has its own adapter.
 * Adding, editing and removing an entry change one list, then refresh that list's empty label and
 * its adapter. Adds and edits go through AddActualControllerActivity_, chosen by request code, and
 * the Complete button returns both lists joined, naturals first, under "controllerList".
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.ActualInverstorAdapter;
import cn.gov.zenvimex.portal.adapter.jsqynb.ForeignAnnualReportActualController;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestorsAnnualReport;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.widget.ReportListSlideView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActualControllerActivity extends BaseActivity {

    /**
     * Selects the title in createview, so it must be non-null by then because it is compared with
     * equals; a value other than investor, partner or area sets no title here.
     */
    String type;
    ReportListSlideView naturalSlideListView;
    ReportListSlideView unnaturalSlideListView;
    TextView tvNaturalNone;
    TextView tvUnnaturalNone;
    ForeignInvestorsAnnualReport detail;
    /**
     * Index of the row opened for editing, written by onNaturalClick or onUnnaturalClick and read
     * back when result 1003 or 1004 arrives; the request code, not this field, says which list it
     * belongs to.
     */
    private int selectPosition;


    /**
     * These two lists are handed to the adapters and are what the Complete button and every child
     * launch send on; every change to them below is followed by notifyDataSetChanged on the
     * matching adapter.
     */
    List<ForeignAnnualReportActualController> naturalInvestorList = new ArrayList<>();
    List<ForeignAnnualReportActualController> unnaturalInvestorList = new ArrayList<>();

    private ActualInverstorAdapter naturalInverstorAdapter;
    private ActualInverstorAdapter unnaturalInverstorAdapter;


    void createview() {
        setLeft(0, R.drawable.back);
        if (type.equals("investor")) {
            setTitleText("投资者最终实际控制人信息");
        } else if (type.equals("partner")) {
            setTitleText("合伙人最终实际控制人信息");
        } else if (type.equals("area")) {
            setTitleText("最终实际控制人信息");
        }
        // Builds a fresh list of all controllers, naturals then unnaturals, so the caller gets one
        // combined result; for example 2 natural and 1 unnatural entries give a 3-item list.
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                List<ForeignAnnualReportActualController> list = new ArrayList<>();
                list.addAll(naturalInvestorList);
                list.addAll(unnaturalInvestorList);
                intent.putExtra("controllerList", (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Rebuilds both lists from the report only when one was passed; entries whose kzrType is
        // "1" go to the natural list and any other value goes to the unnatural one, so kzrType
        // must be non-null. Without a report the empty labels keep their layout visibility.
        if (detail != null) {
            naturalInvestorList.clear();
            unnaturalInvestorList.clear();
            if (detail.getActualController() != null) {
                List<ForeignAnnualReportActualController> controllerList = detail.getActualController();
                for (int i = 0; i < controllerList.size(); i++) {
                    if (controllerList.get(i).getKzrType().equals("1")) {
                        naturalInvestorList.add(controllerList.get(i));
                    } else {
                        unnaturalInvestorList.add(controllerList.get(i));
                    }
                }
            }
            updateNaturalInterface(naturalInvestorList);
            updateUnnaturalInterface(unnaturalInvestorList);
        }

        naturalInverstorAdapter = new ActualInverstorAdapter(this, naturalInvestorList);
        unnaturalInverstorAdapter = new ActualInverstorAdapter(this, unnaturalInvestorList);
        // Removal deletes the row at the tapped position, updates the empty label so it shows
        // again once the last row goes, refreshes the adapter and closes the row that was slid
        // open.
        naturalInverstorAdapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                naturalInvestorList.remove(position);
                updateNaturalInterface(naturalInvestorList);
                naturalInverstorAdapter.notifyDataSetChanged();
                naturalSlideListView.slideBack();
            }
        });
        unnaturalInverstorAdapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                unnaturalInvestorList.remove(position);
                updateUnnaturalInterface(unnaturalInvestorList);
                unnaturalInverstorAdapter.notifyDataSetChanged();
                unnaturalSlideListView.slideBack();
            }

        });
        naturalSlideListView.setAdapter(naturalInverstorAdapter);
        unnaturalSlideListView.setAdapter(unnaturalInverstorAdapter);
    }

    /**
     * Shows the natural empty label only when the list is null or has no entries; the unnatural
     * method below follows the same rule for its own label.
     */
    public void updateNaturalInterface(List<ForeignAnnualReportActualController> list) {
        if (list != null && list.size() > 0) {
            tvNaturalNone.setVisibility(View.GONE);
        } else {
            tvNaturalNone.setVisibility(View.VISIBLE);
        }
    }

    public void updateUnnaturalInterface(List<ForeignAnnualReportActualController> list) {
        if (list != null && list.size() > 0) {
            tvUnnaturalNone.setVisibility(View.GONE);
        } else {
            tvUnnaturalNone.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Starts the add screen with the type, the full current set under "controllerList" and tzzxx
     * "1" for natural or "2" for unnatural; request code 1001 or 1002 tells onActivityResult which
     * list the new entry joins.
     */
    void clickAction(View view) {
        List<ForeignAnnualReportActualController> list = new ArrayList<>();
        list.addAll(naturalInvestorList);
        list.addAll(unnaturalInvestorList);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("controllerList", (Serializable) list);
        switch (view.getId()) {
            case R.id.tv_natural://自然人

                bundle.putString("tzzxx", "1");
                jumpNewActivityForResult(AddActualControllerActivity_.class, 1001, bundle);

                break;
            case R.id.tv_unnatural://非自然人

                bundle.putString("tzzxx", "2");
                jumpNewActivityForResult(AddActualControllerActivity_.class, 1002, bundle);

                break;
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ForeignAnnualReportActualController detail = (ForeignAnnualReportActualController) data.getSerializableExtra("actual_controller");
            if (requestCode == 1001) {
                naturalInvestorList.add(detail);
                updateNaturalInterface(naturalInvestorList);
                naturalInverstorAdapter.notifyDataSetChanged();
            }
            if (requestCode == 1002) {
                unnaturalInvestorList.add(detail);
                updateUnnaturalInterface(unnaturalInvestorList);
                unnaturalInverstorAdapter.notifyDataSetChanged();
            }
            if (requestCode == 1003) {
                naturalInvestorList.set(selectPosition, detail);
                naturalInverstorAdapter.notifyDataSetChanged();
            }
            if (requestCode == 1004) {
                unnaturalInvestorList.set(selectPosition, detail);
                unnaturalInverstorAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Remembers the tapped row, then opens the add screen with that row under "detail" so the form
     * is prefilled; request 1003 makes the returned record replace this row instead of being
     * appended. onUnnaturalClick does the same for the unnatural list with tzzxx "2" and request
     * 1004.
     */
    void onNaturalClick(int position) {
        this.selectPosition = position;
        //自然人
        //实际控制人列表
        List<ForeignAnnualReportActualController> list = new ArrayList<>();
        list.addAll(naturalInvestorList);
        list.addAll(unnaturalInvestorList);
        Bundle bundle = new Bundle();
        bundle.putString("tzzxx", "1");
        bundle.putString("type", type);
        bundle.putSerializable("controllerList", (Serializable) list);

        bundle.putSerializable("detail", naturalInvestorList.get(position));
        jumpNewActivityForResult(AddActualControllerActivity_.class, 1003, bundle);

    }


    void onUnnaturalClick(int position) {
        this.selectPosition = position;
        //非自然人
        //实际控制人列表
        List<ForeignAnnualReportActualController> list = new ArrayList<>();
        list.addAll(naturalInvestorList);
        list.addAll(unnaturalInvestorList);
        Bundle bundle = new Bundle();
        bundle.putString("tzzxx", "2");
        bundle.putString("type", type);
        bundle.putSerializable("controllerList", (Serializable) list);

        bundle.putSerializable("detail", unnaturalInvestorList.get(position));
        jumpNewActivityForResult(AddActualControllerActivity_.class, 1004, bundle);

    }



}
