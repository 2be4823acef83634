/*
 * Runs the second step of changing the mobile number. It shows where the SMS code went, allows a
 * resend under a 30-second cooldown, checks the entered code with the server, and then submits the
 * change. The steps run in a chain: the right title button calls checkMsgCode, then
 * checkMsgCodeForPhone. When that succeeds, verifyFacePhone runs if type is "verify_face", and
 * modifyPhone runs otherwise. Either final request, on success, calls finishActivities, stores the
 * returned number under "mobile" in preferences, and opens the success screen.
 * ChangePhone2rdActivity_ fills the intent fields and views before creteView runs. The time field
 * is replaced on each resend and cancelled in onDestroy.
 */
package cn.gov.zenvimex.portal.activity.phone;

import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.User;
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

public class ChangePhone2rdActivity extends BaseActivity {
    /**
     * Set from the intent. The value "verify_face" sends the change through verifyFacePhone
     * instead of modifyPhone.
     */
    String type;
    /**
     * Read only by verifyFacePhone.
     */
    String idNumber;
    /**
     * The target number, used by the resend, the code check and both change requests.
     */
    String newMobile;
    /**
     * These come from the first step's SMS response. If either is null, initValue shows the short
     * tip and starts no timer.
     */
    String expiryInMinutes;
    String digits;
    /**
     * The subclass binds these four views before creteView runs.
     */
    TextView tvTip;
    TextView phoneNum;
    EditText inputMsgCode;
    TextView resetSend;

    /**
     * The current resend cooldown; null until a timer is first started.
     */
    private TimeCount time;
    /**
     * Read from preferences in creteView and sent as old_mobile by modifyPhone. It is "" when no
     * "mobile" preference exists.
     */
    private String oldMobile;
    /**
     * Written by checkMsgCode even when the check fails, and read by checkMsgCodeForPhone only
     * after a pass.
     */
    private String code;

    /**
     * The subclass calls this after all views are bound, because initValue writes to them.
     */
    void creteView() {
        setTitleText(getString(R.string.change_phone_number));
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
        // The request chain starts only when the local code check passes.
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkMsgCode()) {
                    checkMsgCodeForPhone();
                }
            }
        });
        oldMobile = preferences.getString("mobile", "");
        initValue();
    }

    /**
     * When both values are present, the tip shows the expiry in minutes, the hint shows the digit
     * count, and a 30000 ms timer with 1000 ms ticks keeps resend disabled. Otherwise the tip has
     * no expiry and no timer starts. In both cases the number is shown.
     */
    private void initValue() {
        if (expiryInMinutes!=null&&digits!=null){
            // Html.fromHtml makes the font color tag render inside the TextView.
            tvTip.setText(Html.fromHtml("<span>已发送<font color='#0e8bee' >验证码</font>到手机号(" + expiryInMinutes + "分钟有效)</span>"));
            inputMsgCode.setHint("请填写" + digits + "位短信验证码");
            time = new TimeCount(30000, 1000);
            time.start();
        } else{
            tvTip.setText(Html.fromHtml("<span>已发送<font color='#0e8bee' >验证码</font>到手机号</span>"));
        }
        phoneNum.setText(newMobile);
    }


    /**
     * The subclass wires only reset_send to this. TimeCount makes that view unclickable while
     * counting down.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.reset_send:
                sendMsgCodeForPhone();
                break;
        }
    }

    /**
     * Sends the same request as the first step, but for newMobile.
     */
    private void sendMsgCodeForPhone() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", newMobile);
        params.put("type", "14");
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/new/sms/send").params(params)
                .post(new ResultCallback<Response<VerificationCode>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.fail_other_msg);
                    }

                    @Override
                    public void onResponse(Response<VerificationCode> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    VerificationCode verificationCode = response.getBody().getData();
                                    // The tip and hint are refreshed only when data is present,
                                    // but the cooldown restarts whenever success is true.
                                    if (verificationCode != null) {
                                        tvTip.setText(Html.fromHtml("<span>已发送<font color='#0e8bee' >验证码</font>到手机号(" + verificationCode.getExpiryInMinutes() + "分钟有效)</span>"));
                                        inputMsgCode.setHint("请填写" + verificationCode.getDigits() + "位短信验证码");
                                    }
                                    // The old timer is cancelled first so two timers do not both
                                    // write to resetSend.
                                    if (time != null) {
                                        time.cancel();
                                    }
                                    time = new TimeCount(30000, 1000);
                                    time.start();
                                } else {
                                    if (response.getBody().getMessage() != null) {
                                        DialogUtil.showDialog(ChangePhone2rdActivity.this, response.getBody().getMessage(), true);
                                    } else {
                                        DialogUtil.showDialog(ChangePhone2rdActivity.this,
                                                ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context), true);

                                    }
                                }
                            } else {
                                DialogUtil.showDialog(ChangePhone2rdActivity.this,
                                        ErrorcodeUtil.getErrorMsg(response.getCode(), context), true);
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }
                }, this, null);
    }

    /**
     * Requires exactly 6 characters after trimming, whatever the digits value shown in the hint
     * says. Example: "12345" gets the prompt_input_six_num tip.
     */
    private boolean checkMsgCode() {
        code = inputMsgCode.getText().toString().trim();
        if (code.isEmpty()) {
            tip(getResources().getString(R.string.prompt_input_vcode));
            return false;
        }
        if (code.length() != 6) {
            tip(getResources().getString(R.string.prompt_input_six_num));
            return false;
        }
        return true;
    }

    /**
     * Checks code against newMobile with type "14". The sign covers mobile, code and type. Only a
     * successful body moves on to a change request.
     */
    private void checkMsgCodeForPhone() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", newMobile);
        params.put("code", code);
        params.put("type", "14");
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/sms/validate").params(params)
                .post(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.fail_other_msg);
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {

                                    // A null type or any other value goes to modifyPhone.
                                    if (type != null && type.equals("verify_face")) {
                                        verifyFacePhone();
                                    } else {
                                        modifyPhone();
                                    }
                                } else {
                                    if (response.getBody().getMessage() != null) {
                                        DialogUtil.showDialog(ChangePhone2rdActivity.this, response.getBody().getMessage(), true);
                                    } else {
                                        DialogUtil.showDialog(ChangePhone2rdActivity.this,
                                                ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context), true);
                                    }
                                }
                            } else {

                                DialogUtil.showDialog(ChangePhone2rdActivity.this,
                                        ErrorcodeUtil.getErrorMsg(response.getCode(), context), true);
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }
                }, this, null);
    }

    /**
     * Identifies the account by the old number and the access token from preferences ("" if
     * missing). The sign covers old_mobile, new_mobile and access_token. On failure the tip comes
     * from the body's error code, not from the server's message.
     */
    private void modifyPhone() {
        Map<String, String> params = new HashMap<>();
        params.put("old_mobile", oldMobile);
        params.put("new_mobile", newMobile);
        params.put("access_token", preferences.getString("access_token", ""));
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/user/modify_phone").params(params)
                .post(new ResultCallback<Response<User>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.fail_other_msg);
                    }

                    @Override
                    public void onResponse(Response<User> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    // Closes the screens listed in ActivityStack, which both steps
                                    // join during their view setup, before the new number is saved
                                    // and the success screen opens.
                                    ActivityStack.getInstance().finishActivities();
                                    User user = response.getBody().getData();
                                    // Stores the server's number, so a later change sends it as
                                    // old_mobile.
                                    preferences.edit().putString("mobile", user.getMobile()).apply();
                                    jumpNewActivity(ChangePhoneSuccessActivity_.class);
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }
                }, this, null);
    }


    /**
     * Identifies the account by idNumber instead of by the old number and token. The sign covers
     * id_number and new_mobile. The response is handled the same way as in modifyPhone.
     */
    private void verifyFacePhone() {
        Map<String, String> params = new HashMap<>();
        params.put("id_number", idNumber);
        params.put("new_mobile", newMobile);
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:19008/yzwH5/home/api/user/modify_phone/verify_face").params(params)
                .post(new ResultCallback<Response<User>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.fail_other_msg);
                    }

                    @Override
                    public void onResponse(Response<User> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    ActivityStack.getInstance().finishActivities();
                                    User user = response.getBody().getData();
                                    preferences.edit().putString("mobile", user.getMobile()).apply();
                                    jumpNewActivity(ChangePhoneSuccessActivity_.class);
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }
                }, this, null);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from writing to resetSend after the activity is
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    // Keeps the resend button disabled and shows the remaining seconds until it finishes.
    class TimeCount extends CountDownTimer {
        TimeCount(long millis, long countDownInterval) {
            super(millis, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and lets clicks reach sendMsgCodeForPhone again.
            resetSend.setText(R.string.security_retransmission);
            resetSend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            resetSend.setClickable(false);
            // Integer division rounds down. Example: with 24500 ms left the label shows 24.
            resetSend.setText("重发 (" + millisUntilFinished / 1000 + ")");
        }
    }
}
