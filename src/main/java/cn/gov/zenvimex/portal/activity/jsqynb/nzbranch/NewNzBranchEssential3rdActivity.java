/*
 * Collects three employee counts (total, new and departed) for a corporation passed in by the
 * caller, and hands the updated object back as an activity result. createview fills the fields
 * from detail, wires the complete button and attaches the text watcher to the total field once it
 * gains focus. The complete button runs checkIsEmpty, which validates the fields and copies the
 * inputs into detail through getReportValue. Only then does sendNotification return detail under
 * the "Corporation" extra. detail must already be set before createview runs, because initVale
 * reads it directly.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nzbranch;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.mode.jsqynb.EmployeeStats;
import cn.gov.zenvimex.portal.view.CustomEditText;

/**
 * 人员从业统计
 *
 */
public class NewNzBranchEssential3rdActivity extends BaseActivity {


    CustomEditText pracPersonNum;//从业人数
    CustomEditText addNum;//新增人数
    CustomEditText exitNum;//退出人数

    TextView pracPersonNumTv;
    TextView addNumTv;
    TextView exitNumTv;

    String year;

    Corporation detail;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("人员分类统计");
        setRight(R.string.complete, 0, new View.OnClickListener() { // 完成
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });
        // The fields are filled before the focus listener exists, so these setText calls never
        // reach textWatcher and cannot raise the 500-person tip.
        initVale();

        pracPersonNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Removing the watcher before adding it keeps exactly one copy attached, however
                // many times the field regains focus.
                if (hasFocus) {
                    pracPersonNum.removeTextChangedListener(textWatcher);
                    pracPersonNum.addTextChangedListener(textWatcher);
                }
            }
        });
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            {
                // Parses the whole field rather than s. An empty or non-numeric value throws and
                // is only logged, so no tip appears; typing 500 shows the wom_emp_num tip, 499
                // does not.
                try {
                    int personNum = Integer.parseInt(pracPersonNum.getText().toString());
                    if (personNum >= 500) {
                        tip(R.string.wom_emp_num);
                    }
                } catch (Exception e) {
                    Log.d("NewNzBranchActivity", "onTextChanged" + e.getMessage().toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 去掉多位数字的前导 0
            if (!s.toString().isEmpty() && s.length() > 1) {
                if (s.toString().substring(0, 1).equals("0")) {
                    // Deleting from the Editable fires afterTextChanged again, so zeros are
                    // stripped one per pass: "007" becomes "07" and then "7". A lone "0" is kept
                    // by the length check.
                    s.delete(0, 1);
                }
            }
        }
    };

    void initVale() {
        if (detail.getEmployeeStats() != null) {
            pracPersonNum.setText(detail.getEmployeeStats().getTotal());  //从业人数
            addNum.setText(detail.getEmployeeStats().getAdditions());  //新增人数
            exitNum.setText(detail.getEmployeeStats().getQuits());  //退出人数
        }
    }

    void sendNotification() {
        Intent intent = new Intent();
        intent.putExtra("Corporation", detail);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean checkIsEmpty() {
        boolean nextStep = true;
        // All labels are reset first, and every field is checked without stopping early, so each
        // empty field is highlighted at once before the single tip.
        setAnnualFinishColor(pracPersonNumTv);
        setAnnualFinishColor(addNumTv);
        setAnnualFinishColor(exitNumTv);

        if (pracPersonNum.getText().toString().isEmpty()) {
            setUnfinishedColor(pracPersonNumTv);
            nextStep = false;
        }
        if (addNum.getText().toString().isEmpty()) {
            setUnfinishedColor(addNumTv);
            nextStep = false;
        }
        if (exitNum.getText().toString().isEmpty()) {
            setUnfinishedColor(exitNumTv);
            nextStep = false;
        }
        if (!nextStep) {
            tip(R.string.annual_input_empty);
            return nextStep;
        }
        // Rejects a total smaller than the party member count, with both strings parsed as long;
        // for example, 12 party members against a total of 10 shows the warning and returns false.
        if (annualReportInfo.getCorporation().getPartyInfo() != null) {
            String partyMemberCount = annualReportInfo.getCorporation().getPartyInfo().getPartyMemberCount();
            if (partyMemberCount != null) {
                if ((Long.parseLong(partyMemberCount) > Long.parseLong(pracPersonNum.getText().toString()))) {
                    tip(R.string.total_number_waring);//党员人数比总人数多
                    return false;
                }
            }
        }

        // Values are copied into detail only after every check passes, so a rejected entry leaves
        // detail unchanged.
        getReportValue();
        return nextStep;
    }

    void getReportValue() {
        if (detail.getEmployeeStats() == null) {
            detail.setEmployeeStats(new EmployeeStats());
        }
        detail.getEmployeeStats().setTotal(pracPersonNum.getText().toString());  //从业人数
        detail.getEmployeeStats().setAdditions(addNum.getText().toString());  //新增人数
        detail.getEmployeeStats().setQuits(exitNum.getText().toString());  //退出人数
    }

}
