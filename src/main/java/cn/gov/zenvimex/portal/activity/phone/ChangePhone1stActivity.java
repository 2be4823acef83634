/*
 * Runs the first step of changing the account's mobile number. The user types a new number, which
 * is checked locally, and the server is asked to send an SMS code to it. On success the activity
 * starts ChangePhone2rdActivity_ with a Bundle holding the number and the code's expiry and
 * length. type and idNumber are not used here; they are passed on unchanged so the second step can
 * choose which change request to send. The subclass ChangePhone1stActivity_ fills the fields and
 * views before createView runs.
 */
package cn.gov.zenvimex.portal.activity.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.VerificationCode;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class ChangePhone1stActivity extends BaseActivity {

    EditText etNumber;
    /**
     * Copied from the launching intent's extras. The second step compares it with "verify_face".
     */
    String type;
    String idNumber;

    /**
     * The subclass calls this once the views are bound. It adds this screen to the ActivityStack
     * list, which the second step clears with finishActivities after a successful change.
     */
    void createView() {
        setTitleText(getString(R.string.change_phone_number));
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
    }

    /**
     * The subclass wires this to layout_start, which is the only id handled here. The SMS request
     * is sent only after checkIsEmpty returns true.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.layout_start:
                if (checkIsEmpty()) {
                    sendMsgCodeForPhone();
                }
                break;
        }
    }

    private void sendMsgCodeForPhone() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", etNumber.getText().toString().trim());
        params.put("type", "14");
        // The sign is computed over mobile and type only, before "sign" itself is added to the
        // map.
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/new/sms/send").params(params)
                .post(new ResultCallback<Response<VerificationCode>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response<VerificationCode> response) {
                        // There are three failure paths. A null response shows a generic tip. A
                        // code other than 1 shows a message looked up by that code. A code of 1
                        // with success false shows the server's message, or a message looked up
                        // from the body's error when the message is null.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    VerificationCode verificationCode = response.getBody().getData();
                                    // A successful body with no data does nothing: no dialog and
                                    // no navigation.
                                    if (verificationCode != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("type", type);
                                        bundle.putString("id_number", idNumber);
                                        bundle.putString("newMobile", etNumber.getText().toString().trim());
                                        // Expiry and digit count travel as strings; the second
                                        // step shows them only when both are non-null.
                                        bundle.putString("expiryInMinutes", verificationCode.getExpiryInMinutes());
                                        bundle.putString("digits", verificationCode.getDigits());
                                        jumpNewActivity(ChangePhone2rdActivity_.class, bundle);
                                    }
                                } else {
                                    if (response.getBody().getMessage() != null) {
                                        DialogUtil.showDialog(ChangePhone1stActivity.this, response.getBody().getMessage(), true);

                                    } else {
                                        DialogUtil.showDialog(ChangePhone1stActivity.this, ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context), true);

                                    }
                                }
                            } else {
                                DialogUtil.showDialog(ChangePhone1stActivity.this, ErrorcodeUtil.getErrorMsg(response.getCode(), context), true);

                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }
                }, this, null);
    }

    /**
     * Returns true when the input can be used: it is non-empty and exactly 11 characters long.
     * Only the length is checked. Example: "1380013800" has 10 characters and gets the
     * input_phone_length tip.
     */
    private boolean checkIsEmpty() {
        if (etNumber.getText().toString().isEmpty()) {
            tip(R.string.input_phone);
            return false;
        }
        if (etNumber.getText().toString().length() != 11) {
            tip(R.string.input_phone_length);
            return false;
        }
        return true;
    }
}
