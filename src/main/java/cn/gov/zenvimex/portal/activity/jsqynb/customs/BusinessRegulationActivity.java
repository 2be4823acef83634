/*
 * Edits the self-regulation part of a CorporationCustomInfo record that the caller passes in under
 * the extra "corporationCustomInfo". When the complete button passes validation, the edited record
 * goes back in the result intent with RESULT_OK. The audit type comes from SelectActivity_
 * (request 2000) and the audit entries from AuditManageActivity_ (request 2001); onActivityResult
 * writes both back into the model and the labels. The yes/no problem answer is stored as "1" or
 * "2". createview reads the view fields directly, so it must run only after they are bound.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.CorporationCustomInfo;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;

/**
 * 企业自律管理情况(公司年报)
 *
 */
public class BusinessRegulationActivity extends BaseActivity {
    LinearLayout layoutIsAudited;
    TextView isAudited;
    TextView auditInfoListStatus;
    LinearLayout layoutAuditInfoList;
    RadioGroup radioGroup;
    EditText problems;
    TextView isAuditedTv;
    TextView problemsTv;
    TextView auditInfoListTv;

    /**
     * The record being edited. Request 2001 replaces it wholesale, and the listeners read this
     * field when they run, so they always see the current record.
     */
    private CorporationCustomInfo corporationCustomInfo;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("企业自律管理情况");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a complete form is returned; on failure the screen stays open and
                // checkIsFinsh has already shown the tip.
                if (checkIsFinsh()) {
                    Intent intent = new Intent();
                    intent.putExtra("corporationCustomInfo", corporationCustomInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The caller must supply this extra, because the lines below dereference it without a null
        // check.
        corporationCustomInfo = (CorporationCustomInfo) getIntent().getSerializableExtra("corporationCustomInfo");
        // "1" shows internal audit and hides the audit-list row; any other non-null value shows
        // external audit and reveals it. Null leaves the label untouched.
        if(corporationCustomInfo.getIsAudited() != null){
            if (corporationCustomInfo.getIsAudited().equals("1")) {
                isAudited.setText("内审");
                layoutAuditInfoList.setVisibility(View.GONE);
            } else {
                isAudited.setText("外审");
                layoutAuditInfoList.setVisibility(View.VISIBLE);
            }
        }

        // The status label is only set here, never cleared; clearing happens in onActivityResult.
        if(corporationCustomInfo.getAuditInfoList()!=null && corporationCustomInfo.getAuditInfoList().size()>0){
            auditInfoListStatus.setText("已填写");
        }
        if(corporationCustomInfo.getExistingProblems()!=null) {
            if (corporationCustomInfo.getExistingProblems().equals("1")) {//是
                radioGroup.check(R.id.radio_yes);
            } else {//否
                radioGroup.check(R.id.radio_no);
            }
        }else{
            // A missing answer defaults to "1" in the model without checking a radio button, so
            // the returned record carries "1" unless the user picks no.
            corporationCustomInfo.setExistingProblems("1");
        }
        problems.setText(corporationCustomInfo.getProblems());
        // The listener is attached after the restoring check() calls above, so restoring the saved
        // answer does not fire it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_yes:
                        corporationCustomInfo.setExistingProblems("1");
                        break;
                    case R.id.radio_no:
                        corporationCustomInfo.setExistingProblems("2");
                        break;
                }
            }
        });

        promptingDialog();
        // setFilters replaces any filters the EditText already had; this caps the problem text at
        // 255.
        problems.setFilters(new InputFilter[]{
                new MaxTextLengthFilter(255, problems)  //限制输入的长度
        });
    }

    /**
     * Each request code here must match the branch in onActivityResult. The audit row asks the
     * selector for type "WBPS" (2000), and the list row hands the current record to
     * AuditManageActivity_ (2001).
     */
    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.layout_isAudited:
                Bundle bundle = new Bundle();
                bundle.putString("type", "WBPS");
                jumpNewActivityForResult(SelectActivity_.class, 2000, bundle);
                break;
            case R.id.layout_auditInfoList:
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("corporationCustomInfo", corporationCustomInfo);
                jumpNewActivityForResult(AuditManageActivity_.class, 2001, bundle1);
                break;
        }
    }

    /**
     * 判断填写信息是否完整
     */
    private boolean checkIsFinsh() {
        // Both labels are reset before checking, so a repeated press reflects only the current
        // state.
        setAnnualFinishColor(isAuditedTv);
        setAnnualFinishColor(problemsTv);
        boolean isFinsh = true;
        // Every check runs instead of returning early, so all missing fields are marked in one
        // press.
        if (isAudited.getText().toString().isEmpty()) {//是否本年度经过外部审计
            setUnfinishedColor(isAuditedTv);
            isFinsh = false;
        }
        if (problems.getText().toString().isEmpty()) {//是否存在问题及具体情况
            setUnfinishedColor(problemsTv);
            isFinsh = false;
        }
        // The audit list is required only for "2". For example, "2" with an empty list marks the
        // list label and fails, while "1" skips this block.
        if (corporationCustomInfo.getIsAudited() != null && corporationCustomInfo.getIsAudited().equals("2")) {
            if (corporationCustomInfo.getAuditInfoList() != null && corporationCustomInfo.getAuditInfoList().size() > 0) {
                setAnnualFinishColor(auditInfoListTv);
            } else {
                setUnfinishedColor(auditInfoListTv);
                isFinsh = false;
            }
        }
        if (!isFinsh) {//判断是否填写完毕
            tip(R.string.annual_input_empty);
            return false;
        }
        // The problem text is copied into the model only after validation passes.
        corporationCustomInfo.setProblems(problems.getText().toString());
        // For an internal audit the list is dropped, so entries kept from an earlier external
        // choice are not returned.
        if(corporationCustomInfo.getIsAudited().equals("1")){
            corporationCustomInfo.setAuditInfoList(null);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only data is tested, so backing out without data leaves state unchanged. The label takes
        // "Value" and the model takes "ValueId", with the same "1" rule as createview.
        if (requestCode == 2000 && data != null) {
            isAudited.setText(data.getStringExtra("Value"));
            String id = data.getStringExtra("ValueId");
            corporationCustomInfo.setIsAudited(id);
            if (id.equals("1")) {
                layoutAuditInfoList.setVisibility(View.GONE);
            } else {
                layoutAuditInfoList.setVisibility(View.VISIBLE);
            }
        }

        if (requestCode == 2001 && data != null) {
            // The returned record replaces the whole field, and the status label is cleared if the
            // list came back empty.
            corporationCustomInfo = (CorporationCustomInfo) data.getSerializableExtra("corporationCustomInfo");
            if(corporationCustomInfo.getAuditInfoList()!=null && corporationCustomInfo.getAuditInfoList().size()>0){
                auditInfoListStatus.setText("已填写");
            }else{
                auditInfoListStatus.setText(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
