/*
 * Handles login from a new device by SMS code. Once the views are bound, the phone number passed
 * in is shown and a code is requested at once. A successful send starts a 30-second countdown that
 * blocks resending, and a text watcher enables the next button only at exactly six characters.
 * Pressing next checks the code and posts it together with device identifiers. On success the user
 * is stored, finishAllActivity is called on the activity stack, and the home screen opens. The
 * view fields and phone_number are filled in by the subclass before afterCreateView runs.
 */
package cn.gov.zenvimex.portal.activity;

import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.UserBean;
import cn.gov.zenvimex.portal.mode.VerificationCode;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.util.ToastUtil;

import com.baidu.mobstat.StatService;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class DeviceChangeLoginActivity extends BaseActivity {

    /**
     * These views are assigned from outside before afterCreateView; phone_number comes from the
     * launching intent's extras.
     */
    TextView phone_num;
    TextView reset_send;
    EditText input_msg_code;
    Button next_layout;
    String phone_number;
    /**
     * The current resend countdown: null until the first successful send, and replaced on each
     * later one.
     */
    private TimeCount time;

    void afterCreateView() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.deviece_new_login));

        phone_num.setText(phone_number);
        // A code is requested as soon as the screen opens, without any tap.
        sendMsgCodeForPhone();
        input_msg_code.addTextChangedListener(watcher);

    }

    public void clickAction(View v) {
        int viewID = v.getId();
        switch (viewID) {
            case R.id.reset_send: //重新发送
                sendMsgCodeForPhone();
                break;
            case R.id.next_layout:
                if (checkMsgCode(input_msg_code.getText().toString())) {
                    login(phone_number, input_msg_code.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    private  boolean checkMsgCode(String number) {
        // Null or blank input gets the enter-code prompt, and any other length than six gets the
        // six-digit prompt. For example, "12345" fails and "123456" passes.
        if (number == null || number.trim().equals("")) {
            tip(getResources().getString(R.string.prompt_input_vcode));
            return false;
        } else if (number.length() != 6) {
            tip(getResources().getString(R.string.prompt_input_six_num));
            return false;
        }
        return true;
    }

    private void sendMsgCodeForPhone() {

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone_number);
        params.put("type", "3");
        // The signature is computed from the map as it stands, mobile and type, and is added
        // afterwards under its own key.
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);

        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/new/sms/send").params(params).post(new ResultCallback<Response<VerificationCode>>() {
            @Override
            public void onError(Request request, Exception e) {
                tip(R.string.fail_other_msg);
            }

            @Override
            public void onResponse(Response<VerificationCode> response) {
                if (response != null) {
                    // There are three failure routes: a null response shows the generic message, a
                    // code other than 1 goes through getErrorMsg, and an unsuccessful body goes
                    // through getErrorCodeMsg with its error field.
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            VerificationCode verificationCode = response.getBody().getData();
                            if (verificationCode != null) {
                                StringBuilder builder = new StringBuilder("已发送验证码到手机");
                                builder.append("(有效期").append(verificationCode.getExpiryInMinutes()).append("分钟)");
                                ToastUtil.show(context, builder.toString(), Toast.LENGTH_LONG);
                                input_msg_code.setHint("请填写" + verificationCode.getDigits() + "位短信验证码");
                            }
                            // Cancelling the old timer first keeps two countdowns from writing to
                            // reset_send at once after a resend.
                            if (time != null) {
                                time.cancel();
                            }
                            // The countdown lasts 30000 ms and ticks every 1000 ms, so the resend
                            // link stays disabled for 30 seconds.
                            time = new TimeCount(30000, 1000);
                            time.start();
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


    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String number = s.toString();
            // The button is usable only at exactly six characters; typing a seventh disables it
            // again.
            if (number.length() != 6) {
                next_layout.setEnabled(false);
                next_layout.setBackground(getResources().getDrawable(R.drawable.btn_no_focus_bg));
            } else {
                next_layout.setEnabled(true);
                next_layout.setBackground(getResources().getDrawable(R.drawable.btn_bg));
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer touch the views after the screen is
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the retransmit label and makes the link tappable again.
            reset_send.setText(R.string.security_retransmission);
            reset_send.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            reset_send.setClickable(false);
            // Integer division truncates, so with 29999 ms left the label shows 29.
            reset_send.setText("重发 (" + millisUntilFinished / 1000 + ")");
        }
    }

    private void login(final String phone_number, String msg_code) {
        //统计登录打点
        StatService.onEventStart(this, "auth.login", "[登录]");

        // A device with no stored token sends an empty string.
        String device_token = preferences.getString("device_token", "");
        String device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> params = new HashMap<>();
        params.put("device_id", device_id);
        params.put("device_token", device_token);
        params.put("mobile", phone_number);
        params.put("sms_code", msg_code);
        params.put("sms_type", "3"); //登录
        params.put("client_type", "2");
        params.put("interval", "100000");

        // The signature is computed from every field put above; a field added after this line
        // would not be part of that input.
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);

        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/user/sms_auth").params(params).post(new ResultCallback<Response<UserBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                // A transport error only ends the statistics event; no tip is shown.
                StatService.onEventEnd(DeviceChangeLoginActivity.this, "auth.login", "[登录]");
            }

            @Override
            public void onResponse(Response<UserBean> response) {
                StatService.onEventEnd(DeviceChangeLoginActivity.this, "auth.login", "[登录]");

                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            UserBean userBean = response.getBody().getData();
                            SharedPredUtil.setUser(DeviceChangeLoginActivity.this, userBean);
                            // Other screens on the stack are finished before the home screen
                            // opens, and this screen then finishes itself as well.
                            ActivityStack.getInstance().finishAllActivity();
                            jumpNewActivity(HomeActivity_.class);
                            finish();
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
}
