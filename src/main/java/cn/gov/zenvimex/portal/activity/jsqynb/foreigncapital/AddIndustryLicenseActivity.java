/*
 * Form screen for entering or editing one industry licence (name, number, validity date) and
 * handing it back to the caller as an activity result. createiview sets up the title bar and, when
 * a detail licence is passed in, fills the form from it. Tapping the right-hand button runs
 * checkIsEmpty; if that passes, setLicense copies the fields into industryLicense, which is
 * returned under the key industry_license before the screen finishes.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.IndustryLicense;
import cn.gov.zenvimex.portal.util.PickTimeUtil;
import cn.gov.zenvimex.portal.util.TimeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

public class AddIndustryLicenseActivity extends BaseActivity {

    @ViewById(R.id.tv_license_name)
    TextView tvLicenseName;
    @ViewById(R.id.et_license_name)
    EditText etLicenseName;//行业许可名称
    @ViewById(R.id.tv_license_number)
    TextView tvLicenseNumber;
    @ViewById(R.id.et_license_number)
    EditText etLicenseNumber;//行业许可号码
    @ViewById(R.id.tv_license_time)
    TextView tvLicenseTime;
    @ViewById(R.id.et_license_time)
    TextView etLicenseTime;//行业许可有效期


    /**
     * Licence being edited; null when a new one is being added.
     */
    @Extra("detail")
    IndustryLicense detail;

    /**
     * Object returned to the caller; only its licId comes from detail, and the other fields are
     * rewritten from the form on every save.
     */
    private IndustryLicense industryLicense = new IndustryLicense();

    @AfterViews
    void createiview() {
        setLeft(0, R.drawable.back);
        setTitleText("行业许可信息");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkIsEmpty()) {
                    setLicense();
                    Intent intent = new Intent();
                    intent.putExtra("industry_license", industryLicense);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        if (detail != null) {
            // Copying licId is the only link between the returned object and the licence passed
            // in; without it the result carries no id.
            industryLicense.setLicId(detail.getLicId());
            etLicenseName.setText(detail.getLicName());
            etLicenseNumber.setText(detail.getLicNo());
            // A stored time containing '-' goes through TimeUtil.typeTime; any other form is
            // converted with TimeUtil.getStrTime and DatePattern before display.
            if (detail.getLicTime().contains("-")){
                etLicenseTime.setText(TimeUtil.typeTime(detail.getLicTime()));
            }else {
                etLicenseTime.setText(TimeUtil.getStrTime(detail.getLicTime(),TimeUtil.DatePattern));
            }
        }
    }

    @Click(R.id.et_license_time)
    void clickAction(View view) {
        if (view.getId() == R.id.et_license_time) {
            // The picker writes the chosen date straight into etLicenseTime, and setLicense later
            // converts that text with TimeUtil.getTime.
            PickTimeUtil.initTimePicker(null, this, etLicenseTime);
        }
    }

    private void setLicense() {
        industryLicense.setLicName(etLicenseName.getText().toString().trim());
        industryLicense.setLicNo(etLicenseNumber.getText().toString().trim());
        industryLicense.setLicTime(TimeUtil.getTime(etLicenseTime.getText().toString(),TimeUtil.DatePattern));
    }

    /**
     * Returns true when all three fields are filled, despite the name. Every label is reset to the
     * finished colour first so earlier marks clear. For example, with only the number left blank,
     * just tvLicenseNumber is marked, the tip is shown once, and false keeps the screen open.
     */
    private boolean checkIsEmpty() {
        boolean isEmpty = true;
        setAnnualFinishColor(tvLicenseName);
        setAnnualFinishColor(tvLicenseNumber);
        setAnnualFinishColor(tvLicenseTime);
        if (etLicenseName.getText().toString().isEmpty()) {
            setUnfinishedColor(tvLicenseName);
            isEmpty = false;
        }
        if (etLicenseNumber.getText().toString().isEmpty()) {
            setUnfinishedColor(tvLicenseNumber);
            isEmpty = false;
        }
        if (etLicenseTime.getText().toString().isEmpty()) {
            setUnfinishedColor(tvLicenseTime);
            isEmpty = false;
        }
        if (!isEmpty) {
            tip(R.string.annual_input_empty);
        }
        return isEmpty;
    }
}
