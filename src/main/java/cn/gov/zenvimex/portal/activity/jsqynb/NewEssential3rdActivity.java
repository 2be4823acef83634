/*
 * Shows a form of employee counts for one corporation's annual report, fills it from the passed-in
 * Corporation's EmployeeStats, and returns the edited Corporation as the activity result.
 * createview runs once the views are bound: it hides layout2 for years before 2016, copies stored
 * values into the inputs (initVale) and the two publish checkboxes (initPublish), then makes sure
 * an EmployeeStats exists and wires the checkboxes to write into it. Tapping complete validates
 * through checkIsEmpty, which on success copies the field text into the stats via getReportValue.
 * sendNotification then finishes with detail in the result intent. The female field is read,
 * checked and written only when year is 2016 or later.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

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

/**
 * 人员分类统计
 *
 */
public class NewEssential3rdActivity extends BaseActivity{

    EditText total;
    CustomEditText female;
    CheckBox openTotal,openFemale;
    LinearLayout layout1, layout2;
    EditText
            universityOperators,
            universityEmployees,
            retiredSoldierOperators,
            retiredSoldierEmployees,
            disabledOperators,
            disabledEmployees,
            rehiredOperators,
            rehiredEmployees;
    /**
     * Label beside each input; checkIsEmpty recolours it to show whether its field was left blank.
     */
    TextView
            totalTv,
            universityOperatorsTv,
            universityEmployeesTv,
            retiredSoldierOperatorsTv,
            retiredSoldierEmployeesTv,
            disabledOperatorsTv,
            disabledEmployeesTv,
            rehiredOperatorsTv,
            rehiredEmployeesTv,
            femaleTv;

    /**
     * Report year as a decimal string. When null, every year-based branch is skipped, so layout2
     * stays visible and the female field is neither loaded, checked nor saved.
     */
    String year;
    /**
     * detail must be non-null. Its employee stats may be null on load; createview then sets an
     * empty one before the checkbox listeners and getReportValue use them.
     */
    Corporation detail;

    /**
     * Must run after the views are bound and after year and detail are set, because every step
     * below reads them.
     */
    void createview() {
        setLeft(0, R.drawable.back);

        setTitleText("人员分类统计");

        // The complete button returns a result only when checkIsEmpty passes. Otherwise the
        // activity stays open with the labels of blank fields marked.
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });

        // Example: year "2015" hides layout2 and year "2016" keeps it. initVale, checkIsEmpty and
        // getReportValue use the matching 2016-or-later test for the female field.
        if(year!=null && Integer.parseInt(year)<2016){
            layout2.setVisibility(View.GONE);
        }

        initVale();

        initPublish();

        if (detail.getEmployeeStats() == null) {
            detail.setEmployeeStats(new EmployeeStats());
        }

        // Attached after initPublish, so its setChecked calls don't fire these listeners. From
        // here on, each toggle relabels the box and writes the flag into the stats at once, not
        // when complete is tapped.
        openTotal.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    openTotal.setText("公示");
                    detail.getEmployeeStats().setOpenTotal(true);
                } else {
                    openTotal.setText("不公示");
                    detail.getEmployeeStats().setOpenTotal(false);
                }
            }
        });

        openFemale.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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
     * Copies stored strings into the inputs. With null stats every field keeps its layout default,
     * and the female value is loaded only for 2016 or later.
     */
    void initVale(){
        EmployeeStats employeeStats = detail.getEmployeeStats();
        if(year!=null && Integer.parseInt(year)>=2016) {
            if(employeeStats != null) {
                female.setText(detail.getEmployeeStats().getFemale());
            }
        }
        if(employeeStats!=null) {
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
     * Sets each checkbox and its label from the stored publish flags. With null stats both boxes
     * keep their layout state.
     */
    void initPublish(){
        EmployeeStats employeeStats = detail.getEmployeeStats();
        if(employeeStats!=null) {
            if(employeeStats.isOpenTotal()){
                openTotal.setChecked(true);
                openTotal.setText("公示");
            } else {
                openTotal.setChecked(false);
                openTotal.setText("不公示");
            }
            if(employeeStats.isOpenFemale()){
                openFemale.setChecked(true);
                openFemale.setText("公示");
            } else {
                openFemale.setChecked(false);
                openFemale.setText("不公示");
            }

        }

    }

    /**
     * Puts the whole detail, with its edited stats, into the result under the same key it arrived
     * by, so the caller reads it back with DETAIL_EXTRA.
     */
    void sendNotification() {
        Intent intent = new Intent();
        intent.putExtra(NewEssential3rdActivity_.DETAIL_EXTRA, detail);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns true only when every required field is non-empty and the total passes the
     * party-member check, and in that case it has already copied the fields into detail. Labels
     * are first reset to the finished colour and then each empty field's label is marked, so a
     * second tap clears the marks on fields filled since.
     */
    private boolean checkIsEmpty() {
        boolean flag = true;

        setAnnualFinishColor(totalTv);
        setAnnualFinishColor(universityOperatorsTv);
        setAnnualFinishColor(universityEmployeesTv);
        setAnnualFinishColor(retiredSoldierOperatorsTv);
        setAnnualFinishColor(retiredSoldierEmployeesTv);
        setAnnualFinishColor(disabledOperatorsTv);
        setAnnualFinishColor(disabledEmployeesTv);
        setAnnualFinishColor(rehiredOperatorsTv);
        setAnnualFinishColor(rehiredEmployeesTv);

        if (total.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(totalTv);
        }
        if (universityOperators.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(universityOperatorsTv);
        }
        if (universityEmployees.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(universityEmployeesTv);
        }
        if (retiredSoldierOperators.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(retiredSoldierOperatorsTv);
        }
        if (retiredSoldierEmployees.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(retiredSoldierEmployeesTv);
        }
        if (disabledOperators.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(disabledOperatorsTv);
        }
        if (disabledEmployees.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(disabledEmployeesTv);
        }
        if (rehiredOperators.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(rehiredOperatorsTv);
        }
        if (rehiredEmployees.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(rehiredEmployeesTv);
        }
        // The female field counts as required only from 2016 on. Before that year it is neither
        // recoloured nor checked.
        if(year!=null && Integer.parseInt(year)>=2016) {
            setAnnualFinishColor(femaleTv);
            if (female.getText().toString().isEmpty()) {
                flag = false;
                setUnfinishedColor(femaleTv);
            }
            if (!flag) {
                tip(R.string.annual_input_empty);
                return false;
            }
        }

        if (!flag) {
            tip(R.string.annual_input_empty);
            return false;
        }

        // Example: a party-member count of "12" with total "10" shows the warning and returns
        // false. A total of "12" passes, since only a strictly larger count rejects.
        if (annualReportInfo.getCorporation().getPartyInfo() != null) {
            String totalNum = annualReportInfo.getCorporation().getPartyInfo().getPartyMemberCount();
            if (totalNum != null
                    && Long.parseLong(totalNum) > Long.parseLong(total.getText().toString())) {
                tip(R.string.total_number_waring);
                return false;
            }
        }
        // Runs only after all checks pass, so a failed validation leaves detail's stats unchanged.
        getReportValue();
        return true;
    }

    /**
     * Overwrites each stats field with the current text, empty strings included, and relies on the
     * stats object created in createview.
     */
    void getReportValue(){
        detail.getEmployeeStats().setTotal(total.getText().toString());
        detail.getEmployeeStats().setUniversityOperators(universityOperators.getText().toString());
        detail.getEmployeeStats().setUniversityEmployees(universityEmployees.getText().toString());

        detail.getEmployeeStats().setRetiredSoldierOperators(retiredSoldierOperators.getText().toString());
        detail.getEmployeeStats().setRetiredSoldierEmployees(retiredSoldierEmployees.getText().toString());

        detail.getEmployeeStats().setDisabledOperators(disabledOperators.getText().toString());
        detail.getEmployeeStats().setDisabledEmployees(disabledEmployees.getText().toString());

        detail.getEmployeeStats().setRehiredOperators(rehiredOperators.getText().toString());
        detail.getEmployeeStats().setRehiredEmployees(rehiredEmployees.getText().toString());

        if(year!=null && Integer.parseInt(year)>= 2016){
            detail.getEmployeeStats().setFemale(female.getText().toString());
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Warns while total has focus and holds a number of 500 or more. Empty or non-numeric text
        // makes parseInt throw, which is caught and logged, so no tip appears.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (total.isFocused()) {
                    if (Integer.parseInt(total.getText().toString()) >= 500) {
                        tip(R.string.wom_emp_num);
                    }
                }
            } catch (Exception e) {
                Log.d("NewEssential3rdActivity", "onTextChanged" + e.getMessage().toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // drop a leading zero from multi-digit input
            if (!s.toString().isEmpty() && s.length() > 1 && s.toString().substring(0, 1).equals("0")) {
                // Example: "05" becomes "5". A lone "0" stays, because the length must exceed 1.
                s.delete(0, 1);
            }
        }
    };
}
