/*
 * Edits a corporation's employee counts (the total and, for report years from 2016 on, the female
 * count) and whether each count is published, then hands the corporation back to the screen that
 * opened this one. Once the views are bound, createview wires the toolbar, hides the female row
 * for earlier years, and fills the inputs and checkboxes from the corporation's EmployeeStats. The
 * checkboxes write their publish flags into EmployeeStats at once. The counts are written only
 * when the complete button passes checkIsEmpty, which calls getReportValue before sendNotification
 * returns the corporation as the result.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonbranch;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.mode.jsqynb.EmployeeStats;
import cn.gov.zenvimex.portal.view.CustomEditText;

public class NewNonBranchEssential3rdActivity extends BaseActivity{


    EditText total;
    CustomEditText female;

    CheckBox openTotal;
    CheckBox openFemale;

    String year;
    /**
     * Corporation received under the "Corporation" extra. It is changed in place and returned
     * whole by sendNotification.
     */
    Corporation detail;

    LinearLayout layout1;
    LinearLayout layout2;

    /**
     * Runs once the views are bound. initPublish calls setChecked before the checkbox listeners
     * are registered, so filling in the saved state does not fire them.
     */
    void createview(){
        setLeft(0,R.drawable.back);
        setTitleText("人员分类统计");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkIsEmpty()){
                    sendNotification();
                }
            }
        });
        // The watcher is attached only when total gains focus, so initVale's setText cannot show
        // the 500 tip. Removing it first keeps one registration however often focus returns.
        total.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
               if (b){
                   total.removeTextChangedListener(textWatcher);
                   total.addTextChangedListener(textWatcher);
               }
            }
        });
        // For example, year "2015" hides layout2. checkIsEmpty and getReportValue skip the female
        // count under the same condition.
        if(year!=null&&Integer.parseInt(year)<2016){
            layout2.setVisibility(View.GONE);
        }
        initVale();
        initPublish();
        if (detail.getEmployeeStats() == null) {
            detail.setEmployeeStats(new EmployeeStats());
        }
        openTotal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both listeners use the EmployeeStats made just above when detail had none.
                if (b) {
                    openTotal.setText("公示");
                    detail.getEmployeeStats().setOpenTotal(true);
                } else {
                    openTotal.setText("不公示");
                    detail.getEmployeeStats().setOpenTotal(false);
                }
            }
        });
        openFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    openFemale.setText("公示");
                    detail.getEmployeeStats().setOpenFemale(true);
                } else {
                    openFemale.setText("不公示");
                    detail.getEmployeeStats().setOpenFemale(false);
                }
            }
        });
    }

    /**
     * Kept as one shared instance so that removeTextChangedListener in the focus listener finds
     * the same watcher it added.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Only a focused total of 500 or more shows the tip: "500" does, "499" does not.
                // Empty or non-numeric text makes parseInt throw, and that is caught and logged.
                if (total.isFocused() && Integer.parseInt(total.getText().toString())>=500){
                    tip(R.string.wom_emp_num);
                }
            } catch (Exception e) {
                Log.d("TAG", "onTextChanged" + e.getMessage().toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 去掉多位数字的前导0
            if (!s.toString().isEmpty() && s.length() > 1
                    && s.toString().substring(0, 1).equals("0")) {
                // Deleting from the Editable runs afterTextChanged again, so "007" becomes "07"
                // and then "7". A lone "0" stays because the length check needs more than one
                // character.
                s.delete(0, 1);
            }

        }
    };

    /**
     * Labels that checkIsEmpty colours as finished or unfinished.
     */
    TextView totalTv;
    TextView femaleTv;

    // 回显已填写的人数
    void initVale() {
        // Female is filled only when year parses to 2016 or later, while total is filled whenever
        // EmployeeStats exists.
        EmployeeStats employeeStats = detail.getEmployeeStats();
        if(Integer.parseInt(year)>=2016){
            if (detail.getEmployeeStats()!=null){
            female.setText(detail.getEmployeeStats().getFemale());
            }
        }
        if (employeeStats != null) {
            total.setText(employeeStats.getTotal());
        }
    }

    // 回显公示状态
    void initPublish(){
        // Sets both the checked state and the label by hand, because no listener exists yet to set
        // the label. With no EmployeeStats, the boxes keep their layout defaults.
        EmployeeStats employeeStats = detail.getEmployeeStats();
        if (employeeStats != null) {
            if (employeeStats.isOpenTotal()){
                openTotal.setChecked(true);
                openTotal.setText("公示");
            }else{
                openTotal.setChecked(false);
                openTotal.setText("不公示");
            }
            if (employeeStats.isOpenFemale()){
                openFemale.setChecked(true);
                openFemale.setText("公示");
            }else{
                openFemale.setChecked(false);
                openFemale.setText("不公示");
            }
        }
    }

    /**
     * The caller reads the Corporation back from this extra; the information screen does so under
     * request code 3004.
     */
    void sendNotification(){
        Intent intent = new Intent();
        intent.putExtra("Corporation",detail);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 判断填写内容是否非空
     */
    private boolean checkIsEmpty() {
        // Every label is first reset to the finished colour, and then each empty field is marked.
        // For example, an empty total in 2016 with female filled marks only totalTv and returns
        // false.
        boolean isall = true;
        setAnnualFinishColor(totalTv);
        if(total.getText().toString().isEmpty()){
            isall = false;
            setUnfinishedColor(totalTv);
        }

        if(year!=null&&Integer.parseInt(year)>=2016){
            setAnnualFinishColor(femaleTv);
            if(female.getText().toString().isEmpty()){
                isall = false;
                setUnfinishedColor(femaleTv);
            }
            if(isall==false){
                tip(R.string.annual_input_empty);
                return false;
            }
        }

        if (!isall) {
            tip(R.string.annual_input_empty);
            return false;
        } else {
            // This compares the report's party-member count, not one on detail, with the entered
            // total. A party count of "12" against a total of "10" is rejected, while an equal
            // count passes.
            if(annualReportInfo.getCorporation().getPartyInfo()!=null){
                String partyNumber=annualReportInfo.getCorporation().getPartyInfo().getPartyMemberCount();
                if(partyNumber!=null){
                    long partyNumberLong= Long.parseLong(partyNumber);
                    long totalLong=Long.parseLong(total.getText().toString());
                    if(partyNumberLong>totalLong){
                        tip(R.string.total_number_waring);
                        return false;
                    }
                }
            }
            getReportValue();
            return true;
        }
    }

    /**
     * Stores the raw text as strings. It runs only after validation passes, so the counts on
     * detail are never overwritten with rejected input.
     */
    void getReportValue() {
        detail.getEmployeeStats().setTotal(total.getText().toString());
        if(year!=null&&Integer.parseInt(year)>=2016){
        detail.getEmployeeStats().setFemale(female.getText().toString());
        }
    }

}
