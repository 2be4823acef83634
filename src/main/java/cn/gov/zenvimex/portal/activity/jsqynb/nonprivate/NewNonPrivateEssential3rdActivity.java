/*
 * Edits a Corporation's employee statistics: the total headcount, the female headcount (handled
 * only when year parses to 2016 or later), and whether each figure is published. createview wires
 * the title bar, the focus-triggered text watcher and the two publish checkboxes, after initVale
 * and initPublish copy any existing EmployeeStats into the widgets. Tapping the right title-bar
 * action runs checkIsEmpty, which marks empty fields, compares the total with the party member
 * count and copies the fields into detail. Only if that passes does sendNotification return detail
 * as the result and close the screen. detail must be non-null before createview runs, since it is
 * dereferenced there without a check.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nonprivate;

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

public class NewNonPrivateEssential3rdActivity extends BaseActivity {

    /**
     * The Corporation being edited, filled from the intent extras and handed back unchanged in
     * identity as the result.
     */
    Corporation detail;
    /**
     * Report year as a string; every use parses it with Integer.parseInt, so a non-numeric value
     * throws NumberFormatException.
     */
    String year;

    EditText total;
    CustomEditText female;

    CheckBox openTotal;
    CheckBox openFemale;

    LinearLayout layout1;
    LinearLayout layout2;

    TextView totalTv;

    TextView femaleTv;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("人员分类统计");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkIsEmpty returns true only after getReportValue has copied the fields into
                // detail, so the returned Corporation carries the entered values.
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });
        // Removing before adding keeps exactly one watcher attached however often the field
        // regains focus; until the first focus no watcher is attached.
        total.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    total.removeTextChangedListener(textWatcher);
                    total.addTextChangedListener(textWatcher);
                }
            }
        });

        // For years before 2016 the female row is hidden; the same cutoff gates female loading,
        // validation and saving.
        if (year != null && Integer.parseInt(year) < 2016) {
            layout2.setVisibility(View.GONE);
        }

        // Both run before the checkbox listeners are set, so the setChecked calls in initPublish
        // do not trigger the listeners and write back into EmployeeStats.
        initVale();
        initPublish();

        if (detail.getEmployeeStats() == null) {
            detail.setEmployeeStats(new EmployeeStats());
        }
        // Toggling and getReportValue need the non-null getEmployeeStats() made just above.
        openTotal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Keeps the label and the stored flag in step with the box, matching the labels
                // initPublish sets.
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

    void initVale() {
        EmployeeStats employeeStats = detail.getEmployeeStats();
        if (year != null && Integer.parseInt(year) >= 2016 && employeeStats != null) {
            female.setText(detail.getEmployeeStats().getFemale());
        }
        if (employeeStats != null) {
            total.setText(employeeStats.getTotal());
        }
    }

    void initPublish() {
        EmployeeStats employeeStats = detail.getEmployeeStats();
        if (employeeStats != null) {
            // When EmployeeStats is null, both boxes keep their state and text from the layout.
            if (employeeStats.isOpenTotal()) {
                openTotal.setChecked(true);
                openTotal.setText("公示");
            } else {
                openTotal.setChecked(false);
                openTotal.setText("不公示");
            }
            if (employeeStats.isOpenFemale()) {
                openFemale.setChecked(true);
                openFemale.setText("公示");
            } else {
                openFemale.setChecked(false);
                openFemale.setText("不公示");
            }
        }
    }

    void sendNotification() {
        Intent intent = new Intent();
        // The key matches DETAIL_EXTRA, so the caller can read the result with the same key it
        // used to start this screen.
        intent.putExtra("Corporation", detail);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean checkIsEmpty() {
        boolean flag = true;
        // Reset to the finished colour first, so a label marked earlier goes back once its field
        // is filled.
        setAnnualFinishColor(totalTv);
        if (total.getText().toString().isEmpty()) {
            setUnfinishedColor(totalTv);
            flag = false;
        }
        // Both fields are checked before any return, so both empty labels are marked in one pass.
        if (year != null && Integer.parseInt(year) >= 2016) {
            setAnnualFinishColor(femaleTv);
            if (female.getText().toString().isEmpty()) {
                setUnfinishedColor(femaleTv);
                flag = false;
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

        String totalCount;
        // Example: a party member count of "12" with a total of "10" shows total_number_waring and
        // stops; a total of "12" passes. The total is known to be non-empty here, but non-numeric
        // text would throw.
        if (annualReportInfo.getCorporation().getPartyInfo() != null) {
            totalCount = annualReportInfo.getCorporation().getPartyInfo().getPartyMemberCount();
            if (totalCount != null && Integer.parseInt(totalCount) > Integer.parseInt(total.getText().toString())) {
                tip(R.string.total_number_waring);
                return false;
            }
        }
        // Values reach detail only after every check passes; a failed check leaves detail as it
        // was.
        getReportValue();
        return true;
    }

    void getReportValue() {
        // Both counts are stored as the raw strings from the fields.
        detail.getEmployeeStats().setTotal(total.getText().toString());
        if (year != null && Integer.parseInt(year) >= 2016)
            detail.getEmployeeStats().setFemale(female.getText().toString());
    }


    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Clearing the field makes parseInt throw on the empty text; the exception is caught
            // and only logged.
            try {
                if (total.isFocused()) {
                    // Example: typing "500" or more shows wom_emp_num on each change; "499" does
                    // not.
                    if (Integer.parseInt(total.getText().toString()) >= 500) {
                        tip(R.string.wom_emp_num);
                    }
                }

            } catch (Exception e) {
                Log.d("TAG", "onTextChanged" + e.getMessage().toString());
            }

        }

        // Example: "05" becomes "5", which fires the watcher again; a lone "0" is kept because the
        // length must exceed one.
        @Override
        public void afterTextChanged(Editable editable) {
            // strip a leading zero from multi-digit input
            if (!editable.toString().isEmpty() && editable.length() > 1 && editable.toString().substring(0, 1).equals("0"))
                editable.delete(0, 1);
        }
    };
}
