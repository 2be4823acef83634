/*
 * Shows the staff-count form of a cooperative's yearly report and hands the edited Corporation
 * back to the screen that opened it. The view fields, year and detail must all be set before
 * createview runs; createview fills the inputs from detail's EmployeeStats, sets the two publish
 * checkboxes, then attaches listeners. Pressing the complete button runs checkIsEmpty, which marks
 * blank inputs, checks the party member count and copies the inputs into detail. Only on success
 * does sendNotification return detail as the result.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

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

public class NewCooperaEssential3rdActivity extends BaseActivity {

    EditText nzEmpNum;
    CustomEditText womEmpNum;
    CheckBox openTotal;
    CheckBox openFemale;
    CustomEditText pracPersonNum;
    CustomEditText farmerNum;
    CustomEditText addNum;
    CustomEditText exitNum;
    LinearLayout layout2;
    TextView nzEmpNumTv;
    TextView womEmpNumTv;
    TextView pracPersonNumTv;
    TextView farmerNumTv;
    TextView addNumTv;
    TextView exitNumTv;
    /**
     * Report year as a numeric string such as "2016"; from 2016 on, the member and female counts
     * are required, and for earlier years layout2 is hidden.
     */
    String year;
    /**
     * The Corporation being edited; its EmployeeStats is filled in place and returned by
     * sendNotification.
     */
    Corporation detail;

    /**
     * Attached to pracPersonNum only once that field gains focus, so the values put in by initVale
     * never trigger it.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty or non-numeric entry throws here and is only logged; for a value of 500 or
            // more the wom_emp_num tip is shown on every change.
            try {
                if (Integer.parseInt(pracPersonNum.getText().toString()) >= 500) {
                    tip(R.string.wom_emp_num);
                }
            } catch (Exception e) {
                Log.d("TAG", "onTextChanged" + e.getMessage().toString());
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
            // 去掉开头多余的 0
            if (!(s.toString().isEmpty())) {
                // Drops one leading zero per call, and since the deletion edits s the watcher runs
                // again, so "007" becomes "07" and then "7"; a lone "0" is kept.
                if (s.length() > 1) {
                    if (s.toString().substring(0, 1).equals("0")) {
                        s.delete(0, 1);
                    }
                }
            }
        }
    };

     void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("人员分类统计");
        setRight(R.string.complete, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    sendNotification();
                }
            }
        });
        // With year "2015" layout2 is hidden; a null year skips this check, while a non-numeric
        // one throws.
        if (year != null && Integer.parseInt(year) < 2016) {
            layout2.setVisibility(View.GONE);
        }
        initVale();

        initPublish();

        if (detail.getEmployeeStats() == null) {
            detail.setEmployeeStats(new EmployeeStats());
        }
        // The listeners are attached after initPublish, so its setChecked calls do not fire them.
        // Toggling needs the non-null getEmployeeStats() made just above.
        openTotal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    openTotal.setText("公示");
                    detail.getEmployeeStats().setOpenMember(true);
                } else {
                    openTotal.setText("不公示");
                    detail.getEmployeeStats().setOpenMember(false);
                }
            }
        });
        openFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
        pracPersonNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Removing before adding keeps a single copy of the watcher however many times the
                // field regains focus.
                if (hasFocus) {
                    pracPersonNum.removeTextChangedListener(textWatcher);
                    pracPersonNum.addTextChangedListener(textWatcher);
                }
            }
        });
    }

     /**
      * Needs year to be a numeric string, as it is parsed here without a null check. The four
      * counts used in every year are filled whenever EmployeeStats exists.
      */
     void initVale() {

        if (Integer.parseInt(year) >= 2016&&detail.getEmployeeStats()!=null) {
            womEmpNum.setText(detail.getEmployeeStats().getFemale());
            nzEmpNum.setText(detail.getEmployeeStats().getMember());
        }
        if (detail.getEmployeeStats()!=null){
            pracPersonNum.setText(detail.getEmployeeStats().getTotal());
            farmerNum.setText(detail.getEmployeeStats().getFarmers());
            addNum.setText(detail.getEmployeeStats().getAdditions());
            exitNum.setText(detail.getEmployeeStats().getQuits());
        }

    }

     /**
      * Sets each checkbox and its label together from the stored flags; with no EmployeeStats both
      * checkboxes keep their layout state.
      */
     void initPublish() {

        EmployeeStats employeeStats = detail.getEmployeeStats();
        if (employeeStats != null) {
            if (employeeStats.isOpenMember()) {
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

     /**
      * Returns detail under the same "Corporation" key the screen was launched with, then closes
      * the screen.
      */
     void sendNotification() {

        Intent intent = new Intent();
        intent.putExtra("Corporation", detail);
        setResult(RESULT_OK, intent);
        this.finish();

    }

    /**
     * Returns true only when every required input is filled and the party member count does not
     * exceed pracPersonNum; only then are the inputs copied into detail.
     */
    private boolean checkIsEmpty() {
        boolean flag = true;
        // All labels are reset first, so a field filled since the last attempt loses its
        // unfinished colour.
        setAnnualFinishColor(pracPersonNumTv);
        setAnnualFinishColor(farmerNumTv);
        setAnnualFinishColor(addNumTv);
        setAnnualFinishColor(exitNumTv);
        if (pracPersonNum.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(pracPersonNumTv);
        }
        if (farmerNum.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(farmerNumTv);
        }

        if (addNum.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(addNumTv);
        }
        if (exitNum.getText().toString().isEmpty()) {
            flag = false;
            setUnfinishedColor(exitNumTv);
        }

        if (Integer.parseInt(year) >= 2016) {
            //2016年开始”成员人数“和”女性成员人数“不在选填
            setAnnualFinishColor(nzEmpNumTv);
            setAnnualFinishColor(womEmpNumTv);
            if (nzEmpNum.getText().toString().isEmpty()) {
                flag = false;
                setUnfinishedColor(nzEmpNumTv);
            }
            if (womEmpNum.getText().toString().isEmpty()) {
                flag = false;
                setUnfinishedColor(womEmpNumTv);
            }
        }

        if (!flag) {
            tip(R.string.annual_input_empty);
        } else {

            // 从业人数不能少于党员人数
            if(annualReportInfo.getCorporation().getPartyInfo()!=null){
                String res = annualReportInfo.getCorporation().getPartyInfo().getPartyMemberCount();
                if(res!=null&&Integer.parseInt(res) > Integer.parseInt(pracPersonNum.getText().toString())){
                    tip(R.string.total_number_waring);
                    return false;
                }
            }
            //从输入框获取值
            getReportValue();
        }
        return flag;
    }

     /**
      * Copies the text as typed, with no parsing; the female and member counts are written only
      * when year is at least 2016.
      */
     void getReportValue() {
        // getEmployeeStats() is non-null, as createview made sure.
        detail.getEmployeeStats().setTotal(pracPersonNum.getText().toString());
        detail.getEmployeeStats().setFarmers(farmerNum.getText().toString());
        detail.getEmployeeStats().setAdditions(addNum.getText().toString());
        detail.getEmployeeStats().setQuits(exitNum.getText().toString());
        if (year != null && Integer.parseInt(year) >= 2016) {
            detail.getEmployeeStats().setFemale(womEmpNum.getText().toString());
            detail.getEmployeeStats().setMember(nzEmpNum.getText().toString());
        }
    }

}
