/*
 * Lets the user edit a corporation's basic annual-report fields (operator, phone, registered
 * capital) and open a second screen for employee statistics. createview fills the fields from
 * annualReportInfo's Corporation and installs the "complete" action. That action runs
 * checkIsEmpty, which validates the inputs, highlights missing labels and copies the inputs into
 * mtCorporation through getReportValue. sendNotification then either saves the report locally and
 * broadcasts, or, for reports whose status is set and is not "01", posts the whole report to the
 * server first. mtCorporation is the working copy shared by all these steps and is replaced by
 * whatever the second screen returns.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Contact;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;
import cn.gov.zenvimex.portal.mode.jsqynb.EmployeeStats;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.RegexUtils;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class NewIndividualEssentialInformationActivity extends BaseActivity {

    TextView corpName;

    TextView regNo;
    EditText telPhone;

    EditText operManName;

    EditText regCapi;

    TextView personnel;

    TextView telTv;

    TextView operManNameTv;

    TextView regCapiTv;

    TextView personnelTv;

    /**
     * Report year, forwarded unchanged to the employee-statistics screen in clickAction.
     */
    String year;

    String status;
    String inforId;
    String type;

    /**
     * Working copy of the corporation; stays null when the report has none until getReportValue
     * creates one at submit time.
     */
    private Corporation mtCorporation;

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("基本信息");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkIsEmpty also copies the typed values into mtCorporation, so
                // sendNotification only runs once the edits are stored.
                if (checkIsEmpty())
                    sendNotification();
            }
        });
        if (annualReportInfo != null && annualReportInfo.getCorporation() != null) {
            mtCorporation = annualReportInfo.getCorporation();
            initValue();
        }

        checkCharacterLength(regCapi, 12, 6, false);
        // setFilters replaces any filters declared in the layout, so only the 100-limit
        // MaxTextLengthFilter applies to the operator name.
        operManName.setFilters(new InputFilter[]{new MaxTextLengthFilter(100, operManName)});
    }

    public void initValue() {
        corpName.setText(mtCorporation.getName());
        regNo.setText(mtCorporation.getRegisterNumber());
        operManName.setText(mtCorporation.getOperator());
        regCapi.setText(mtCorporation.getRegCapi());
        // Contact and employee stats are optional; without a contact the phone field keeps its
        // layout text. The personnel marker is set only when a total exists, and checkIsEmpty
        // treats an empty marker as an unfilled field.
        if (mtCorporation.getContact() != null)
            telPhone.setText(mtCorporation.getContact().getPhoneNumber());
        if (mtCorporation.getEmployeeStats() != null && mtCorporation.getEmployeeStats().getTotal() != null)
            personnel.setText("已填写");
    }

    void sendNotification() {
        Intent intent = new Intent();
        // The working copy is attached before either branch, so both the local save and the server
        // payload carry the edits.
        annualReportInfo.setCorporation(mtCorporation);
        // A null status or "01" saves locally, broadcasts and closes at once; any other status
        // does the same only after the server accepts the save.
        if (annualReportInfo.getStatus() != null && !annualReportInfo.getStatus().equals("01")) {
            saveBasicReport();
        } else {
            SharedPredUtil.save(context, annualReportInfo);
            intent.setAction("save_annualreportinf");
            sendBroadcast(intent);
            finish();
        }
    }

    void clickAction(View view) {

        switch (view.getId()) {
            case R.id.ll_personnel:
                Bundle bundle2 = new Bundle();
                bundle2.putString("year", year);
                bundle2.putSerializable("Corporation", mtCorporation);
                // The current working copy is passed so the second screen edits the latest data;
                // request code 3004 must match the check in onActivityResult.
                jumpNewActivityForResult(NewIndividualEssential2ndActivity_.class, 3004, bundle2);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned intent replaces mtCorporation wholesale. The
        // operator, phone and capital typed on this screen are written back only later, at submit.
        if (requestCode == 3004 && data != null) {
            mtCorporation = (Corporation) data.getSerializableExtra("Corporation");
            personnel.setText("已填写");
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    private boolean checkIsEmpty() {

        int tag = 1;

        // Every label is reset first so highlights from an earlier attempt disappear, and all
        // empty fields are then marked together rather than stopping at the first. For example,
        // with phone and capital empty, both labels turn unfinished, one tip shows, and the method
        // returns false.
        setAnnualFinishColor(operManNameTv);
        setAnnualFinishColor(telTv);
        setAnnualFinishColor(regCapiTv);
        setAnnualFinishColor(personnelTv);

        if (operManName.getText().toString().isEmpty()) {

            setUnfinishedColor(operManNameTv);
            tag = 0;
        }

        if (telPhone.getText().toString().isEmpty()) {
            setUnfinishedColor(telTv);
            tag = 0;

        }

        if (regCapi.getText().toString().isEmpty()) {

            setUnfinishedColor(regCapiTv);
            tag = 0;
        }

        if (personnel.getText().toString().isEmpty()) {
            setUnfinishedColor(personnelTv);
            tag = 0;
        }

        if (tag == 0) {
            tip(R.string.annual_input_empty);
            return false;
        }

        // The number is accepted if it passes either the mobile or the landline check; it is
        // rejected only when both fail.
        if (!RegexUtils.checkMobile(telPhone.getText().toString()) && !RegexUtils.checkphone(telPhone.getText().toString())) {
            tip(R.string.phone_waring);
            return false;
        }
        getReportValue();
        return true;
    }


    void getReportValue() {

        // Missing Corporation, Contact and EmployeeStats objects are created here, so the setters
        // below never meet null. The employee stats stay otherwise untouched.
        if (mtCorporation == null)
            mtCorporation = new Corporation();
        if (mtCorporation.getContact() == null)
            mtCorporation.setContact(new Contact());
        if (mtCorporation.getEmployeeStats() == null)
            mtCorporation.setEmployeeStats(new EmployeeStats());


        mtCorporation.setOperator(operManName.getText().toString());
        mtCorporation.getContact().setPhoneNumber(telPhone.getText().toString());
        mtCorporation.setRegCapi(regCapi.getText().toString());
    }

    private void saveBasicReport() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // Only the access token goes into the SHA-1 signature; the sign and the token travel as
        // query parameters, and the report itself goes as the JSON body.
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(params));
        Gson gson = new Gson();
        String str = gson.toJson(annualReportInfo).toString();
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url("https://reports.example:8081/api/corps/reports/save_basic" + "?sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "")).json(str).postJson(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ResponseDetail<String> response) {
                if (response != null) {
                    // Code 1 means the request was handled, and the body's success flag then
                    // decides. Both failure kinds show a dialog and keep the screen open, and a
                    // network error reaches the empty onError, which leaves the screen as it is.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {

                            Intent intent = new Intent();
                            SharedPredUtil.save(context, annualReportInfo);
                            intent.setAction("save_annualreportinf");
                            sendBroadcast(intent);
                            finish();
                        } else
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                    } else
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));

                }
            }
        }, this, null);
    }
}
