/*
 * Screen for entering nine personnel-count fields of an individual business's annual report,
 * working on a Corporation that is passed in and handed back. createview sets up the title bar,
 * attaches a watcher to the total field, and fills the inputs from detail's existing EmployeeStats
 * through initVale. Pressing the complete button runs checkIsEmpty, which validates the inputs and
 * writes them into detail via getReportValue. Only after that does sendNotification return detail
 * with RESULT_OK and finish. The NewIndividualEssential2ndActivity_ subclass binds the views and
 * extras before it calls createview.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.mode.jsqynb.EmployeeStats;

/**
 * 个体工商户——人员分类统计
 */
public class NewIndividualEssential2ndActivity extends BaseActivity {

    //总人数
    TextView totalTv;
    /**
     * Each input is paired with the label shown before it. checkIsEmpty recolours the label, not
     * the input, to flag a missing value.
     */
    EditText total;

    TextView universityOperatorsTv;
    EditText universityOperators;

    TextView universityEmployeesTv;
    EditText universityEmployees;

    TextView retiredSoldierOperatorsTv;
    EditText retiredSoldierOperators;

    TextView retiredSoldierEmployeesTv;
    EditText retiredSoldierEmployees;

    TextView disabledOperatorsTv;
    EditText disabledOperators;

    TextView disabledEmployeesTv;
    EditText disabledEmployees;

    TextView rehiredOperatorsTv;
    EditText rehiredOperators;

    TextView rehiredEmployeesTv;
    EditText rehiredEmployees;

    //女性
    TextView femaleTv;


    //出资方式
    TextView holdingTypeTv;


    String year;
    /**
     * The report section being edited. The caller must supply it through the detail extra, because
     * initVale and getReportValue use it without a null check.
     */
    Corporation detail;

    void createview() {

        setLeft(0, R.drawable.back);
        setTitleText("人员分类统计");

        // Only the total field gets the watcher, so the 500 warning and the leading-zero trimming
        // apply to that field alone.
        total.addTextChangedListener(textWatcher);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation both checks the inputs and stores them, so sendNotification only runs
                // once detail has been updated.
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });
        initVale();
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Warns only while total has focus and its value reaches 500 or more; typing 5, 0,
                // 0 warns on the last key and 499 never warns. Text that is not a number, such as
                // an empty field after everything is deleted, throws and is only logged.
                if (total.isFocused()) {
                    int num = Integer.parseInt(total.getText().toString());
                    if (num >= 500)
                        tip(R.string.wom_emp_num);
                }
            } catch (Exception e) {
                Log.d("TAG", "onTextChanged" + e.getMessage().toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Drops one leading zero whenever the text is longer than one character, so "05"
            // becomes "5". A lone "0" is kept.
            if (!s.toString().isEmpty()) {
                if (s.length() > 1 && s.toString().substring(0, 1).equals("0")) {
                    s.delete(0, 1);
                }
            }
        }
    };


    /**
     * Prefills the inputs from the stats already stored on detail. When there are no stats, the
     * inputs keep their layout defaults.
     */
    void initVale() {

        EmployeeStats employeeStats = detail.getEmployeeStats();

        if (employeeStats != null) {
            total.setText(employeeStats.getTotal());
            universityOperators.setText(employeeStats.getUniversityOperators());
            universityEmployees.setText(employeeStats.getUniversityEmployees());
            retiredSoldierOperators.setText(employeeStats.getRetiredSoldierOperators());
            retiredSoldierEmployees.setText(employeeStats.getRetiredSoldierEmployees());
            disabledOperators.setText(employeeStats.getDisabledOperators());
            disabledEmployees.setText(employeeStats.getDisabledEmployees());
            rehiredOperators.setText(employeeStats.getRehiredOperators());
            rehiredEmployees.setText(employeeStats.getRehiredEmployees());
        }
    }

    /**
     * Returns detail under the same key the launcher used to pass it in, so the caller reads the
     * edited object back in onActivityResult.
     */
    void sendNotification() {
        Intent data = new Intent();
        data.putExtra(NewIndividualEssential2ndActivity_.DETAIL_EXTRA, detail);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private boolean checkIsEmpty() {

        // All labels are reset to the finished colour first, so a field filled in since the last
        // attempt loses its unfinished mark.
        setAnnualFinishColor(totalTv);//总人数

        setAnnualFinishColor(universityOperatorsTv);
        setAnnualFinishColor(universityEmployeesTv);
        setAnnualFinishColor(retiredSoldierOperatorsTv);
        setAnnualFinishColor(retiredSoldierEmployeesTv);
        setAnnualFinishColor(disabledOperatorsTv);
        setAnnualFinishColor(disabledEmployeesTv);
        setAnnualFinishColor(rehiredOperatorsTv);
        setAnnualFinishColor(rehiredEmployeesTv);
        // This flag stays 1 only if every field is filled. Each empty field sets it to 0 and marks
        // its label, so all gaps are shown at once instead of stopping at the first.
        int isNull = 1;
        if (total.getText().toString().isEmpty()) {
            isNull = 0;
            setUnfinishedColor(totalTv);
        }

        if (universityOperators.getText().toString().isEmpty()) {
            isNull = 0;
            setUnfinishedColor(universityOperatorsTv);
        }
        if (universityEmployees.getText().toString().isEmpty()) {
            isNull = 0;
            setUnfinishedColor(universityEmployeesTv);
        }
        if (retiredSoldierOperators.getText().toString().isEmpty()) {
            isNull = 0;
            setUnfinishedColor(retiredSoldierOperatorsTv);
        }
        if (retiredSoldierEmployees.getText().toString().isEmpty()) {
            isNull = 0;
            setUnfinishedColor(retiredSoldierEmployeesTv);
        }
        if (disabledOperators.getText().toString().isEmpty()) {
            isNull = 0;
            setUnfinishedColor(disabledOperatorsTv);
        }
        if (disabledEmployees.getText().toString().isEmpty()) {
            isNull = 0;
            setUnfinishedColor(disabledEmployeesTv);
        }
        if (rehiredOperators.getText().toString().isEmpty()) {
            isNull = 0;
            setUnfinishedColor(rehiredOperatorsTv);
        }
        if (rehiredEmployees.getText().toString().isEmpty()) {
            isNull = 0;
            setUnfinishedColor(rehiredEmployeesTv);
        }

        if (isNull == 0) {
            tip(R.string.annual_input_empty);
            return false;
        }

        // 党员人数不得超过总人数
        if (annualReportInfo.getCorporation().getPartyInfo() != null) {
            // This runs after the empty check, so total is non-empty when parsed. For example, 12
            // party members against a total of 10 fails with the warning.
            String partyNumber = annualReportInfo.getCorporation().getPartyInfo().getPartyMemberCount();
            if (partyNumber != null) {
                if (Long.parseLong(partyNumber) > Long.parseLong(total.getText().toString())) {
                    tip(R.string.total_number_waring);
                    return false;
                }
            }


        }

        // Inputs reach detail only after every check has passed; a failed check leaves detail
        // unchanged.
        getReportValue();

        return true;

    }

    /**
     * 将输入写回本地数据
     */
    void getReportValue() {
        // Creates the employee stats first when detail has none.
        if (detail.getEmployeeStats() == null) {
            detail.setEmployeeStats(new EmployeeStats());
        }
        // Values are stored as the raw typed text, not as numbers.
        detail.getEmployeeStats().setTotal(total.getText().toString());//总人数
        detail.getEmployeeStats().setUniversityOperators(universityOperators.getText().toString());
        detail.getEmployeeStats().setUniversityEmployees(universityEmployees.getText().toString());
        detail.getEmployeeStats().setRetiredSoldierOperators(retiredSoldierOperators.getText().toString());
        detail.getEmployeeStats().setRetiredSoldierEmployees(retiredSoldierEmployees.getText().toString());
        detail.getEmployeeStats().setDisabledOperators(disabledOperators.getText().toString());
        detail.getEmployeeStats().setDisabledEmployees(disabledEmployees.getText().toString());
        detail.getEmployeeStats().setRehiredOperators(rehiredOperators.getText().toString());
        detail.getEmployeeStats().setRehiredEmployees(rehiredEmployees.getText().toString());
    }

}
