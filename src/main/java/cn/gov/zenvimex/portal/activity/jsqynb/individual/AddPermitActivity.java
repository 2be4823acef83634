/*
 * Lets the user enter or edit one entry, a name and a validity end date, and returns it to the
 * caller as a License through setResult. createiview sets up the title bar and, when a detail
 * extra is present, pre-fills the form and copies its id into audit. Pressing the complete action
 * runs checkIsEmpty, which validates the fields and writes them into audit. Then saveLicenseItem
 * either posts audit to the server and returns it with the server's id, or, when the report status
 * is "01", audit is returned at once without a request.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.individual;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.License;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.pickerview.PopBirthHelper;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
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

import java.util.HashMap;
import java.util.Map;

@EActivity(R.layout.activity_add_permit)
public class AddPermitActivity extends BaseActivity {
    @ViewById(R.id.VALID_END_DATE)
    TextView validEndDate;
    @ViewById(R.id.AUDIT_NAME)
    EditText auditName;
    @ViewById(R.id.VALID_END_DATE_T)
    TextView validEndDateTv;
    @ViewById(R.id.AUDIT_NAME_T)
    TextView auditNameTv;
    private PopBirthHelper popBirthHelper;
    /**
     * Single License that checkIsEmpty fills and that goes into the result intent under
     * "new_audit", both on the local path and after a successful save.
     */
    private final License audit = new License();
    /**
     * Existing entry supplied by the caller. When it is non-null the screen is editing, and the
     * result also carries postion back so the caller knows which entry changed.
     */
    @Extra
    License detail;
    @Extra
    int postion;
    /**
     * 时间选择器
     */
    private TimePickerView pvTime;

    @AfterViews
    void createiview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.permit_detail_title);
        popBirthHelper = new PopBirthHelper(this);

        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    // A status other than "01" saves on the server first. Status "01" returns
                    // audit directly, keeping whatever id it already has.
                    if (!annualReportInfo.getStatus().equals("01")) {
                        saveLicenseItem();
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("new_audit", audit);
                        if (detail != null) {
                            mIntent.putExtra("postion", postion);
                        }
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                }
            }
        });
        // changeFormat later parses whatever text is shown here, so the displayed date must
        // contain 年, 月 and 日 in that order.
        if (detail != null) {
            validEndDate.setText(TimeUtil.typeTime(detail.getExpiryDate()));
            auditName.setText(detail.getName());
            audit.setId(detail.getId());

        }
    }

    /**
     * The signature covers only the access token (a SHA-1 digest of the signed parameter string).
     * audit is the JSON body, and report_id, sign and access_token go in the query string.
     */
    private void saveLicenseItem() {
        Map<String, String> signs = new HashMap<>(); //生成sign
        signs.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(signs));
        signs.put("sign", sign);
       String json = new Gson().toJson(audit).toString();
        String paras = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest
                .Builder()
                .url("https://portal.example:8081/api/corps/reports/save_license" + paras)
                .json(json)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        // A null response is ignored: no dialog is shown and the screen stays
                        // open.
                        if (response != null) {
                            // Only code 1 with a successful body counts as saved. The returned
                            // data is the entry's id, which replaces any id copied from detail.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    String  id = response.getBody().getData();
                                    audit.setId(id);
                                    Intent mIntent = new Intent();
                                    mIntent.putExtra("new_audit", audit);
                                    if (detail != null) {
                                        mIntent.putExtra("postion", postion);
                                    }
                                    setResult(RESULT_OK, mIntent);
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
                        // Falls back to toString when the exception has no message, so the dialog
                        // still shows the exception type.
                        errorDialog(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                }, this, null);
    }

    /**
     * Both labels are reset, then every empty field's label is marked, so the user sees all
     * missing fields at once. On success the name and the reformatted date are copied into audit.
     */
    private boolean checkIsEmpty() {
        setAnnualFinishColor(auditNameTv);
        setAnnualFinishColor(validEndDateTv);

        boolean isSuccess = true;
        if (auditName.getText().toString().isEmpty()) {
            setUnfinishedColor(auditNameTv);
            isSuccess = false;
        }

        if (validEndDate.getText().toString().isEmpty()) {
            setUnfinishedColor(validEndDateTv);
            isSuccess = false;
        }
        if (!isSuccess) {
            tip(R.string.annual_input_empty);
            return false;
        }
        audit.setName(auditName.getText().toString());
        String s = changeFormat(validEndDate.getText().toString());
        audit.setExpiryDate(s);
        return true;
    }

    /**
     * Takes the text before 年, between 年 and 月, and between 月 and 日, so YYYY年M月D日 becomes YYYY-M-D
     * with no zero padding. Empty text gives null, though checkIsEmpty never passes empty text.
     */
    public String changeFormat(String s) {
        if (!s.isEmpty()) {
            int i1 = s.indexOf("年");
            int i2 = s.indexOf("月");
            int i3 = s.indexOf("日");
            return s.substring(0, i1) + "-" + s.substring(i1 + 1, i2) + "-" + s.substring(i2 + 1, i3);
        } else {
            return null;
        }
    }

    @Click(R.id.VALID_END_DATE)
    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.VALID_END_DATE:
                // Hands the pvTime field and the end-date TextView to PickTimeUtil.
                PickTimeUtil.initTimePicker(pvTime,this,validEndDate);
                break;
        }
    }
}
