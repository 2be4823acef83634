/*
 * Base fragment that gives screens shared helpers: title-bar setup, toasts, navigation, an
 * empty-state view, a request-counted wait dialog, a login check, permission requests and the
 * hand-off to the certificate-download SDK. context is taken from the host activity in onCreate
 * and read again in onStart, and most helpers use it, so they work only after onCreate. The title
 * helpers also need the fragment's view, so they work only after onCreateView. Permission results
 * come back through onRequestPermissionsResult, which fills the shared device id or sends the
 * refresh_dialog broadcast. The SDK is configured through static fields that every instance
 * shares.
 */
package cn.gov.zenvimex.portal.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.register.RegisterCertificationActivity_;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.ToastUtil;
import cn.gov.zenvimex.portal.view.DialogControl;
import cn.gov.zenvimex.portal.view.EmptyLayout;
import cn.gov.zenvimex.portal.view.PullToRefreshView;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.baidu.mobstat.StatService;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.downloadcert.entity.User;
import com.quavovia.businessmodule.utils.CommConstant;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseFragment extends Fragment implements DialogControl {

    /**
     * Must be assigned by the subclass before showEmptylayout is called with a non-null view.
     */
    public EmptyLayout emptyLayout;
    private TelephonyManager tm;

    /**
     * 0x0065 is 101 in decimal, the same code checkPermission uses for the location request, so
     * those results reach the AndPermission branch of onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_MULTIPLE_PERMISSIONS = 0X0065;
    public Context        context;
    /**
     * Bound to the main looper, so tip can be called from any thread and the toast is still shown
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static  final Logger logger = LoggerFactory.getLogger(BaseFragment.class);
    /**
     * 是否关联Activity
     */
    public boolean isActivityShowing() {
        // Returns false once the fragment is detached or while the host activity is finishing;
        // showWaitDialog uses this so that no dialog is created for a closing window.
        return this.getActivity() != null && !this.getActivity().isFinishing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Host activity at creation time. It is needed right below for getSystemService and later
        // by most helpers.
        context = getActivity();
        // 初始化证书SDK配置
        User.setUser("YOUR_SDK_USER", "YOUR_SDK_PASSWORD");
        BasePath.mobileSafeCore = true;
        BasePath.mobileFuWu = "http://portal.example:60107";
        BasePath.mobileSDKIP = "203.0.113.10";
        BasePath.mobileSDKPort = "7901";
        tm =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Read again on every start, so the helpers use the current host activity.
        context = getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * [沉浸式状态栏] 设置Android 状态栏颜色
     *
     * @param activity 当前activity
     * @param colorId  标题栏和状态栏的颜色ID
     */
    public static void setWindowStatusBarColor(Activity activity, int colorId) {
        try {
            // Window.setStatusBarColor exists only from API 21, so older versions skip the call.
            // Any failure, such as an unknown colour resource id, is logged instead of thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                //由窗口负责绘制系统栏背景
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorId));
            }
        } catch (Exception e) {
            logger.error("setWindowStatusBarColor error!");
        }

    }

    public void showEmptylayout(PullToRefreshView v, List list) {
        // A null view leaves the layout unchanged. Page 1 with a non-null empty list sets type 101
        // and turns off clicks on the layout; every other case, including a null list or a later
        // page, sets type 103.
        if (v != null) {
            if (v.getPage() == 1 && list != null && list.size() == 0) {
                emptyLayout.setErrortype(101);
                emptyLayout.setClickEnable(false);
            } else
                emptyLayout.setErrortype(103);
        }

    }

    /**
     * 跳转新的activity
     *
     * @param cls    要跳转的activity
     * @param bundle 封装的参数
     */
    public void jumpNewActivity(Class cls, Bundle... bundle) {
        Intent intent = new Intent();
        intent.setClass(this.context, cls);
        // REORDER_TO_FRONT moves an existing instance of the target activity to the top of its
        // task instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Extras are added only when exactly one bundle is passed; with none, or with two or more,
        // the activity starts without extras.
        if (bundle != null && bundle.length == 1) {
            intent.putExtras(bundle[0]);
        }
        startActivity(intent);
    }

    /**
     * 跳转新的activity
     *
     * @param cls    要跳转的activity
     * @param bundle 封装的参数
     */
    public void jumpNewActivityForResult(Class cls, int requestCode, Bundle... bundle) {
        Intent intent = new Intent();
        intent.setClass(this.context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (bundle != null && bundle.length == 1) {
            intent.putExtras(bundle[0]);
        }
        // Because the fragment's own startActivityForResult is used, the result comes back to this
        // fragment's onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    /**
     * toast消息
     *
     * @param resId
     */
    public void tip(final int resId) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // context is read when the runnable runs, not when tip is called, so the toast
                // uses whatever host activity is current at that moment.
                ToastUtil.show(context, resId, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * toast消息
     *
     * @param res
     */
    public void tip(final String res) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtil.show(context, res, Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * 设置title标题
     *
     * @param title 标题文字
     */
    protected void setTitleText(String title) {
        // getView() is null before onCreateView and after the view is destroyed, and this line
        // would then throw; a layout without tx_title_center is left unchanged.
        TextView txTitle = (TextView) getView().findViewById(R.id.tx_title_center);
        if (txTitle != null)
            txTitle.setText(title);

    }

    /**
     * 设置右边内容为文字还是图片-若点击事件不传则直接销毁当前activity
     * 默认可点击
     *
     * @param textId     若为文字 则传文字资源ID 不显示可传0
     * @param register   若为图片 则传图片资源ID 不显示可传0
     * @param onClickLis 点击事件 可不传
     */
    protected void setRight(int textId, int register, View.OnClickListener... onClickLis) {
        TextView txRight = (TextView) getView().findViewById(R.id.tx_title_right);
        if (txRight != null) {
            // A textId of 0 hides the text; any other value is shown as a string resource.
            if (textId == 0) {
                txRight.setVisibility(View.GONE);
            } else {
                txRight.setVisibility(View.VISIBLE);
                txRight.setText(textId);
                // One listener passed in is used for both the text and the image. No listener, or
                // more than one, falls back to the default listener, which closes the host
                // activity.
                if (onClickLis != null && onClickLis.length == 1) {
                    txRight.setOnClickListener(onClickLis[0]);
                } else {
                    txRight.setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }
        ImageView imvRight = (ImageView) getView().findViewById(R.id.imv_title_right);
        if (imvRight != null) {
            if (register == 0) {
                imvRight.setVisibility(View.GONE);
            } else {
                imvRight.setVisibility(View.VISIBLE);
                imvRight.setImageResource(register);
                if (onClickLis != null && onClickLis.length == 1) {
                    imvRight.setOnClickListener(onClickLis[0]);
                } else {
                    imvRight.setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }

    }

    /**
     * 设置左边内容为文字还是图片-若点击事件不传则直接销毁当前activity
     * 默认可点击
     *
     * @param textId     若为文字 则传文字资源ID 不显示可传0
     * @param register   若为图片 则传图片资源ID 不显示可传0
     * @param onClickLis 点击事件 可不传
     */
    protected void setLeft(int textId, int register, View.OnClickListener... onClickLis) {
        // Works like setRight, but for the left slot of the title bar, using tx_title_left and
        // imv_title_left.
        TextView txRight = (TextView) getView().findViewById(R.id.tx_title_left);
        if (txRight != null) {
            if (textId == 0) {
                txRight.setVisibility(View.GONE);
            } else {
                txRight.setVisibility(View.VISIBLE);
                txRight.setText(textId);
                if (onClickLis != null && onClickLis.length == 1) {
                    txRight.setOnClickListener(onClickLis[0]);
                } else {
                    txRight.setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }
        ImageView imvRight = (ImageView) getView().findViewById(R.id.imv_title_left);
        if (imvRight != null) {
            if (register == 0) {
                imvRight.setVisibility(View.GONE);
            } else {
                imvRight.setVisibility(View.VISIBLE);
                imvRight.setImageResource(register);
                if (onClickLis != null && onClickLis.length == 1) {
                    imvRight.setOnClickListener(onClickLis[0]);
                } else {
                    imvRight.setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }

    }

    class OnTitleClickDefaultListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // getActivity is null once the fragment is detached, so this default action only works
            // while a host activity is attached.
            BaseFragment.this.getActivity().finish();
        }

    }


    private WaitDialog waitDialog;

    @Override
    public void hideWaitDialog(Request request) {
        if (waitDialog != null) {
            try {
                // The request list is this screen's own (WaitDialog.setOwner, by the net layer); the
                // dialog is dismissed only when the last tracked request is removed.
                if (WaitDialog.getRequestList().size() != 0) {
                    WaitDialog.removeRequest(request);
                    if (WaitDialog.getRequestList().size() == 0) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                }
            } catch (Exception e) {
                logger.error("hideWaitDialog error!");
            }
        }
    }

    @Override
    public WaitDialog showWaitDialog(String message, Request request) {
        // The dialog is created only once, and only while the host is active; later calls reuse
        // it.
        if (this.waitDialog == null && isActivityShowing()) {
            waitDialog = DialogHelper.getWaidDialog(this.getActivity(), message);
        }
        if (waitDialog != null) {
            if (!waitDialog.isShowing())
                waitDialog.show();
            // Each call registers its request, so the dialog stays visible until hideWaitDialog
            // has removed every registered request.
            WaitDialog.addRequest(request);
            return waitDialog;
        }
        // Returns null when no dialog exists and the host activity is gone or finishing.
        return null;
    }

    public boolean checkLogin() {
        // Uses the same rule as BaseApplication.checkLogin: a non-empty access_token and a stored
        // expiry in milliseconds that is later than now. It needs context, so it works only after
        // onCreate.
        SharedPreferences preferences = context.getSharedPreferences("JSGS", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(preferences.getString("access_token", ""))) return false;
        Long expires_in = Long.valueOf(preferences.getString("expiry", "0"));
        long timeInMillis = System.currentTimeMillis();
        long expiry = expires_in - timeInMillis;
        if (expiry > 0) return true;
        return false;
    }
    public void checkPermission(int requestCode) {
        // Below API 23, permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switch (requestCode) {
                    // Only code 101 is handled, and any other code does nothing. The request is
                    // sent only when fine location is not yet granted.
                    case 101:
                        if (!AndPermission.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            AndPermission.with(this)
                                    .requestCode(requestCode)
                                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                                    .send();
                        }
                        break;
                }
        }
    }

    public void getDeviceId(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code 1001 is matched in onRequestPermissionsResult to fill phone_id once
            // granted.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED){
                requestPermissions(
                        new String[]{Manifest.permission.READ_PHONE_STATE},1001);
            }else {
                CommConstant.phone_id = StatService.getTestDeviceId(context);
            }
        }else {
            // Below API 23, the device id is read at once into the shared CommConstant field.
            CommConstant.phone_id = StatService.getTestDeviceId(context);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_MULTIPLE_PERMISSIONS) {
            // AndPermission splits the results into granted and denied lists and then calls
            // onSucceed or onFailed.
            AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults,
                    new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantedPermissions) {
                            Intent intent = new Intent();
                            intent.setAction("refresh_dialog");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // Both outcomes send the same local refresh_dialog broadcast; only a
                            // denial also stores REJECT_LOCATION as true. commit writes at once,
                            // before the broadcast is sent.
                            context.getSharedPreferences("JSGS", Context.MODE_PRIVATE).edit().putBoolean("REJECT_LOCATION", true).commit();
                            Intent intent = new Intent();
                            intent.setAction("refresh_dialog");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    });
        }
        // Only the first result is checked, which matches the single READ_PHONE_STATE request made
        // in getDeviceId.
        if (requestCode == 1001&& grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CommConstant.phone_id = StatService.getTestDeviceId(context);
        }
    }


    public void jumpReissueCert(String userName,String idCard,String mobile){
        // 初始化证书SDK配置
        User.setUser("YOUR_SDK_USER", "YOUR_SDK_PASSWORD");
        BasePath.mobileSafeCore = true;
        BasePath.mobileFuWu = "http://portal.example:60107";
        BasePath.mobileSDKIP = "203.0.113.10";
        BasePath.mobileSDKPort = "7901";
        // On API 23 and above without phone-state permission, this call only requests the
        // permission. phone_id is then filled later in onRequestPermissionsResult and may not be
        // set yet when the download screen starts.
        getDeviceId();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);// 传入姓名
        bundle.putString("idCard", idCard);// 传入身份证号
        bundle.putString("phoneNum", mobile);// 传入手机号码
        bundle.putString("areaCode", "410001");// 传入区域代码
        bundle.putString("downloadType", "directDownload");// "directDownload"：直接下载
        bundle.putString("returnPath", "cn.gov.zenvimex.portal.activity.HomeActivity_");// 证书下载成功后回到指定Activity
        // The values are nested under the single extra key bundle, not added as top-level extras.
        intent.putExtra("bundle", bundle);
        intent.setClass(context, DownloadCertActivity.class);
        startActivity(intent);

    }

    public void certificationDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("您尚未完成实名认证，暂时无法使用此功能，是否现在就去实名认证？");
        builder.edtshow(false);
        // The positive button is labelled cancel and only closes the dialog; the negative button
        // leads to real-name registration.
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("去认证",
                new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        // A new Register with only its title set is passed as a Serializable under
                        // the key Register.
                        Register register = new Register();
                        bundle.putSerializable("Register", register);
                        register.setTitle("实名认证");
                        jumpNewActivity(RegisterCertificationActivity_.class, bundle);
                    }
                });
        builder.create("two").show();
    }
}
