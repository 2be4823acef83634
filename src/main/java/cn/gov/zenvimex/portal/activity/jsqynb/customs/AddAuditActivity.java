/*
 * Edits one audit record, a period and an institution name, and hands it back to the screen that
 * opened it. createview runs once the views are bound. When a detail record came in, it fills both
 * fields from it; otherwise it starts a fresh AuditInfo. The complete action runs checkIsEmpty,
 * which copies the field text into detail only when both fields are filled, then returns the
 * record as "new_website" with "postion" and finishes.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.customs;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AuditInfo;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.PickTimeUtil;

import com.bigkoo.pickerview.view.TimePickerView;

/**
 * 新增 审计执行机构
 */
public class AddAuditActivity extends BaseActivity {

    //时间选择器
    private TimePickerView pvTime;

    //审计执行机构
    EditText auditinstitution;

    TextView auditPeriod;


    TextView auditinstitutionTv;
    //标题显示颜色
    TextView auditPeriodTv;


    /**
     * Record under edit, taken from the "detail" extra; null for a new entry until createview
     * creates one.
     */
    AuditInfo detail;

    /**
     * Index of the edited record in the caller's list, from the "postion" extra; stays 0 when none
     * was passed.
     */
    int postion;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("增加审计执行机构");
        setRight(R.string.complete, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("new_website", detail);
                    if (detail != null)
                        intent.putExtra("postion", postion);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

        });


        if (detail != null) {
            auditPeriod.setText(detail.getAuditPeriod());
            auditinstitution.setText(detail.getAuditinstitution());
        } else {
            detail = new AuditInfo();
        }
        promptingDialog();
        auditinstitution.setFilters(new InputFilter[]{new MaxTextLengthFilter(100, auditinstitution)});
    }

    /**
     * 校验数据是否为空
     */
    private boolean checkIsEmpty() {
        setAnnualFinishColor(auditPeriodTv);
        setAnnualFinishColor(auditinstitutionTv);
        // Acts as a flag that stays 1 until any field is empty. With the period blank and the
        // institution filled, only the period label is marked, a tip is shown and false is
        // returned with detail unchanged.
        int count = 1;
        if (auditPeriod.getText().toString().isEmpty()) {
            setUnfinishedColor(auditPeriodTv);
            count = 0;
        }
        if (auditinstitution.getText().toString().isEmpty()) {
            setUnfinishedColor(auditinstitutionTv);
            count = 0;
        }

        if (count == 0) {
            tip(R.string.annual_input_empty);
        } else {
            detail.setAuditPeriod(auditPeriod.getText().toString());
            detail.setAuditinstitution(auditinstitution.getText().toString());
            return true;
        }
        return false;
    }

    void clickAction(View v){
        // Only the period view is wired to this handler, so this case is the one path that opens
        // the time picker.
        switch (v.getId()){
            //选择时间
            case R.id.auditPeriod:
                PickTimeUtil.initTimePicker2(pvTime, AddAuditActivity.this, auditPeriod);
                break;
        }

    }

}
