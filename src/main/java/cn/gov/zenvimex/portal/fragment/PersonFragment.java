/*
 * Shows the signed-in user's profile page and acts on taps made there. Once views are bound,
 * afterCreatView fills name, mobile, certification state, cache size and app version from the
 * "JSGS" preferences and the package manager, and onStart refreshes the profile parts. Taps reach
 * clickAction, which opens other screens, offers cache clearing or logout, or sends certified
 * users into license download. License download goes through checkPermission and possibly the
 * system prompt answered in onRequestPermissionsResult, then getPhoneId and downLicense. The
 * preferences handle stored by afterCreatView is read later by onStart, clickAction and
 * getContactNumber.
 */
package cn.gov.zenvimex.portal.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.AboutActivity_;
import cn.gov.zenvimex.portal.activity.FeedbackActivity_;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.activity.PersonInfoActivity_;
import cn.gov.zenvimex.portal.activity.SafetyCenterActivity_;
import cn.gov.zenvimex.portal.activity.card.MyCardActivity_;
import cn.gov.zenvimex.portal.activity.register.Register3rdActivity_;
import cn.gov.zenvimex.portal.base.BaseFragment;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DataCleanManager;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.widget.SelectPicPopupWindow;

import com.baidu.mobstat.StatService;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.main.downloadlicense.downloadInit.DownloadLicenseListActivity;
import com.quavovia.businessmodule.utils.CommConstant;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The view fields below are only assigned by the PersonFragment_ subclass, which looks them up by
 * id before calling afterCreatView.
 */
public class PersonFragment extends BaseFragment {

    private static final Logger logger = LoggerFactory.getLogger(PersonFragment.class);
    private static final int REQUEST_PHONE_ACCOUNT_CODE = 1001;
    /**
     * checkPermission acts only when its argument equals this constant.
     */
    private static final int REQUESTLICENSDOWNLOAD = 101;
    TextView name;
    TextView orgdeptname;
    TextView version;
    TextView phone;
    LinearLayout exit_login_layout;
    TextView certified_no;
    TextView certified_yes;
    TextView textCacheSize;
    TextView version_text;
    TextView tvContactNumber;
    /**
     * Formatted cache size as shown on screen; clickAction compares it with "0 K" to decide
     * whether the clear-cache dialog is worth showing.
     */
    private String caseSize;
    private SharedPreferences userSharedPreferences;
    private LocalBroadcastReceiver localBroadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Returns the PersonFragment_ subclass because that class binds the views and listeners; a
     * plain PersonFragment would leave every view field null.
     */
    public static PersonFragment_ getInstance() {
        return new PersonFragment_();
    }

    /**
     * Runs once views are bound and fills them from saved login data. It also stores
     * userSharedPreferences, which onStart and clickAction read later.
     */
    void afterCreatView() {

        setTitleText(getResources().getString(R.string.about_me_title));
        userSharedPreferences = context.getSharedPreferences("JSGS", Context.MODE_PRIVATE);
        // The "test" flag appends a fixed marker to the displayed name; onStart applies the same
        // rule again.
        if (userSharedPreferences.getBoolean("test", false)) {
            name.setText(userSharedPreferences.getString("name", "")+"(测试)");
        } else {
            name.setText(userSharedPreferences.getString("name", ""));
        }
        phone.setText(userSharedPreferences.getString("mobile", ""));

        setWindowStatusBarColor(getActivity(), R.color.person_background_color);

        // If the size lookup throws, only a log line is written and caseSize keeps whatever value
        // it held before.
        try {
            caseSize = DataCleanManager
                    .getTotalCacheSize(context);
        } catch (Exception e) {
            logger.error("set view error!");
        }
        textCacheSize.setText(caseSize);
        try {
            // Builds text such as "V2.1.0#35" for versionName 2.1.0 and versionCode 35; a failed
            // package lookup leaves the label as it was.
            version.setText("V" + getVersionName() + "#" + getVersionCode());
        } catch (Exception e) {
            logger.error("set versionText error!");
        }

        // Exactly one of the two certification labels is visible; onStart repeats this so the
        // labels change after the user returns from certifying.
        if (userSharedPreferences.getBoolean("certified", false)) {
            certified_no.setVisibility(View.GONE);
            certified_yes.setVisibility(View.VISIBLE);
        } else {
            certified_no.setVisibility(View.VISIBLE);
            certified_yes.setVisibility(View.GONE);
        }
        //注册广播
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CONTACT_NUMBER");
        // The null check keeps a second afterCreatView call, such as after the view is recreated,
        // from registering the receiver twice.
        if (localBroadcastReceiver == null) {
            localBroadcastReceiver = new LocalBroadcastReceiver();
            localBroadcastManager.registerReceiver(localBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterCreatView and uses the same receiver instance.
        localBroadcastManager.unregisterReceiver(localBroadcastReceiver);
    }

    /**
     * Only register_id is signed; sign and access_token are added after signing, so the token is
     * not part of the signed data. The region id falls back to "2" when none is stored.
     */
    private void getContactNumber() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("register_id", userSharedPreferences.getString("preferredRegion_id", "2"));
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        params.put("access_token", userSharedPreferences.getString("access_token", ""));

        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/customer_service/phone").params(params)
                .post(new ResultCallback<Response<Map>>() {
                    @Override
                    public void onError(final Request request, final Exception e) {
                    }

                    @Override
                    public void onResponse(Response<Map> response) {
                        // Response handling runs in three tiers. Transport code 1 with a
                        // successful body shows the "phone" value from data. Code 1 with a failed
                        // body shows the body's error-code message. Any other code maps through
                        // getErrorMsg, and a null response shows a generic failure text.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    tvContactNumber.setText("客服电话：" + response.getBody().getData().get("phone"));
                                } else {
                                    tip(ErrorcodeUtil
                                            .getErrorCodeMsg(response.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil
                                        .getErrorMsg(response.getCode(), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }
                }, null, null);
    }

    /**
     * Throws if the package lookup fails; afterCreatView catches it around the version label.
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        return packInfo.versionName;
    }

    /**
     * Without READ_PHONE_STATE it only sends a permission request under REQUEST_PHONE_ACCOUNT_CODE
     * and returns. onRequestPermissionsResult calls this method again once that permission is
     * granted. With the permission held, it stores the statistics service's device id in
     * CommConstant.phone_id.
     */
    void getPhoneId() {
        if (!AndPermission.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            AndPermission.with(this)
                    .requestCode(REQUEST_PHONE_ACCOUNT_CODE)
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .send();
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CommConstant.phone_id = StatService.getTestDeviceId(context);
        }
    }

    private int getVersionCode() throws Exception {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        return packInfo.versionCode;
    }

    /**
     * Shared between ShowPickDialog, which creates it, and itemsOnClick, which dismisses it.
     */
    private SelectPicPopupWindow menuWindow;

    /**
     * A fresh fragment_person layout is inflated only to serve as the anchor for showAtLocation,
     * which places the popup at the bottom centre.
     */
    private void ShowPickDialog() {
        menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick, "LOGOUT");
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_person, null);

        menuWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //操作选项
    private final View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is dismissed first so that any button closes it; only btn_2 does more than
        // that.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {

                case R.id.btn_2:
                    menuWindow.dismiss();
                    StatService.onEventStart(getActivity(), "auth.logout", "登出");
                    // Blanks access_token and expiry with commit, which writes synchronously, so
                    // the cleared values are stored before every activity is finished and the
                    // login screen opens.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("JSGS", Context.MODE_PRIVATE).edit();
                    editor.putString("access_token", "");
                    editor.putString("expiry", "");
                    editor.commit();
                    ActivityStack.getInstance().finishAllActivity();
                    jumpNewActivity(LoginActivity_.class);
                    StatService.onEventEnd(getActivity(), "auth.logout", "登出");
                    break;
            }
        }

    };

    /**
     * PersonFragment_ wires this to a long press on the version row, which shows the SDK version
     * instead of opening About.
     */
    void doubleClick(View view) {
        switch (view.getId()) {
            case R.id.layout_version:
                tip("普华SDK:V" + BasePath.SDKVersion);
                break;
        }
    }

    /**
     * Dispatches row taps by view id; a short press on the version row opens AboutActivity_.
     */
    void clickAction(View view) {
        switch (view.getId()) {
            case R.id.person_info_layout:
                jumpNewActivity(PersonInfoActivity_.class);
                break;

            case R.id.layout_feedback:
                jumpNewActivity(FeedbackActivity_.class);
                break;

            case R.id.layout_version:
                jumpNewActivity(AboutActivity_.class);
                break;

            case R.id.layout_safety_center:
                jumpNewActivity(SafetyCenterActivity_.class);
                break;

            case R.id.exit_login_layout:
                ShowPickDialog();
                break;
            case R.id.layout_cache:
                // A size of "0 K" means nothing is cached, so no confirmation dialog is shown.
                if (caseSize.equals("0 K")) {
                    break;
                } else {
                    clerCacheDialog();
                }
                break;

            case R.id.license_layout:
                // License download requires the "certified" flag. On API 23 and above, runtime
                // permissions go through checkPermission; older versions grant them at install and
                // proceed directly.
                if (userSharedPreferences.getBoolean("certified", false)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkPermission(REQUESTLICENSDOWNLOAD);
                    } else {
                        getPhoneId();
                        downLicense();
                    }
                } else {
                    certificationDialog();
                }
                break;

            case R.id.card_layout:
                if (userSharedPreferences.getBoolean("certified", false)) {
                    jumpNewActivity(MyCardActivity_.class);
                } else {
                    certificationDialog();
                }
                break;

            // Opens the third registration step with a Register of type "0" and a real-name
            // certification title.
            case R.id.certified_no:
                Bundle bundle = new Bundle();
                Register register = new Register();
                register.setType("0");
                bundle.putSerializable("Register", register);
                register.setTitle("实名认证");
                jumpNewActivity(Register3rdActivity_.class, bundle);
                break;

            default:
                break;
        }
    }

    /*清除缓存*/
    private void clerCacheDialog() {
        // The positive button carries the cancel label and only dismisses; the negative button
        // carries the confirm label and clears. After clearing, caseSize is read again so the
        // label and the later "0 K" check match the new state.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("您确定要清空缓存？");
        builder.edtshow(false);

        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                DataCleanManager.clearAllCache(context);
                try {
                    caseSize = DataCleanManager
                            .getTotalCacheSize(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textCacheSize.setText(caseSize);
                dialog.dismiss();
            }
        });
        CustomDialog mDialog = builder.create("two");
        mDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (userSharedPreferences.getBoolean("certified", false)) {
            certified_no.setVisibility(View.GONE);
            certified_yes.setVisibility(View.VISIBLE);
        } else {
            certified_no.setVisibility(View.VISIBLE);
            certified_yes.setVisibility(View.GONE);
        }
        if (userSharedPreferences.getBoolean("test", false)) {
            name.setText(userSharedPreferences.getString("name", "")+"(测试)");
        } else {
            name.setText(userSharedPreferences.getString("name", ""));
        }
        phone.setText(userSharedPreferences.getString("mobile", ""));
    }

    /*打开证书下载页面*/
    void downLicense() {
        Intent intent = new Intent();
        Bundle hbundle = new Bundle();
        hbundle.putString("returnPath", "cn.gov.zenvimex.portal.activity.HomeActivity_");
        intent.putExtra("bundle", hbundle);
        intent.setClass(getActivity(), DownloadLicenseListActivity.class);
        startActivity(intent);
    }

    /*权限申请相关*/
    @Override
    public void checkPermission(int permissionId) {
        if (permissionId == REQUESTLICENSDOWNLOAD) {
            if (!AndPermission.hasPermission(context, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AndPermission.with(this)
                        .requestCode(REQUESTLICENSDOWNLOAD)
                        .permission(Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .send();
            } else {
                getPhoneId();
                downLicense();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For the license request, success continues with getPhoneId and downLicense. A permanent
        // denial shows a settings dialog whose cancel button does nothing, and an ordinary denial
        // does nothing at all.
        if (requestCode == REQUESTLICENSDOWNLOAD) {
            // 把结果交给AndPermission处理
            AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, List<String> grantedPermissions) {
                    // 权限申请成功回调。
                    getPhoneId();
                    downLicense();
                }

                @Override
                public void onFailed(int requestCode, List<String> deniedPermissions) {
                    // 权限申请失败回调。
                    if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                        AndPermission.defaultSettingDialog(getActivity(), REQUESTLICENSDOWNLOAD)
                                .setTitle(getString(R.string.permission_request_error))
                                .setMessage(getString(R.string.permission_home_tip))
                                .setNegativeButton(getString(R.string.home_cancel_value), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    }
                }
            });
        }
        // Only the first result is checked because this code is sent with READ_PHONE_STATE alone;
        // a granted result re-enters getPhoneId to store the device id.
        if (requestCode == REQUEST_PHONE_ACCOUNT_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户允许改权限，0表示允许，-1表示拒绝 PERMISSION_GRANTED = 0， PERMISSION_DENIED = -1
                getPhoneId();
            }
        }
    }

    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("CONTACT_NUMBER")) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(context, "我的");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(context, "我的");
    }
}
