/*
 * Fifth registration step: shows the name and ID number carried in the Register object, collects a
 * password twice, validates the inputs and submits a signed real-name sign-up request.
 * afterCreateView must run after the views and register are bound; it attaches the text watcher
 * that keeps the field icons in sync through checkLogo. A click on next_layout goes through
 * clickAction to checkIsEmpty and, if that passes, to realNameSignUp. Its callback either clears
 * preferences, keeps the phone number and hands off to certificate download via jumpPh, or reports
 * the error through one of two dialogs that share the customDialog field.
 */
package cn.gov.zenvimex.portal.activity.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.RealNameResult;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MD5;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.WaitDialog;
import cn.gov.zenvimex.portal.widget.ClearEditText;

import com.baidu.mobstat.StatService;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.downloadcert.entity.User;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 个人用户注册第五步页面
 */
public class Register5thActivity extends BaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(Register5thActivity.class);

    /**
     * Registration data gathered in earlier steps; must be non-null before afterCreateView, which
     * reads its title immediately.
     */
    Register register;

    TextView addressVal, nameVal, idcodeVal;

    ClearEditText pswVal, againPwdVal;

    ImageView nameIcon, idcodeIcon, pswIcon, againPwdIcon;

    /**
     * Holds whichever dialog was built last; the button handlers dismiss through this field rather
     * than the DialogInterface they receive.
     */
    private CustomDialog customDialog;

    void afterCreateView(){
        setTitleText(register.getTitle());
        // Registers this screen in ActivityStack, which the success and -108 paths later ask to
        // finishActivities.
        ActivityStack.getInstance().addActivityList(this);

        setLeft(0, R.drawable.back);

        pswVal.addTextChangedListener(watcher);
        againPwdVal.addTextChangedListener(watcher);
        nameVal.setText(register.getRealName());
        idcodeVal.setText(register.getIdNumber());
        // The icon variant shows whether the value from the earlier step is empty; these two
        // labels are set only here, so their icons are not refreshed later.
        if (nameVal.getText().toString().isEmpty()) {
            nameIcon.setImageResource(R.drawable.icon_user);
        } else {
            nameIcon.setImageResource(R.drawable.icon_user2);
        }
        if (idcodeVal.getText().toString().isEmpty()) {
            idcodeIcon.setImageResource(R.drawable.icon_idcode);
        } else {
            idcodeIcon.setImageResource(R.drawable.icon_idcode2);
        }
    }

    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.next_layout:
                // The request is sent only when every check passes; checkIsEmpty shows its own tip
                // on failure.
                if (checkIsEmpty()) {
                    realNameSignUp();
                }
                break;
            default:
                break;
        }
    }

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shared by both password fields, so an edit in either one refreshes both icons.
            checkLogo();
        }
    };

    void checkLogo() {
        if (pswVal.getText().toString().isEmpty()) {
            pswIcon.setImageResource(R.drawable.icon_pwd);
        } else {
            pswIcon.setImageResource(R.drawable.icon_pwd2);
        }
        if (againPwdVal.getText().toString().isEmpty()) {
            againPwdIcon.setImageResource(R.drawable.icon_pwd_again);
        } else {
            againPwdIcon.setImageResource(R.drawable.icon_pwd_again2);
        }
    }

    private boolean checkIsEmpty() {
        // Each line keeps isReady false once any field is empty; the text is not trimmed here, so
        // a value of six spaces passes this step but fails the trimmed length checks below at
        // length 0.
        boolean isReady = true;
        isReady = (!nameVal.getText().toString().isEmpty()) ? isReady : false;
        isReady = (!idcodeVal.getText().toString().isEmpty()) ? isReady : false;
        isReady = (!pswVal.getText().toString().isEmpty()) ? isReady : false;
        isReady = (!againPwdVal.getText().toString().isEmpty()) ? isReady : false;

        if (!isReady) {
            tip(R.string.input_empty);
            return false;
        }
        // Accepts trimmed ID numbers of exactly 15 or 18 characters; 17 characters, for example,
        // shows idcode_waring.
        if (idcodeVal.getText().toString().trim().length() != 15
                && idcodeVal.getText().toString().trim().length() != 18) {
            tip(R.string.idcode_waring);
            return false;
        }
        // Password length is measured after trimming and must be 6 to 20; "abc12" (5) fails, and
        // so does "  abc12  " because trimming leaves 5.
        if (pswVal.getText().toString().trim().length() < 6
                || pswVal.getText().toString().trim().length() > 20) {
            tip(getResources().getString(R.string.prompt_psw_length));
            return false;
        }
        if (againPwdVal.getText().toString().trim().length() < 6
                || againPwdVal.getText().toString().trim().length() > 20) {
            tip(getResources().getString(R.string.prompt_psw_length));
            return false;
        }

        // Compared untrimmed, so trailing spaces in only one field make them differ; on mismatch
        // the confirmation field is cleared for re-entry.
        if (!pswVal.getText().toString().equals(againPwdVal.getText().toString())) {
            tip(R.string.pwd_waring);
            againPwdVal.setText("");
            return false;
        }
        return true;
    }

    /**
     * 实名认证注册
     */
    void realNameSignUp() {
        // 统计start
        StatService.onEventStart(this, "auth.signup", "注册");
        // Dismissed in both onError and onResponse.
        final WaitDialog waitDialog = DialogHelper.getWaidDialog(this, "");
        waitDialog.show();
        String deviceToken = preferences.getString("device_token", "");
        String deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", register.getPhone());
        // The password is sent as its MD5 digest, not as typed.
        params.put("password", MD5.stringMD5(pswVal.getText().toString()));
        params.put("sms_code", register.getCode());
        params.put("sms_type", "1");
        params.put("name", nameVal.getText().toString());
        params.put("id_number", idcodeVal.getText().toString());

        try {
            // faceIds is a comma-separated list read by position: ID card front, back, face photo.
            // With fewer than three parts the index exception is caught and logged, and the keys
            // already put before it stay in params.
            String faceids = preferences.getString("faceIds", "");
            String[] idfs = faceids.split(",");
            params.put("id_card_front", idfs[0]);
            params.put("id_card_back", idfs[1]);
            params.put("face_photo", idfs[2]);

        } catch (Exception e) {
            logger.error("realNameSignUp2 error!");

        }


        params.put("device_id", deviceId);
        params.put("device_token", deviceToken);
        params.put("address", register.getAddress());
        params.put("gender", register.getGenderCode());
        params.put("birthday", register.getBirthday());
        params.put("sign_date", register.getSignDate());
        params.put("expiry_date", register.getExpiryDate());
        params.put("issue_authority", register.getIssueAuthority());

        // The signature covers every parameter put so far, so a key added after this line would be
        // unsigned; sign itself is added afterwards and is not part of its own input.
        String sign = SHA1.signRequestParameters(params);


        params.put("sign", sign);
        String url;
        // Type "1" selects the offline sign-up endpoint, any other value the online one;
        // register.getType() must be non-null here.
        if (register.getType().equals("1")) {
            url = "https://service.example:19008/yzwH5/home/api/user/offline_real_name_sign_up";
        } else {
            url = "https://service.example:19008/yzwH5/home/api/user/real_name_sign_up2";
        }

        OkHttpRequest.Builder builder = new OkHttpRequest.Builder();
        builder.url(url).params(params).post(new ResultCallback<Response<RealNameResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network failure the wait dialog closes and the statistics event ends, but
                // no message is shown.
                waitDialog.dismiss();
                // 统计end
                StatService.onEventEnd(Register5thActivity.this, "auth.signup", "注册");

            }

            @Override
            public void onResponse(Response<RealNameResult> response) {
                waitDialog.dismiss();
                StatService.onEventEnd(Register5thActivity.this, "auth.signup", "注册");
                // A null response ends silently once the dialog has closed.
                if (null != response) {
                    // Code 1 means the request itself succeeded; the body's success flag then
                    // decides between finishing sign-up and a business error.
                    if (response.getCode() == 1) { //请求成功
                        if (response.getBody().getSuccess()) {
                            ActivityStack.getInstance().finishActivities();
                            // Preferences are cleared first and the phone number written
                            // afterwards, so mobile survives the clear; each edit is committed
                            // separately.
                            preferences.edit().clear().commit();
                            preferences.edit().putString("mobile", register.getPhone()).commit();
                            ActivityStack.getInstance().finishActivities();
                            // Values come from params rather than the views, so they are exactly
                            // what was submitted.
                            jumpPh(params.get("name"), params.get("id_number")
                                    , params.get("mobile"));
                            finish();
                        } else { //业务返回错误
                            int errCode = response.getBody().getError();
                            // Error -108 with a message opens registerDialog, which offers a jump
                            // to login; other errors prefer the server message and fall back to
                            // ErrorcodeUtil's text for the code.
                            if (errCode == -108 && response.getBody().getMessage() != null) {
                                registerDialog(response.getBody().getMessage());
                            } else {
                                if (response.getBody().getMessage() != null) {
                                    regErrorDialog(response.getBody().getMessage());
                                } else {
                                    regErrorDialog(ErrorcodeUtil.getErrorCodeMsg(errCode, context));
                                }

                            }
                        }
                    } else { //请求失败
                        // Codes other than 1 are turned into text by ErrorcodeUtil.getErrorMsg.
                        regErrorDialog(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
                }
            }

        }, null, null);

    }

    void registerDialog(String messageInfo) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(messageInfo);
        builder.edtshow(false);
        // The negative button, labelled 确定, closes the stacked activities and opens login; the
        // positive 取消 button only dismisses.
        builder.setNegativeButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                        ActivityStack.getInstance().finishActivities();
                        jumpNewActivity(LoginActivity_.class);
                    }
                });

        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();
                    }
                });
        customDialog = builder.create("two");
        // Not cancelable, so the dialog closes only through its buttons.
        customDialog.setCancelable(false);
        customDialog.show();
    }

    void jumpPh(String userName, String idCard, String phoneNum) {
        User.setUser("USER_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
        // User.setUser is called and static BasePath fields are set before launch; these are
        // process-wide values, not passed in the intent.
        BasePath.mobileSafeCore = true;
        BasePath.mobileFuWu = "http://www.service.example:60107";
        BasePath.mobileSDKIP = "203.0.113.10";
        BasePath.mobileSDKPort = "7901";
        getDeviceId_2();
        String areaCode = "410001";
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String downloadType = "directDownload";
        // Fully qualified class name given as a string, so renaming LoginActivity_ requires
        // updating it.
        String returnPath = "cn.gov.zenvimex.portal.activity.LoginActivity_";//下载成功跳转的类路径
        bundle.putString("userName", userName);
        bundle.putString("idCard", idCard);
        bundle.putString("phoneNum", phoneNum);
        bundle.putString("areaCode", areaCode);
        bundle.putString("downloadType", downloadType);
        bundle.putString("returnPath", returnPath);
        // All values travel in a nested Bundle under the key "bundle", not as top-level extras.
        intent.putExtra("bundle", bundle);
        intent.setClass(getApplication(), DownloadCertActivity.class);
        startActivity(intent);

    }

    public void regErrorDialog(String msg) {
        // Built with the inherited context field, whereas registerDialog passes this.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(msg);
        builder.edtshow(false);
        builder.setNegativeButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        customDialog.dismiss();

                    }
                });

        // Overwrites customDialog, which the confirm handler dismisses.
        customDialog = builder.create("one");
        customDialog.setCancelable(false);
        customDialog.show();

    }

}
