/*
 * Maintains the list of audit records carried by a CorporationCustomInfo passed in under
 * "corporationCustomInfo". Rows are added through AddAuditActivity_ with request 1001, edited
 * through it with request 1002 and the row position, and removed by swipe through the adapter's
 * remove listener. The complete action stores the current list back on the info object and returns
 * it under the same key.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.AuditAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AuditInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.CorporationCustomInfo;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 审计执行机构管理
 *
 */
public class AuditManageActivity extends BaseActivity {

    //滑动删除  集合
    AnnualListSlideView list;
    //内容面板，无内容
    LinearLayout empty;


    private CorporationCustomInfo corporationCustomInfo;

    AuditAdapter adapter;


    /**
     * Starts empty and is replaced by the info's own list when it has one, so the adapter gets a
     * non-null list either way.
     */
    private List<AuditInfo> auditInfoList = new ArrayList<>();


    /**
     * 初始化页面
     */
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("审计执行机构");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                corporationCustomInfo.setAuditInfoList(auditInfoList);

                Intent intent = new Intent();
                intent.putExtra("corporationCustomInfo", corporationCustomInfo);
                setResult(RESULT_OK, intent);
                finish();
            }

        });
        // The caller must supply this extra; the next line dereferences it without a check.
        corporationCustomInfo = (CorporationCustomInfo) getIntent().getSerializableExtra("corporationCustomInfo");
        if (corporationCustomInfo.getAuditInfoList() != null)
            auditInfoList = corporationCustomInfo.getAuditInfoList();

        adapter = new AuditAdapter(context, auditInfoList);
        adapter.setRemoveListener(new OnRemoveListener() {

            @Override
            public void onRemoveItem(int postion) {
                // Removes by the position the adapter reports, then refreshes the rows so the list
                // and the adapter stay in step.
                auditInfoList.remove(postion);
                adapter.notifyDataSetChanged();
                list.slideBack();

            }
        });
        list.setAdapter(adapter);
        ((TextView) empty.findViewById(R.id.empty)).setText("添加审计执行机构");
        list.setEmptyView(empty);


        promptingDialog();

    }
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.addWebsite:
                jumpNewActivityForResult(AddAuditActivity_.class, 1001);
                break;
            case R.id.layout_add:
                jumpNewActivityForResult(AddAuditActivity_.class, 1001);
                break;

            case R.id.layout_list:
                jumpNewActivityForResult(AddAuditActivity_.class, 1001);
                break;

            default:
                break;
        }
    }

    /**
     * 审计执行机构listview item单击
     */
    void listClick(AuditInfo info) {
        Bundle bundle = new Bundle();
        // Index of the first element equal to info, sent so the edit result can be written back to
        // that slot.
        bundle.putInt("postion", auditInfoList.indexOf(info));
        bundle.putSerializable("detail", info);
        jumpNewActivityForResult(AddAuditActivity_.class, 1002, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        AuditInfo info = null;
        // Backing out of the form sets no result intent, so data is null and neither branch below
        // changes the list.
        if (data != null) {
            info = (AuditInfo) data.getSerializableExtra("new_website");
        }
        if (requestCode == 1001) {
            if (info != null) {
                auditInfoList.add(info);
                adapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 1002) {
            if (data != null) {
                int postion = data.getIntExtra("postion", 0);
                // Copies the edited fields into the existing object instead of replacing it, so
                // the adapter's rows keep pointing at the same instance; postion defaults to 0
                // when absent.
                AuditInfo old = auditInfoList.get(postion);
                old.setAuditinstitution(info.getAuditinstitution());
                old.setAuditPeriod(info.getAuditPeriod());
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
