/*
 * Second login step: it shows the company name and the masked liaison mobile number taken from the
 * "userbean" extra. It requests an SMS code on entry and again on each tap of phoneCode, and
 * submits the typed code when the title-bar right action is pressed. Both requests fill a
 * parameter map, add a "sign" computed by ShA1Util over that map, and post it. Each reply goes
 * through the same checks: not null, code 1, body success; otherwise an error dialog is shown. A
 * TimeCount locks the resend button for 60 seconds after each accepted send and is cancelled in
 * onDestroy.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.CorpAagentDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.LoginResult;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

@EActivity(R.layout.activity_verification_code)
public class VerificationCodeActivity extends BaseActivity{


    @ViewById
    TextView corpName;
    @ViewById
    TextView phone;
    @ViewById(R.id.liaison_cert_no)
    EditText liaisonCertNo;
    @ViewById
    Button phoneCode;


    /**
     * Read from the "userbean" extra in createview; every later request reads the register number,
     * agent ID number or mobile from it, so it must be set before sendMsgCodeForPhone or login
     * run.
     */
    private CorpAagentDetail userBean;
    /**
     * Null until the first accepted send; each later accepted send cancels it and replaces it with
     * a fresh countdown.
     */
    private TimeCount time;

    @AfterViews
    void createview(){
        setLeft(0, R.drawable.back);
        // Added to the ActivityStack singleton, the same one whose finishActivities is called
        // after a successful login.
        ActivityStack.getInstance().addActivityList(this);
        userBean =(CorpAagentDetail)getIntent().getSerializableExtra("userbean");
        setTitleText(R.string.security_check);
        setRight(R.string.complete,0,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        corpName.setText("您登陆的账号对应主体为 “"+userBean.getName()+"”。 系统已发送短信验证码到工商联络员手机号");
        // Mask the middle four digits of an 11-digit mobile number
        if(userBean.getAgent().getMobile().length()==11) {
            // Example: "13812345678" becomes "138****5678", keeping the first three and last four
            // digits through $1 and $2; numbers of any other length are shown unmasked.
            phone.setText(userBean.getAgent().getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }else {
            phone.setText(userBean.getAgent().getMobile());
        }
        // The first code is requested as soon as the screen is set up, without waiting for a tap.
        sendMsgCodeForPhone();


    }

    /**
     * Asks the server to text a code to the agent's phone, with send_type fixed at "01". The sign
     * is computed over the four parameters before "sign" itself is put in the map, so it never
     * covers its own value.
     */
    void sendMsgCodeForPhone() {
        Map<String, String> map = new HashMap<>();
        map.put("send_type", "01");
        map.put("corp_identifier", userBean.getRegisterNumber());
        map.put("agent_id_number", userBean.getAgent().getIdNumber());
        map.put("agent_phone_number", userBean.getAgent().getMobile());
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map));
        map.put("sign",sign);
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/agents/validate/send").params(map).post(new ResultCallback<ResponseDetail>() {
            @Override
            public void onResponse(ResponseDetail detail) {
                if (detail != null) {
                    // A non-1 code is turned into a message by getErrorCodeMsg, while a body that
                    // is not successful goes through getErrorMsg; a null detail shows nothing at
                    // all.
                    if (detail.getCode() == 1) {
                        if(detail.getBody().getSuccess()){
                            // Cancelling first keeps two timers from driving the same button when
                            // a send succeeds while a countdown is still running.
                            if (time != null) {
                                time.cancel();
                            }
                            // 60 000 ms in 1 000 ms steps gives about sixty ticks before onFinish
                            // re-enables the button.
                            time = new TimeCount(60000, 1000);
                            time.start();
                        }else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(detail.getBody().getError(),context));
                        }
                    }else{
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(detail.getCode(),context));
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                errorDialog("网络请求失败，请稍后重试");
            }
        },this,null);
    }


    @Click(R.id.phoneCode)
    void clickAction(View view){
        // Only phoneCode is routed here, so the switch has a single case.
        switch (view.getId()){
            case R.id.phoneCode:
                sendMsgCodeForPhone();
                break;

        }
    }


    /**
     * Each tick makes the resend button unclickable and shows whole seconds left; for example, 42
     * 500 ms remaining displays "42s" through integer division. onFinish restores the
     * retransmission text and makes the button clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            phoneCode.setText(R.string.security_retransmission);
            phoneCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            phoneCode.setClickable(false);
            phoneCode.setText(millisUntilFinished/1000+"s");
        }
    }


    /**
     * Submits the typed code with the corp identifier and agent ID number, with interval sent as
     * the fixed string "10080". An empty input field is still sent, as an empty validate_code.
     */
    void login() {
        Map<String, String> map = new HashMap<>();
        map.put("corp_identifier", userBean.getRegisterNumber());
        map.put("agent_id_number", userBean.getAgent().getIdNumber());
        map.put("validate_code",liaisonCertNo.getText().toString());
        map.put("interval","10080");
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map));
        map.put("sign",sign);
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/agents/validate").params(map).post(new ResultCallback<ResponseDetail<LoginResult>>() {
            @Override
            public void onResponse(ResponseDetail<LoginResult> detail) {
                if (detail!=null){
                    if (detail.getCode()==1){
                        if(detail.getBody().getSuccess()){
                            // The LoginResult is stored and SharedPredUtil.isLogin is called
                            // before the next screen is chosen.
                            SharedPredUtil.setLoginResult(context,detail.getBody().getData());
                            SharedPredUtil.isLogin(context);
                            // One specific EnterpriseType value leads to AnnualActivity_. Any
                            // other value, including a missing one read as "", leads to
                            // FillNoticeActivity_. Both branches then call finishActivities.
                            if(preferences.getString("EnterpriseType","").equals("农民专业合作社分支机构")){
                                jumpNewActivity(AnnualActivity_.class);
                                ActivityStack.getInstance().finishActivities();
                            }else {
                                jumpNewActivity(FillNoticeActivity_.class);
                                ActivityStack.getInstance().finishActivities();
                            }
                        }else{
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(detail.getBody().getError(),context));
                        }
                    }else{
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(detail.getCode(),context));
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                errorDialog("网络请求失败，请稍后重试");
            }
        },this,null);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or finish touches phoneCode after the screen is
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
}
