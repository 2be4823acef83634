/*
 * Shows and edits the basic-information page of a cooperative's annual report. The generated
 * subclass assigns the views first and then calls createview, which fills them from the inherited
 * annualReportInfo's corporation. Taps on the contact and personnel rows open sub-screens that
 * carry detail, and onActivityResult takes back their edited copy. The complete button runs
 * checkIsEmpty and then sendNotification, which either posts the whole report to the server or
 * saves it locally, then broadcasts "save_annualreportinf" and finishes. year decides whether the
 * main-business field is shown, required and saved (2016 onward).
 */
package cn.gov.zenvimex.portal.activity.jsqynb.cooperative;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class NewCooperaEssentialInformationActivity extends BaseActivity {

    /**
     * Working copy of the corporation, null until annualReportInfo holds one. It is replaced
     * wholesale by each sub-screen result and written back into annualReportInfo only in
     * sendNotification.
     */
    private Corporation detail;

    /**
     * Year text from the intent extra. Null skips every year check, and text that is not an
     * integer makes Integer.parseInt throw NumberFormatException.
     */
    String year;

    /**
     * Assigned by the subclass's onViewChanged before createview runs, so they are non-null only
     * after setContentView.
     */
    TextView corpName, registerNumber, contact, personnel;
    EditText mainBusiness;
    LinearLayout layout1;
    TextView mainBusinessTv,contactTv,personnelTv,holdingTypeTv;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.information_titile);
        // sendNotification runs only when checkIsEmpty returns true, which has already copied the
        // main business text into detail.
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty())
                    sendNotification();

            }
        });
        // For example, "2015" gives 2015 < 2016 and hides layout1, while "2016" leaves it visible.
        if (year != null && Integer.parseInt(year) < 2016) {
            layout1.setVisibility(View.GONE);
        }
        // Without a corporation, detail stays null and the views keep their layout defaults.
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            detail = annualReportInfo.getCorporation();
            initVale();
            initPublish();
        }
        mainBusiness.setFilters(new InputFilter[]{new MaxTextLengthFilter(2000, mainBusiness)});
    }

    /**
     * Marks the contact and personnel rows with a fixed text when their data exists, and
     * checkIsEmpty later treats any non-empty text as filled. detail.getContact() is dereferenced
     * without a check, so it must be non-null.
     */
    void initVale() {
        corpName.setText(detail.getName());
        registerNumber.setText(detail.getRegisterNumber());
        if (detail.getContact().getPhoneNumber() != null) {
            contact.setText("已填写");
        }

        if (detail.getEmployeeStats() != null && detail.getEmployeeStats().getTotal() != null) {
            personnel.setText("已填写");
        }

        if (year != null && Integer.parseInt(year) >= 2016) {
            mainBusiness.setText(detail.getMainBusiness());
        }
    }

    void initPublish() {
        if (detail.getEmployeeStats() != null) {
            Log.d("TAG", "initPublish");
        }

        if (year != null && Integer.parseInt(year) >= 2016) {
            Log.d("TAG", "initPublish");
        }
    }

    /**
     * Stores detail into annualReportInfo first so both branches carry the edits. A null status or
     * "01" takes the local save path, and any other status goes to the server.
     */
    void sendNotification() {

        Intent intent = new Intent();
        annualReportInfo.setCorporation(detail);
        if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
            saveBasicReport();
        } else {
            SharedPredUtil.save(context, annualReportInfo);
            intent.setAction("save_annualreportinf");
            sendBroadcast(intent);
            finish();
        }
    }


    /**
     * Request codes 3003 and 3004 must match the checks in onActivityResult.
     */
    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.contact:
                Bundle emloyment = new Bundle();
                emloyment.putString("year", year);
                emloyment.putSerializable("Corporation", detail);
                jumpNewActivityForResult(NewCooperaEssential2ndActivity_.class, 3003, emloyment);
                break;

            case R.id.personnel:

                Bundle emloyment2 = new Bundle();
                emloyment2.putString("year", year);
                emloyment2.putSerializable("Corporation", detail);
                jumpNewActivityForResult(NewCooperaEssential3rdActivity_.class, 3004, emloyment2);
                break;
        }
    }

    /**
     * Resets the labels to the finished colour first, so marks from an earlier attempt clear. For
     * example, with contact empty, personnel filled and year "2017" with main business filled,
     * only contactTv is marked, a tip is shown and false is returned.
     */
    private boolean checkIsEmpty() {
        boolean isShow = true;
        setAnnualFinishColor(contactTv);
        setAnnualFinishColor(personnelTv);
        if (contact.getText().toString().isEmpty()) {
            setUnfinishedColor(contactTv);
            isShow = false;
        }

        if (personnel.getText().toString().isEmpty()) {
            setUnfinishedColor(personnelTv);
            isShow = false;
        }

        if (year != null && Integer.parseInt(year) >= 2016) {
            setAnnualFinishColor(mainBusinessTv);
            if (mainBusiness.getText().toString().isEmpty()) {
                setUnfinishedColor(mainBusinessTv);
                isShow = false;
            }
            if (!isShow) {
                tip(R.string.annual_input_empty);
                return false;
            }
        }

        if (!isShow) {
            tip(R.string.annual_input_empty);
            return false;
        } else {
            getReportValue();
            return true;
        }
    }

    /**
     * The signature covers only the access token: signRequestParameters, then SHA-1 over the
     * result. The body is the whole annualReportInfo as JSON, and the token defaults to an empty
     * string when none is stored.
     */
    private void saveBasicReport() {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.signRequestParameters(param);
        sign = ShA1Util.shA1Digest(sign);
        Gson gson = new Gson();
        String data = gson.toJson(annualReportInfo).toString();
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/save_basic?sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "")).json(data)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onResponse(ResponseDetail<String> response) {

                        // Code 1 with a successful body mirrors the local path of
                        // sendNotification. Code 1 with success false shows the body's error, any
                        // other code shows the message for that code, and a null response does
                        // nothing.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    Intent intent = new Intent();
                                    SharedPredUtil.save(context, annualReportInfo);
                                    intent.setAction("save_annualreportinf");
                                    sendBroadcast(intent);
                                    finish();
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }
                }, this, null);
    }

    /**
     * Only the main business is copied here, because the contact and personnel data already sit in
     * detail from the sub-screens.
     */
    void getReportValue() {
        if (year != null && Integer.parseInt(year) >= 2016) {
            detail.setMainBusiness(mainBusiness.getText().toString());
        }
    }

    /**
     * resultCode is not checked, so any return carrying data replaces detail and marks the row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3003 && data != null) {
            detail = (Corporation) data.getSerializableExtra("Corporation");
            contact.setText("已填写");
        }
        if (requestCode == 3004 && data != null) {
            detail = (Corporation) data.getSerializableExtra("Corporation");
            personnel.setText("已填写");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
