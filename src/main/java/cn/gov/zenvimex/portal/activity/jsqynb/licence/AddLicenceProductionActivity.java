/*
 * Form screen for adding or editing one licence record (name, number, valid-from and valid-to
 * dates). It is configured by a "type" extra, which picks the title and the record's type code,
 * and by an optional "detail" extra, which pre-fills the fields. When "complete" is pressed,
 * checkIsEmpty validates the form and copies the inputs into appReportLicence. Depending on the
 * report status, the record is then either returned at once or first posted to the server.
 * setLocal hands the record back to the caller as a RESULT_OK extra and closes the screen.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.licence;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.AppReportLicence;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.PickTimeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.TimeUtil;

import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@EActivity(R.layout.activity_add_licence)
public class AddLicenceProductionActivity extends BaseActivity {
    @ViewById
    TextView licenseNameTv;
    @ViewById
    TextView licenseNoTv;
    @ViewById
    TextView licenseFromDateTv;
    @ViewById
    TextView licenseToDateTv;
    @ViewById
    EditText licenseName;
    @ViewById
    EditText licenseNo;
    @ViewById
    TextView licenseToDate;
    @ViewById
    TextView licenseFromDate;
    /**
     * Selects the title and type code in onCreateView; a value other than the three handled ones
     * leaves both unset.
     */
    @Extra("type")
    String type;
    /**
     * A licence being edited; when null, a new empty record is created instead.
     */
    @Extra("detail")
    AppReportLicence detail;
    private TimePickerView pvTime;
    /**
     * The record that is validated, sent and returned; in edit mode it is the same object as
     * detail, so the setters fill in that record.
     */
    private AppReportLicence appReportLicence;

    @AfterViews
    void onCreateView() {
        setLeft(0, R.drawable.back);
        if (detail != null) {
            licenseName.setText(detail.getLicName());
            licenseNo.setText(detail.getLicNo());
            // Stored dates are turned into display text with TimeUtil.DatePattern, the same
            // pattern used later to parse the text back.
            licenseFromDate.setText(TimeUtil.getStrTime(detail.getValform(), TimeUtil.DatePattern));
            licenseToDate.setText(TimeUtil.getStrTime(detail.getValto(), TimeUtil.DatePattern));
            appReportLicence = detail;
        } else {
            appReportLicence = new AppReportLicence();
        }
        // Mapping traced from the branches: "vaccine" gives type "1", "special_equipment_info"
        // gives "2" and "fillingUnit" gives "3".
        if (type != null) {
            if (type.equals("vaccine")) {
                setTitleText(R.string.vaccine_info);
                appReportLicence.setType("1");
            } else if (type.equals("fillingUnit")) {
                setTitleText(R.string.fillingUnit_info);
                appReportLicence.setType("3");
            } else if (type.equals("special_equipment_info")) {
                setTitleText(R.string.special_equipment_info);
                appReportLicence.setType("2");
            }
        }

        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    // A null status or "01" returns the record locally without a network call; any
                    // other status first saves it on the server through addLicenceItem.
                    if (annualReportInfo.getStatus() == null || annualReportInfo.getStatus().equals("01"))
                        setLocal();
                    else
                        addLicenceItem();
                }
            }
        });
        // Caps input at 256 characters for the name and 200 for the number through
        // MaxTextLengthFilter.
        licenseName.setFilters(new InputFilter[]{new MaxTextLengthFilter(256, licenseName)});
        licenseNo.setFilters(new InputFilter[]{new MaxTextLengthFilter(200, licenseNo)});
    }

    private void addLicenceItem() {
        Map<String, String> params = new HashMap<>();
        // The signature covers only the access token: the one-entry map is turned into a parameter
        // string, hashed with SHA-1, and sent with report_id and the token in the query string.
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String getParamStr = ShA1Util.signRequestParameters(params);
        String sign = ShA1Util.shA1Digest(getParamStr);
        // The JSON body is taken from appReportLicence after checkIsEmpty has copied the form
        // values into it.
        String postJson = new Gson().toJson(appReportLicence).toString();
        String getParam = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/reports/save_vaccine_license" + getParam).json(postJson)
                .postJson(new ResultCallback<ResponseDetail<String>>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        errorDialog(String.valueOf(e));
                    }

                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        // A null response is ignored and the screen stays open; code 1 with
                        // success stores the returned id as licId before returning the record.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    appReportLicence.setLicId(response.getBody().getData());
                                    setLocal();
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }
                            } else {
                                // A non-1 code is turned into a message by AnnualErrorcodeUtil and
                                // shown in an error dialog.
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                            }
                        }
                    }
                }, this, null);
    }

    private void setLocal() {
        // Overwrites the valform and valto set by checkIsEmpty with the TimeUtil.getTime form of
        // the displayed dates, so the returned record carries that form.
        appReportLicence.setValform(TimeUtil.getTime(licenseFromDate.getText().toString(), TimeUtil.DatePattern));
        appReportLicence.setValto(TimeUtil.getTime(licenseToDate.getText().toString(), TimeUtil.DatePattern));
        Intent intent = new Intent();
        intent.putExtra("detail", appReportLicence);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Click({R.id.ll_licenseFromDate, R.id.ll_licenseToDate})
    void clickAction(View view) {
        // Stays null when the field is empty, so the picker gets no starting date; otherwise it
        // starts from the parsed current text.
        Calendar cal = null;
        switch (view.getId()) {
            case R.id.ll_licenseFromDate:


                if (!licenseFromDate.getText().toString().isEmpty()) {
                    cal = TimeUtil.parseToCal(licenseFromDate.getText().toString().trim(), TimeUtil.DatePattern);
                }

                PickTimeUtil.initTimePicker(pvTime, this, licenseFromDate, cal);
                break;
            case R.id.ll_licenseToDate:
                if (!licenseToDate.getText().toString().isEmpty()) {
                    cal = TimeUtil.parseToCal(licenseToDate.getText().toString().trim(), TimeUtil.DatePattern);
                }
                PickTimeUtil.initTimePicker(pvTime, this, licenseToDate, cal);
                break;
        }
    }

    private boolean checkIsEmpty() {
        boolean isAllFull = true;
        // Every label is reset to the finished colour first, so a field fixed since the last
        // attempt loses its unfinished marking.
        setAnnualFinishColor(licenseNameTv);
        setAnnualFinishColor(licenseNoTv);
        setAnnualFinishColor(licenseFromDateTv);
        setAnnualFinishColor(licenseToDateTv);
        if (licenseName.getText().toString().isEmpty()) {
            setUnfinishedColor(licenseNameTv);
            isAllFull = false;
        }
        if (licenseNo.getText().toString().isEmpty()) {
            setUnfinishedColor(licenseNoTv);
            isAllFull = false;
        }
        if (licenseToDate.getText().toString().isEmpty()) {
            setUnfinishedColor(licenseToDateTv);
            isAllFull = false;
        }
        if (licenseFromDate.getText().toString().isEmpty()) {
            setUnfinishedColor(licenseFromDateTv);
            isAllFull = false;
        }

        // All four fields are checked before returning, so every empty one is marked at once
        // rather than only the first.
        if (!isAllFull) {
            tip(R.string.annual_input_empty);
            return isAllFull;
        }
        // Both dates are converted with TimeUtil.getTime and compared as long values; a to-date
        // earlier than the from-date is rejected, while equal dates pass.
        String f = TimeUtil.getTime(licenseFromDate.getText().toString(), TimeUtil.DatePattern);
        String t = TimeUtil.getTime(licenseToDate.getText().toString(), TimeUtil.DatePattern);
        if (Long.valueOf(t) < Long.valueOf(f)) {
            tip("有效期开始时间不能大于结束时间");
            return false;
        }
        // Fields are copied into the record only after all checks pass, so a failed check leaves
        // appReportLicence unchanged.
        appReportLicence.setLicName(licenseName.getText().toString());
        appReportLicence.setLicNo(licenseNo.getText().toString());


        appReportLicence.setValform(TimeUtil.changeFormat(licenseFromDate.getText().toString()));
        appReportLicence.setValto(TimeUtil.changeFormat(licenseToDate.getText().toString()));


        // Reaching this line means the fields were filled and the dates were in order, so
        // isAllFull is true here.
        return isAllFull;
    }


}
