/*
 * Security center screen that routes to phone change, password change, certificate download,
 * privacy policy and account cancellation. checkCerts relies on the wait dialog created in
 * createView, so createView has to run before any click. The certificate entry checks the stored
 * certified flag. Unverified users get a prompt leading to real-name certification. Verified users
 * go through checkCerts, whose asynchronous result opens either the downloaded-certificate list
 * (downCA) or a reissue prompt (downCertDialog). Profile values all come from the preferences
 * field.
 */
package cn.gov.zenvimex.portal.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.phone.ChangePhone1stActivity_;
import cn.gov.zenvimex.portal.activity.register.RegisterCertificationActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.base.BaseApplication;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.CustomDialog2;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.ToastUtil;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.main.downloadcert.downloaded.DownloadedListActivity;
import com.quavovia.businessmodule.main.downloadcert.entity.User;
import com.quavovia.businessmodule.main.downloadcert.judgeCert.JudgeCertDown;
import com.quavovia.businessmodule.main.downloadcert.judgeCert.JudgeCertManage;
import com.quavovia.businessmodule.utils.Log;

import java.util.Map;

/**
 * 安全中心
 */
public class SafetyCenterActivity extends BaseActivity {

    void createView(){
        setTitleText("安全中心");
        setLeft(0,R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);
        // Created once here and reused by every checkCerts call; if it were still null, checkCerts
        // would fail on its first line.
        waitDialog = DialogHelper.getWaidDialog(this, "");

    }

    private WaitDialog waitDialog;

    /**
     * Dispatches on the clicked view's id; ids not listed fall through and do nothing.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.layout_update_phone://修改绑定手机 身份验证
                jumpNewActivity(ChangePhone1stActivity_.class);
                break;
            case R.id.layout_update_pwd://修改密码
                jumpNewActivity(UPdatePasswordActivity_.class);
                break;
            case R.id.certificate_layout://证书下载
                // Defaults to false, so a missing flag counts as not certified. Example: with no
                // flag stored, the user gets certificationDialog, not checkCerts.
                boolean certified = preferences.getBoolean("certified",false);
                if(certified){
                    checkCerts();
                }else {
                    certificationDialog();
                }
                break;

            case R.id.layout_privacy_policy://隐私政策
                jumpNewActivity(PrivacyPolicyActivity_.class);
                break;

            case R.id.layout_CancellationOfAccount://注销账户

                showDialog(SafetyCenterActivity.this,"请问是否选择注销账户，选择注销账户后，请耐心等待，后台人员会自动帮你注销。");
                break;

        }
    }

    /**
     * Confirmation prompt for account cancellation. Both buttons only dismiss it, and
     * setCancelable(false) stops back or outside taps from closing it.
     */
    public void showDialog(Activity activity, String msg) {
        CustomDialog2 customDialog2 = new CustomDialog2(activity);
        customDialog2.setTitle("是否注销账户");
        customDialog2.setContent(msg);
        customDialog2.setOnYesClickListener("确定", new CustomDialog2.OnYesClickListener() {
            @Override
            public void confirm() {
                customDialog2.dismiss();
            }
        });
        customDialog2.setOnNoClickListener("取消", new CustomDialog2.OnNoClickListener() {
            @Override
            public void cancel() {
                customDialog2.dismiss();
            }
        });
        customDialog2.setCancelable(false);
        // Skips showing while the activity is finishing, since a dialog cannot be attached to a
        // window that is being torn down.
        if(!activity.isFinishing()) customDialog2.show();
    }

    public void certificationDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("您尚未完成实名认证，暂时无法使用此功能，是否现在就去实名认证？");
        builder.edtshow(false);

        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("去认证",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A new Register, titled for real-name certification, is stored in the
                        // Bundle under the key "Register" and handed to the certification screen.
                        Bundle intent = new Bundle();
                        Register register = new Register();
                        intent.putSerializable("Register", register);
                        register.setTitle("实名认证");
                        jumpNewActivity(RegisterCertificationActivity_.class, intent);
                    }
                });
        builder.create("two").show();
    }

    /****   证书下载    ******/
    public void checkCerts() {
        waitDialog.show();

        // The user credentials and the static BasePath settings are rewritten on each call, before
        // judgeCertDown runs.
        User.setUser("APP_USER_PLACEHOLDER", "APP_SECRET_PLACEHOLDER");
        BasePath.mobileSafeCore = true;
        BasePath.mobileFuWu = "http://www.portal.example:60107";

        BasePath.mobileSDKIP = "203.0.113.10";
        BasePath.mobileSDKPort = "7901";


        getDeviceId_2();


        JudgeCertDown judgeCertDown = new JudgeCertDown();
        try {


            // Checks for a personal certificate under the stored idNumber, which is an empty
            // string when absent. The result arrives later through the JudgeCertManage callback.
            judgeCertDown.judgeCertDown(context, "person", preferences.getString("idNumber", ""), new JudgeCertManage() {

                @Override
                public void result(Map<String, String> map) {
                    // Dismissed before the outcome is examined, so the dialog closes on both
                    // success and failure.
                    waitDialog.dismiss();

                    String code =map.get("errorCode");

                    Log.i("Result",">>>>Result: " + code + " ----- " + map.get("errorInfo"));

                    // Only an errorCode of exactly "0" leads to downCA. A missing code (null) or
                    // any other value, such as "1", shows the reissue prompt. The null check keeps
                    // a map without errorCode from throwing.
                    if (code != null && code.equals("0")) {
                        downCA();
                    } else {
                        // Posted to the main looper so the dialog is built and shown on the UI
                        // thread even if the callback runs on another thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                android.util.Log.e("TAG", "Main: "+Thread.currentThread());
                                downCertDialog();
                            }
                        });
                    }

                }


            });
        } catch (Exception e) {
            // Handles exceptions thrown while starting the check: the wait dialog is closed and a
            // long toast reports the failure through the application context.
            waitDialog.dismiss();
            ToastUtil.show(BaseApplication.getContext(), R.string.check_up_certificate_fail, android.widget.Toast.LENGTH_LONG);
        }

    }

    /**
     * Passes the stored name, idNumber and mobile to DownloadedListActivity as userName, idCard
     * and phoneNum, inside a nested Bundle under the "bundle" extra. Absent preferences become
     * empty strings.
     */
    void downCA(){
        Intent intent = new Intent();
        Bundle data = new Bundle();

        String name = preferences.getString("name", "");
        String identityType = preferences.getString("idNumber", "");
        String mobile = preferences.getString("mobile", "");
        data.putString("userName", name);
        data.putString("idCard", identityType);
        data.putString("phoneNum", mobile);

        intent.putExtra("bundle", data);
        // The application object only supplies the package for the explicit component; the start
        // itself goes through this activity.
        intent.setClass(getApplication(), DownloadedListActivity.class);
        startActivity(intent);
    }

    /**
     * Shown when the certificate check returns a code other than "0". The download button forwards
     * the stored name, idNumber and mobile to jumpReissueCert; cancel only dismisses.
     */
    public void downCertDialog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(context.getString(R.string.down_cert_tip));
        builder.edtshow(false);
        builder.setNegativeButton(context.getString(R.string.down),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();

                        String name = preferences.getString("name", "");
                        String zhengjianleibei = preferences.getString("idNumber", "");
                        String shoujihaoma = preferences.getString("mobile", "");
                        jumpReissueCert(name, zhengjianleibei, shoujihaoma);

                    }
                });

        builder.setPositiveButton(
                context.getString(R.string.cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Guarded like showDialog, since this can run from a posted callback after the activity
        // has begun finishing.
        if(!isFinishing()) builder.create("two").show();
    }

}
