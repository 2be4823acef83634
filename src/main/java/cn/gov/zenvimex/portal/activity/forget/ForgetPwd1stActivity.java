/*
 * Runs the first step of a password reset. The user enters a phone number, asks for an SMS code,
 * types the code, and the server checks it before the flow moves on. clickAction sends taps on the
 * resend view to sendMsgCodeForPhone and taps on the next button to checkIsEmpty, which checks the
 * fields locally and then calls checkMsgCodeForPhone. A successful send starts a 30-second
 * TimeCount that locks the resend view. A successful check puts the phone and code in a Bundle and
 * opens ForgetPwd2ndActivity_. createview must run after the four view fields are bound, because
 * it attaches the text watcher to input_msg_code.
 */
package cn.gov.zenvimex.portal.activity.forget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import cn.gov.zenvimex.portal.mode.VerificationCode;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.util.ToastUtil;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwd1stActivity extends BaseActivity {
    /**
     * These four view fields are assigned by ForgetPwd1stActivity_.onViewChanged before createview
     * runs.
     */
    EditText edit_phone;
    
    TextView reset_send;
    
    EditText input_msg_code;
    
    Button next_layout;
    
    /**
     * Holds the countdown that is currently running. Each successful send replaces it, and
     * onDestroy cancels it.
     */
    private TimeCount time;
    
    /**
     * Runs at the end of view binding. It registers this activity with ActivityStack so that
     * ForgetPwd2ndActivity can later finish the whole flow. The watcher it adds keeps the next
     * button disabled until the code field holds six characters.
     */
    void createview(){
        setLeft(0,R.drawable.back);
        setTitleText("短信验证");
        ActivityStack.getInstance().addActivityList(this);
        input_msg_code.addTextChangedListener(watcher);
    }
    
    /**
     * Dispatches on the view id. A resend tap is blocked here only when the phone field is empty;
     * the number's format is not checked, and other ids do nothing.
     */
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.reset_send:
                if (edit_phone.getText().toString().isEmpty()) {
                    tip(R.string.input_phone);
                } else {
                    sendMsgCodeForPhone();
                }
                break;
            case R.id.next_layout:
                checkIsEmpty();
                break;
        }
    }
    
    /**
     * 检查输入
     */
    private boolean checkIsEmpty() {
        if (edit_phone.getText().toString().isEmpty()) {
            tip(R.string.input_phone);
            return false;
        }
        if (input_msg_code.getText().toString().trim().isEmpty()) {
            tip(ForgetPwd1stActivity.this.getResources().getString(R.string.prompt_input_vcode));
            return false;
        }
        if(input_msg_code.getText().toString().trim().length()!=6){
            tip(ForgetPwd1stActivity.this.getResources().getString(R.string.prompt_input_six_num));
            return false;
        }
        checkMsgCodeForPhone(input_msg_code.getText().toString().trim());
        return true;
    }
    
    /**
     * 验证短信验证码是否正确
     * 
     * @param code
     */
    private void checkMsgCodeForPhone(final String code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", edit_phone.getText().toString().trim());
        params.put("code", code);
        params.put("type", "2");
        // The signature is computed from the map as it stands at this point, so it is added last,
        // after mobile, code and type.
        params.put("sign", SHA1.signRequestParameters(params));
        new OkHttpRequest.Builder().url("https://api.portal.example:19008/yzwH5/home/api/sms/validate")
                .params(params)
                .post(new ResultCallback<Response<String>>() {
                    
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.fail_other_msg);
                    }
                    
                    @Override
                    public void onResponse(Response<String> res) {
                        // Success needs three checks in order: a non-null response, transport code
                        // 1, then the body's success flag. A body failure is turned into text by
                        // getErrorCodeMsg, and a code other than 1 by getErrorMsg.
                        if (res != null) {
                            if (res.getCode() == 1) {
                                if (res.getBody().getSuccess()) {
                                    Bundle bundle = new Bundle();
                                    // Phone and code are read again from the fields when the
                                    // response arrives, and they are not trimmed. Any edit made
                                    // while the request was in flight is therefore what gets
                                    // passed to step two.
                                    bundle.putString("phone", ForgetPwd1stActivity.this.edit_phone.getText().toString());
                                    bundle.putString("code", ForgetPwd1stActivity.this.input_msg_code.getText().toString());
                                    jumpNewActivity(ForgetPwd2ndActivity_.class, bundle);
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(res.getBody().getError(),context));
                                }
                            }else{
                                tip(ErrorcodeUtil.getErrorMsg(res.getCode(),context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                        
                    }
                }, this, null);
        
    }
    
    /**
     * 发送短信验证码
     */
    private void sendMsgCodeForPhone() {
        Map<String, String> params = new HashMap<>();
        // Unlike the validate call, this sends the phone text without trimming it.
        params.put("mobile", edit_phone.getText().toString());
        params.put("type", "2");
        params.put("sign", SHA1.signRequestParameters(params));
        new OkHttpRequest.Builder().url("https://api.portal.example:19008/yzwH5/home/api/new/sms/send")
                .params(params)
                .post(new ResultCallback<Response<VerificationCode>>() {
                    
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.fail_other_msg);
                    }
                    
                    @Override
                    public void onResponse(Response<VerificationCode> res) {
                        if (res != null) {
                            if (res.getCode() == 1) {
                                if (res.getBody().getSuccess()) {
                                    //成功
                                    VerificationCode dat = res.getBody().getData();
                                    // The toast and the hint use the expiry and digit count sent
                                    // by the server. If the data is null, both are skipped, but
                                    // the countdown still starts.
                                    if(dat!=null){
                                        String prompt = "已发送验证码到手机(有效期" + dat.getExpiryInMinutes() + "分钟)";
                                        ToastUtil.show(context, prompt, Toast.LENGTH_LONG);
                                        input_msg_code.setHint("请填写" + dat.getDigits() + "位短信验证码");
                                    }
                                    // The previous timer is cancelled before it is replaced, so
                                    // two countdowns never both write to reset_send.
                                    if (time != null) {
                                        time.cancel();
                                    }
                                    // Counts down 30 seconds in 1-second ticks; onTick shows the
                                    // remaining whole seconds.
                                    time = new TimeCount(30 * 1000, 1000);
                                    time.start();
                                    input_msg_code.setFocusable(true);
                                    input_msg_code.setFocusableInTouchMode(true);
                                    input_msg_code.requestFocus();
                                    input_msg_code.findFocus();
                                } else if (res.getBody().getError() == -109) {
                                    showNameDialog(ErrorcodeUtil.getErrorCodeMsg(res.getBody().getError(),context));
                                } else if(res.getBody().getError() == -534 && res.getBody().getMessage()!=null){
                                    DialogUtil.showDialog(ForgetPwd1stActivity.this, res.getBody().getMessage(), true);
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(res.getBody().getError(),context));
                                }
                            }else{
                                tip(ErrorcodeUtil.getErrorMsg(res.getCode(),context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }
                }, this, null);
    }
    
    private final TextWatcher watcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // Compares the untrimmed length, while checkIsEmpty trims. So "12345 " counts as six
            // here and enables the button, then is rejected when tapped.
            if (s.toString().length() != 6) {
                next_layout.setEnabled(false);
                next_layout.setBackground(getResources().getDrawable(R.drawable.btn_no_focus_bg));
            } else {
                next_layout.setEnabled(true);
                next_layout.setBackground(getResources().getDrawable(R.drawable.btn_bg));
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    /**
     * Drives the label and clickability of reset_send while a resend is locked out.
     */
    class TimeCount extends CountDownTimer {
        
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onFinish() {// 计时完毕时触发
            reset_send.setText(R.string.security_retransmission);
            reset_send.setClickable(true);
        }
        
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is turned off again on every tick. Integer division shows whole
            // seconds, so 29400 ms displays as 29.
            reset_send.setClickable(false);
            reset_send.setText("重发 (" + millisUntilFinished / 1000 + ")");
        }
    }
    
    /**
     * The dialog has one button and cannot be dismissed by the back key or an outside touch. Its
     * button is the only way out, and it finishes this activity.
     */
    private void showNameDialog(String prompt) {
        // 自定义对话框 
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                context);
        customBuilder.setTitle(prompt);
        customBuilder.edtshow(false);
        customBuilder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
        CustomDialog dailog = customBuilder.create("one");
        dailog.setCancelable(false);
        dailog.setCanceledOnTouchOutside(false);
        dailog.show();
    }
    
    @Override
    protected void onDestroy() {
        // Cancels the countdown so that no tick or finish callback touches views after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
