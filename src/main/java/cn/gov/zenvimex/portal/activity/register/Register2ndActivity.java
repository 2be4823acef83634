/*
 * Second registration step: asks the server to send an SMS code to the phone carried in the
 * Register extra, runs a resend countdown, and checks the code the user types. Both requests are
 * POSTed as a parameter map signed with SHA1.signRequestParameters, and their callbacks turn
 * failures into tips or dialogs. A TextWatcher enables the next button only at six characters and
 * pauses the countdown then, resuming it from the saved time once the text changes again. On a
 * successful check, the code is stored in the Register object and the third step opens with it.
 */
package cn.gov.zenvimex.portal.activity.register;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.VerificationCode;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;

import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取后台给的验证码
 */
@EActivity(R.layout.activity_register_snd)
public class Register2ndActivity extends BaseActivity {

    @ViewById(R.id.phone_num)
    TextView phoneNum;
    @ViewById(R.id.reset_send)
    TextView resetSend;
    @ViewById(R.id.input_msg_code)
    EditText inputMsgCode;
    @ViewById(R.id.next_layout)
    Button nextLayout;
    /**
     * Filled from the extra under key Register before afterCreateView runs; its title, phone and
     * SMS type drive this screen and both requests.
     */
    @Extra("Register")
    Register register;
    @ViewById(R.id.tishi)
    TextView tishi;

    //倒计时状态："Start" 计时中，"Pause" 已暂停
    private String TimeIdentification = "Start";
    //短信按钮倒计时时间
    private TimeCount time;
    /**
     * Milliseconds left at the last tick; the watcher restarts the countdown from here after a
     * pause, so a pause at 17400 ms resumes with a 17400 ms timer.
     */
    private long remaining;

    @AfterViews
    void afterCreateView() {
        setTitleText(register.getTitle());
        setLeft(0, R.drawable.back);
        phoneNum.setText(register.getPhone());
        ActivityStack.getInstance().addActivityList(this);
        tishi.setText(Html.fromHtml("<span>已发送<font color='#0e8bee' >验证码</font>到手机号</span>"));
        // The first SMS goes out as soon as the screen opens. The watcher is attached afterwards,
        // so it reacts only to later edits and setText calls.
        sendMsgCodeForPhone();
        inputMsgCode.addTextChangedListener(watcher);
    }

    /**
     * 用以控制验证码点击事件
     * */
    private final TextWatcher watcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Any length other than 6 disables the next button. If six characters had paused the
            // countdown, a new TimeCount is built from remaining, so it runs for the time left
            // rather than the full 30 seconds.
            if (s.toString().length() != 6) {
                nextLayout.setEnabled(false);
                nextLayout.setBackground(getResources().getDrawable(R.drawable.btn_no_focus_bg));
                if (TimeIdentification.equals("Pause")) {
                    time = new TimeCount(remaining, 1000);
                    time.start();
                    TimeIdentification = "Start";
                }
            } else {
                nextLayout.setEnabled(true);
                nextLayout.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                // Exactly six characters marks the countdown paused and stops it. The resend link
                // keeps its current text and unclickable state until the timer resumes.
                TimeIdentification = "Pause";
                if (time != null)
                    time.cancel();
            }
        }
    };

    @Click({R.id.next_layout, R.id.reset_send})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.next_layout:
                // Sends the field's current text; checkMsgCode validates it before any request is
                // made.
                checkMsgCode(inputMsgCode.getText().toString());
                break;
            case R.id.reset_send:
                // Each tick makes this link unclickable and onFinish makes it clickable again, so
                // a resend normally waits for the countdown to end.
                sendMsgCodeForPhone();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing the field on return fires the watcher with length 0, which disables next and
        // resumes a paused countdown.
        inputMsgCode.setText("");
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no tick or finish touches the views after the activity is destroyed.
        if (time != null)
            time.cancel();
        super.onDestroy();
    }

    /**
     * 验证输入项是否符合要求
     *
     * @param msgCode
     */
    private void checkMsgCode(String msgCode) {

        // Null or blank input gets the empty-code tip and any other length but 6 the six-digit
        // tip; for example, "12345" stops here. Only six characters reach the server check.
        if (msgCode == null || msgCode.trim().equals("")) {
            tip(getResources().getString(R.string.prompt_input_vcode));
        } else if (msgCode.length() != 6) {
            tip(getResources().getString(R.string.prompt_input_six_num));
        } else {
            checkMsgCodeForPhone(msgCode);
        }
    }

    private void showNameDialog(String name) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(
                context);
        builder.setTitle(name);
        builder.edtshow(false);
        // Confirming also finishes this activity; cancel and outside touches are turned off, so
        // this button is the only way to dismiss the dialog.
        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Register2ndActivity.this.finish();
            }
        });
        CustomDialog dialog_one = builder.create("one");
        dialog_one.setCancelable(false);
        dialog_one.setCanceledOnTouchOutside(false);
        dialog_one.show();
    }

    /**
     * 验证验证码
     */
    private void checkMsgCodeForPhone(String msgCode) {
        Map<String,String> params = new HashMap<>();
        params.put("mobile",register.getPhone());
        params.put("code",msgCode);
        params.put("type",register.getSmsType());
        // The signature is computed from mobile, code and type before the sign entry itself is put
        // into the map.
        params.put("sign",SHA1.signRequestParameters(params));

        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/sms/validate").params(params).post(new ResultCallback<Response<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                tip(R.string.fail_other_msg);
            }

            @Override
            public void onResponse(Response<String> response) {

                if(response!=null){
                    // Code 1 means the call went through and the body decides the outcome; other
                    // codes become a tip through ErrorcodeUtil.getErrorMsg.
                    if(response.getCode()==1){
                        if(response.getBody().getSuccess()){
                            Bundle mBundle = new Bundle();
                            // Stores the field's text at response time, not the msgCode argument
                            // that was sent.
                            register.setCode(inputMsgCode.getText().toString());
                            mBundle.putSerializable("Register", register);
                            jumpNewActivity(Register3rdActivity_.class, mBundle);
                        }else if(response.getBody().getError()==-534&&response.getBody().getMessage()!=null){
                            DialogUtil.showDialog(Register2ndActivity.this, response.getBody().getMessage(), true);
                        }else{
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(),context));
                        }
                    }else{
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(),context));
                    }

                }else{
                    tip(R.string.fail_other_msg);
                }
            }
        },this,null);
    }

    //计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // At zero, the link text returns to the retransmit label and the link becomes
            // clickable again.
            resetSend.setText(R.string.security_retransmission);
            resetSend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            //倒计时结束的时间，想要继续倒计时的话，方便设置倒计时长度
            resetSend.setClickable(false);
            remaining = millisUntilFinished;
            // Shows whole seconds left, so 12400 ms shows 12; remaining is saved on every tick so
            // a paused countdown can resume.
            resetSend.setText("重发 (" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * 发短信
     */
    private void sendMsgCodeForPhone(){
        Map<String,String> params = new HashMap<>();
        params.put("mobile",register.getPhone());
        params.put("type",register.getSmsType());
        // Signed over mobile and type only, since sign is added after the signature is computed.
        params.put("sign",SHA1.signRequestParameters(params));

        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/new/sms/send").params(params).post(new ResultCallback<Response<VerificationCode>>() {
            @Override
            public void onError(Request request, Exception e) {
                tip(R.string.fail_other_msg);
            }

            @Override
            public void onResponse(Response<VerificationCode> response) {
                if(response!=null){
                    if(response.getCode()==1){
                        if(response.getBody().getSuccess()){
                            VerificationCode resp = response.getBody().getData();
                            if(resp!=null){
                                // Uses the server's expiry minutes and digit count for the prompt
                                // and hint. A null data object leaves both unchanged, but the
                                // countdown still starts.
                                tishi.setText(Html.fromHtml("<span>已发送<font color='#0e8bee' >验证码</font>到手机号(" + resp.getExpiryInMinutes() + "分钟有效)</span>"));
                                inputMsgCode.setHint("请填写"+resp.getDigits()+"位短信验证码");
                            }
                            // Cancels any running timer first so the old countdown stops writing
                            // to the link before the new one starts.
                            if (time != null)
                                time.cancel();
                            // 30000 ms with 1000 ms ticks gives a 30-second wait before a resend.
                            time = new TimeCount(30000, 1000);
                            time.start();
                        }else if(response.getBody().getError()==-109){
                            // Error -109 shows its mapped message in a dialog whose button also
                            // closes this step.
                            showNameDialog(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(),context));
                        }else if(response.getBody().getError()==-534&&response.getBody().getMessage()!=null){
                            DialogUtil.showDialog(Register2ndActivity.this, response.getBody().getMessage(), true);
                        }else{
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(),context));
                        }
                    }else{
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(),context));
                    }

                }else{
                    tip(R.string.fail_other_msg);
                }
            }
        },this,null);
    }

}
