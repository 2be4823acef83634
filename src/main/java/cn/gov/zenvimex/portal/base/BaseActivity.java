/*
 * Base activity for the portal's screens: it keeps login and annual-report state in the "JSGS"
 * preferences and listens for timeout broadcasts from onCreate until onDestroy. It also provides
 * title-bar, wait-dialog, navigation, toast and dialog helpers, plus signed HTTP calls for the
 * annual-report and province-verification features. Requests add an access token and a SHA-1
 * signature to their parameters, post through OkHttpRequest, and report back through dialogs,
 * broadcasts or IoListerner callbacks. The annualReportInfo field is the shared report model: it
 * is loaded from SharedPredUtil at creation, replaced by detail queries, and saved again after
 * updates. The numeric-input watchers share the intFlag/number/content fields, so the length check
 * must run before any revert or recompute step.
 */
package cn.gov.zenvimex.portal.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.CustomerServiceActivity_;
import cn.gov.zenvimex.portal.activity.HomeH5Activity;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.activity.PrivacyPolicyActivity_;
import cn.gov.zenvimex.portal.activity.ProvinceVerifyResultHandler;
import cn.gov.zenvimex.portal.activity.SplashActivity;
import cn.gov.zenvimex.portal.activity.jsqynb.LoginAnnualActivity_;
import cn.gov.zenvimex.portal.activity.register.RegisterCertificationActivity_;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.jsqynb.AnnualReportInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.AppReportLicence;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.IoListerner;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.util.ToastUtil;
import cn.gov.zenvimex.portal.utile.SharedPreferencesUtils;
import cn.gov.zenvimex.portal.view.DialogControl;
import cn.gov.zenvimex.portal.view.EmptyLayout;
import cn.gov.zenvimex.portal.view.FloatingMagnetView;
import cn.gov.zenvimex.portal.view.FloatingView;
import cn.gov.zenvimex.portal.view.MagnetViewListener;
import cn.gov.zenvimex.portal.view.PullToRefreshView;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.downloadcert.entity.User;
import com.quavovia.businessmodule.main.downloadcert.judgeCert.JudgeCertDown;
import com.quavovia.businessmodule.main.downloadcert.judgeCert.JudgeCertManage;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.FileHelper;
import com.quavovia.businessmodule.utils.Log;
import com.squareup.okhttp.Request;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseActivity extends FragmentActivity implements DialogControl {
    private static final Logger logger = LoggerFactory.getLogger(BaseActivity.class);
    /**
     * Name of the private SharedPreferences file that onCreate opens into preferences; the token,
     * expiry, login flag and id number used by the methods below are all read from or written to
     * this one file.
     */
    public static final String SP_NAME = "JSGS";

    /**
     * Set to this activity in onCreate and used by the helpers for resources, dialogs and toasts,
     * so those helpers only work after onCreate has run.
     */
    protected Context context;
    /**
     * default title click listener, closes the page
     */
    public class OnTitleClickDefaultListener implements View.OnClickListener {

        /**
         * Default title-bar click action: closes the page and plays the platform's slide-left-in /
         * slide-right-out animation; setRight and setLeft fall back to it when no single listener
         * is given.
         */
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        }
    }

    /**
     * Bound to the main looper, so the tip methods can be called from network callbacks or any
     * other thread and still show their toast on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Opened in onCreate and null before it; holds both "access_token" (used by checkLogin and
     * provinceVerify) and "ACCESS_TOKEN" (used by the annual-report requests), which are separate
     * keys.
     */
    public SharedPreferences preferences;
    /**
     * Created lazily by showWaitDialog and nulled by hideWaitDialog once the shared request list
     * on WaitDialog is empty, so one dialog covers several overlapping requests.
     */
    private WaitDialog waitDialog;
    /**
     * Never assigned here; a subclass must set it before calling either showEmptylayout overload.
     */
    public EmptyLayout emptyLayout;

    /**
     * Shared by loginTimeOut, which creates it once and reuses it, and by verifyErrorDialog, which
     * replaces it on each call; the button handlers of both dismiss whatever this field holds when
     * clicked.
     */
    private CustomDialog customDialog;
    /**
     * set year annual report info;
     */
    public AnnualReportInfo annualReportInfo;

    /**
     * Used both to register and to unregister broadcastReceiver, so onCreate must have set it
     * before onDestroy runs.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Handles the app-local "TIME_OUT" broadcast: it clears the stored token and expiry, then
     * shows the login-timeout dialog.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is called on the intent without a null check; the filter registered in
            // onCreate only lets through intents whose action is "TIME_OUT".
            if (intent.getAction().equals("TIME_OUT")) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("access_token", "");
                editor.putString("expiry", "");
                // commit() writes synchronously, so a checkLogin call made right after this
                // returns false because the token is already empty.
                editor.commit();
                loginTimeOut();

            }
        }
    };

    /**
     * Registered through the context (not the local manager) in onCreate, so it receives the
     * "ANNUAL_TIME_OUT" and "save_annualreportinf" broadcasts sent with sendBroadcast.
     */
    private final BroadcastReceiver annualBroadcastReceiver = new BroadcastReceiver() {
        // Set after the first broadcast, whatever its action, so each activity instance reacts to
        // at most one of these broadcasts during its life.
        private boolean flag = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!flag) {
                if (intent.getAction().equals("ANNUAL_TIME_OUT")) {
                    loginAnnualTimeOut();
                }
                // Turns a save notice into a "check_annualreportinfo" broadcast, the same action
                // queryAnnualReportDetail sends after refreshing the report.
                if (intent.getAction().equals("save_annualreportinf")) {
                    Intent intent1 = new Intent();
                    intent1.setAction("check_annualreportinfo");
                    sendBroadcast(intent1);
                }

                flag = true;
            }
        }
    };

    /**
     * mobile phone identifier;
     */
    private TelephonyManager tm;

    /**
     * Order matters here: the activity joins ActivityStack, context and preferences are set before
     * anything reads them, the cached annual report is restored, the certificate SDK fields are
     * configured, and both receivers are registered so onDestroy can unregister them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts this instance on the shared stack so finishAllActivity and finishActivities in the
        // timeout dialogs can close it later; onDestroy removes it again.
        ActivityStack.getInstance().addActivity(this);
        context = this;
        preferences = getSharedPreferences(SP_NAME, MODE_PRIVATE);

        // Restores the last annual report saved by SharedPredUtil.save; if nothing is stored,
        // annualReportInfo stays null and the annual helpers that read it need a later detail
        // query first.
        Object object = SharedPredUtil.get(context);
        if (object != null) {
            annualReportInfo = (AnnualReportInfo) object;
        }

        // Sets the certificate SDK's user and its BasePath connection fields; checkCert and
        // jumpReissueCert set the same values again before they use the SDK.
        User.setUser("SDK_USER", "SDK_PASSWORD");
        BasePath.mobileSafeCore=true;
        BasePath.mobileFuWu="http://www.portal.example:60107";
        BasePath.mobileSDKIP="203.0.113.10";
        BasePath.mobileSDKPort="7901";

        // 实例化广播
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // 动态注册接收广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TIME_OUT");
        // The timeout receiver uses the local broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager within this app reach it.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        // 监听年报退出登录
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("save_annualreportinf");
        intentFilter2.addAction("ANNUAL_TIME_OUT");
        // Both annual actions share one filter and one receiver, whose flag limits it to a single
        // reaction per activity.
        registerReceiver(annualBroadcastReceiver, intentFilter2);

        // tm is only assigned here; no method shown reads it.
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 前后台
     * @param context
     * @return
     */
    public boolean isBackground(Context context) {
        // Returns true only when the running-process list holds an entry with this package's name
        // whose importance is not IMPORTANCE_FOREGROUND; a null list or no matching entry gives
        // false.
        ActivityManager activityManager = (ActivityManager) getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The first matching process decides the result, so an app with one process gives true
            // exactly when that process is no longer in the foreground.
            if (appProcess.processName.equals(context.getPackageName()) && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Log.i("后台", appProcess.processName);
                return true;
            }
        }
        return false;
    }

   /**
    * Runs on every activity stop; the toast appears only when isBackground reports the app's
    * process has left the foreground, not when one screen simply covers another.
    */
   @Override
    protected void onStop() {
        super.onStop();
        if (isBackground(context)) {
            Toast.makeText(context, "江苏市监注册登记已经切换到后台", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows error type 101 with clicks disabled only when the view is on page 1 and the list is
     * non-null and empty; any later page or non-empty list gives type 103, and a null ptrl changes
     * nothing.
     */
    public void showEmptylayout(PullToRefreshView ptrl, List aList) {
        if (ptrl != null) {
            if (ptrl.getPage() == 1 && aList != null && aList.size() == 0) {
                emptyLayout.setErrortype(101);
                emptyLayout.setClickEnable(false);
            } else {
                emptyLayout.setErrortype(103);
            }
        }
    }

    /**
     * Same choice as the paging overload without the page check: an empty non-null list gives 101
     * with clicks disabled, and a null or non-empty list gives 103.
     */
    public void showEmptylayout(List aList) {
        if (aList != null && aList.size() == 0) {
            emptyLayout.setErrortype(101);
            emptyLayout.setClickEnable(false);
        } else {
            emptyLayout.setErrortype(103);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Each activity hides the floating view on resume, whatever its class, before the analytics
     * step.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getClass() == HomeH5Activity.class) {
            FloatingView.get().hide();
        } else {
            FloatingView.get().hide();
        }
        //统计分析
        if (this.getClass()!= PrivacyPolicyActivity_.class && this.getClass() != SplashActivity.class) {
            // The privacy-policy and splash screens are left out of StatService page tracking;
            // onPause uses the same condition so every onResume call here has a matching onPause
            // call.
            StatService.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计分析-返回
        if (this.getClass()!= PrivacyPolicyActivity_.class && this.getClass() != SplashActivity.class) {
            StatService.onPause(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }

    /**
     * 设置完成能看的textview的颜色
     *
     * @param view
     */
    public void setFinishColor(TextView view) {
        // The three color helpers each set one color resource through the context field, so they
        // must not be called before onCreate.
        view.setTextColor(context.getResources().getColor(R.color.text_color));
    }

    /**
     * 年报设置完成能看的textview的颜色
     *
     * @param view
     */
    public void setAnnualFinishColor(TextView view) {
        view.setTextColor(context.getResources().getColor(R.color.input_color));
    }

    /**
     * 设置未完成能看的textview的颜色
     * @param view
     */
    public void setUnfinishedColor(TextView view) {
        view.setTextColor(context.getResources().getColor(R.color.red));
    }

    /**
     * @param activity
     * @param colorResId e.g. android.R.color.black
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // Any exception, such as a bad color resource id, is caught and logged, so the call leaves
        // the status bar unchanged instead of crashing the caller.
        try {
            // Status-bar coloring needs Lollipop or later; on older versions the call does
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            }
        } catch (Exception e) {
            logger.error("setWindowStatusBarColor error!");
        }
    }

    @Override
    protected void onDestroy() {
        // Removal from ActivityStack and unregistering both receivers happen before
        // super.onDestroy, matching the registrations made in onCreate.
        ActivityStack.getInstance().removeActivity(this);
        // 取消广播注册
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        // The annual receiver was registered with registerReceiver, so it is removed with
        // unregisterReceiver and not through the local manager.
        unregisterReceiver(annualBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 设置透明状态栏
     *
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Example: with flags holding only FLAG_TRANSLUCENT_STATUS, on=false clears that bit to
        // give 0, while on=true ORs it in and leaves other flags as they were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Looks up the shared title view by id; layouts without tx_title_center are ignored without
     * error, and the String overload below behaves the same way.
     */
    protected void setTitleText(@StringRes int titleResId) {
        TextView titleCenter = (TextView) findViewById(R.id.tx_title_center);
        if (titleCenter != null) {
            titleCenter.setText(titleResId);
        }
    }

    protected void setTitleText(String title) {
        TextView titleCenter = (TextView) findViewById(R.id.tx_title_center);
        if (titleCenter != null) {
            titleCenter.setText(title);
        }
    }

    /**
     * set top right
     *
     * @param textRsd text,if textRsd == 0 visibility = GONE
     * @param imvRsd  icon,if imvRsd == 0 visibility = GONE
     */
    protected void setRight(@StringRes int textRsd, @DrawableRes int imvRsd, View.OnClickListener... listener) {
        // The text view and the icon are set up on their own: a 0 resource hides that part, and
        // each visible part gets the listener or the default closing listener.
        TextView rightText = (TextView) findViewById(R.id.tx_title_right);
        if (rightText != null) {
            if (textRsd == 0) {
                rightText.setVisibility(View.GONE);
            } else {
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(textRsd);
                // The varargs listener is used only when exactly one is passed; zero or two or
                // more listeners fall back to the default closing listener.
                if (listener != null && listener.length == 1) {
                    rightText.setOnClickListener(listener[0]);
                } else {
                    rightText.setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }

        ImageView rightImage = (ImageView) findViewById(R.id.imv_title_right);
        RelativeLayout layoutRight = (RelativeLayout) findViewById(R.id.layout_right);
        // Visibility and click handling go to the enclosing layout_right rather than the image, so
        // the whole right area is the tap target; the layout is assumed to exist whenever the
        // image does.
        if (rightImage != null) {
            if (imvRsd == 0) {
                layoutRight.setVisibility(View.GONE);
            } else {
                layoutRight.setVisibility(View.VISIBLE);
                rightImage.setImageResource(imvRsd);
                if (listener != null && listener.length == 1) {
                    layoutRight.setOnClickListener(listener[0]);
                } else {
                    layoutRight.setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }
    }

    /**
     * default click listener, closes the page
     */
    public class OnRightClickDefaultListener implements View.OnClickListener {

        /**
         * Same close-and-animate behavior as OnTitleClickDefaultListener; setLeft uses it as the
         * default for the left icon area.
         */
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * set top left
     *
     * @param textRsd text,if textRsd == 0 visibility = GONE
     * @param imvRsd  icon,if ivmRsd == 0 visibility = GONE
     */
    protected void setLeft(@StringRes int textRsd, @DrawableRes int imvRsd, View.OnClickListener... listener) {
        // Mirrors setRight for the left side: a 0 resource hides the text or the icon layout, and
        // a single listener replaces the default close action.
        TextView leftText = (TextView) findViewById(R.id.tx_title_left);
        if (leftText != null) {
            if (textRsd == 0) {
                leftText.setVisibility(View.GONE);
            } else {
                leftText.setVisibility(View.VISIBLE);
                leftText.setText(textRsd);
                if (listener != null && listener.length == 1) {
                    leftText.setOnClickListener(listener[0]);
                } else {
                    leftText.setOnClickListener(new OnTitleClickDefaultListener());
                }
            }
        }

        ImageView leftImage = (ImageView) findViewById(R.id.imv_title_left);
        RelativeLayout layoutLeft = (RelativeLayout) findViewById(R.id.layout_left);
        if (leftImage != null) {
            if (imvRsd == 0) {
                layoutLeft.setVisibility(View.GONE);
            } else {
                layoutLeft.setVisibility(View.VISIBLE);
                leftImage.setImageResource(imvRsd);
                if (listener != null && listener.length == 1) {
                    layoutLeft.setOnClickListener(listener[0]);
                } else {
                    // The left icon area defaults to OnRightClickDefaultListener, while the left
                    // text defaults to OnTitleClickDefaultListener; both close the page the same
                    // way.
                    layoutLeft.setOnClickListener(new OnRightClickDefaultListener());
                }
            }
        }
    }

    /**
     * Removes one finished request from the static WaitDialog request list and dismisses the
     * dialog only when that list becomes empty; errors are logged and swallowed.
     */
    @Override
    public void hideWaitDialog(Request request) {
        if (waitDialog != null) {
            try {
                // Example: two requests started with showWaitDialog give a list of size 2; the
                // first hide leaves 1 and the dialog stays, and the second hide leaves 0,
                // dismisses it and clears the field.
                if (WaitDialog.getRequestList().size() != 0) {
                    WaitDialog.removeRequest(request);

                    // Nulling the field after dismiss makes the next showWaitDialog build a fresh
                    // dialog with its own message.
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

    /**
     * Creates the dialog on first use and shows it unless it is already visible or the activity is
     * finishing; every call records its request so hideWaitDialog can count open requests.
     */
    @SuppressLint("NewApi")
    @Override
    public WaitDialog showWaitDialog(String message, Request request) {
        if (waitDialog == null) {
            waitDialog = DialogHelper.getWaidDialog(this, message);
        }
        if (waitDialog != null) {
            // The isFinishing check keeps a late network start from trying to show a dialog on an
            // activity that is closing.
            if (!waitDialog.isShowing() && !isFinishing()) {
                waitDialog.show();
            }
            // The request is added even when the dialog was already showing, which is how
            // overlapping requests keep the dialog open until the last one ends.
            WaitDialog.addRequest(request);
            return waitDialog;
        }
        return null;
    }


    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target to the front of the
     * task instead of starting a second one; extras are attached only when exactly one bundle is
     * passed.
     */
    public void jumpNewActivity(Class<?> cls, Bundle... bundle) {
        Intent intent = new Intent();
        intent.setClass(this.context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (bundle != null && bundle.length == 1) {
            intent.putExtras(bundle[0]);
        }
        startActivity(intent);
    }

    /**
     * Same intent setup as jumpNewActivity, but started for a result so onActivityResult receives
     * requestCode; with reorder-to-front, an existing instance is moved rather than recreated.
     */
    public void jumpNewActivityForResult(Class<?> cls, int requestCode, Bundle... bundle) {
        Intent intent = new Intent();
        intent.setClass(this.context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (bundle != null && bundle.length == 1) {
            intent.putExtras(bundle[0]);
        }
        startActivityForResult(intent,requestCode);
    }

    /**
     * Posts to the main-thread handler, so the long toast shows even when called from a worker
     * thread; the String overload below does the same.
     */
    public void tip(@StringRes int strId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(BaseActivity.this.context, strId, Toast.LENGTH_LONG);
            }
        });
    }

    public void tip(final String str) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(BaseActivity.this.context, str, Toast.LENGTH_LONG);
            }
        });

    }

    /**
     * Starts the target through the given context with no flags and no extras, unlike
     * jumpNewActivity, which always adds reorder-to-front.
     */
    public void startActivity(Context context, Class<?> tClass) {
        startActivity(context, tClass, null);
    }

    /**
     * The bundle is optional; null starts the activity with no extras.
     */
    public void startActivity(Context context, Class<?> tClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, tClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Back always finishes the activity without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (waitDialog != null) {
            // Clears the static request list shared by all wait dialogs, so requests still
            // outstanding no longer keep a dialog open; any later hideWaitDialog finds the list
            // empty and does nothing.
            WaitDialog.getRequestList().clear();
        }

    }


    /**
     * Returns true when the focused view is an EditText and the touch falls outside its window
     * bounds, which is the signal to hide the keyboard; a non-EditText or null view gives false.
     */
    public boolean isClickEt(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            // Example: an EditText at window position (100, 200) sized 300 by 50 covers x 100 to
            // 400 and y 200 to 250; a touch at (50, 220) lies outside and gives true.
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], right = left + view.getWidth(), bottom = top
                    + view.getHeight();
            // The comparisons are strict, so a touch exactly on an edge counts as outside the
            // field.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * On ACTION_DOWN, tapping outside the focused EditText hides the keyboard and normal dispatch
     * continues; other events go to the window first and fall back to onTouchEvent when the window
     * does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isClickEt returns false for a null focus, so v is non-null whenever the keyboard is
            // hidden here.
            if (isClickEt(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Mirrors the platform's default dispatch for moves and ups: the window's view tree first,
        // then the activity's own touch handler.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 登录超时
     */
    void loginTimeOut() {
        // The dialog is built once and kept in customDialog; later timeouts only show it again,
        // and it cannot be cancelled, so the user must confirm.
        if (customDialog == null) {
            CustomDialog.Builder customuilder = new CustomDialog.Builder(context);
            customuilder.setTitle(R.string.time_out);
            customuilder.edtshow(false);
            // Confirming closes every activity on ActivityStack and then opens the login screen
            // with reorder-to-front.
            customuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    customDialog.dismiss();
                    ActivityStack.getInstance().finishAllActivity();
                    jumpNewActivity(LoginActivity_.class);
                }
            });
            customDialog = customuilder.create("one");
            customDialog.setCancelable(false);
        }
        customDialog.show();
    }


    /**
     * Logged in means a non-empty "access_token" and a stored "expiry" time in milliseconds still
     * later than now; the timeout receiver clears both keys, so the empty-token check returns
     * false before the expiry is parsed.
     */
    public boolean checkLogin() {
        String token = preferences.getString("access_token", "");
        if (token.isEmpty()) {
            return false;
        }
        // Example: an expiry of 5000 ms more than the current time gives i = 5000 and true; an
        // expiry equal to now gives 0 and false.
        Long expiry = Long.valueOf(preferences.getString("expiry", "0"));

        long l = System.currentTimeMillis();

        long i = expiry - l;

        return i > 0;
    }

    /**
     * Runs the certificate SDK's person check for the stored "idNumber" and reports to the handler
     * through the SDK's callback; the handler is not called when the check itself throws.
     */
    protected void checkCert(final CertificateCheckResultHandler handler) {
        User.setUser("SDK_USER", "SDK_PASSWORD");
        BasePath.mobileSafeCore=true;
        BasePath.mobileFuWu="http://www.portal.example:60107";
        BasePath.mobileSDKIP="203.0.113.10";
        BasePath.mobileSDKPort="7901";

        // 获取我方返回的设备号
        getDeviceId_2();
        // 校验证书
        String s;
        JudgeCertDown JudgeCertDown = new JudgeCertDown();
        try {
            // An empty string is passed when no id number was saved; the SDK then decides the
            // result.
            s = preferences.getString("idNumber", "");
            JudgeCertDown.judgeCertDown(context, "person", s, new JudgeCertManage() {
                @Override
                public void result(Map<String, String> stringStringMap) {
//                如果errorCode等于0，证明证书是存在的
                    errorCode = stringStringMap.get("errorCode");
                    String msg = stringStringMap.get("errorInfo");
                    // Only an errorCode of exactly "0" counts as a present certificate; a missing
                    // code or any other value gives false.
                    boolean b = errorCode != null && errorCode.equals("0");
                    Log.i("Result", ">>>>Result: " + errorCode + " ----- " + msg);
                    handler.handleResult(b);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the check are logged and shown as a long toast
            // through the application context.
            logger.error("checkCerts: JSONArray cannot be cast to JSONObject");
            ToastUtil.show(BaseApplication.getContext(), R.string.check_up_certificate_fail, Toast.LENGTH_LONG);
        }
    }

    /**
     * Stores StatService.getTestDeviceId in CommConstant.phone_id and in the "PH_DeviceId"
     * preference; on Marshmallow and later it first needs READ_PHONE_STATE, and without it only
     * starts a permission request with code 1001.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getDeviceId_2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            // 检查该权限是否已经获取
            int i = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1001);
            } else {
                // When the permission is already granted, the id is set and saved right away, so
                // the SDK calls that follow in checkCert and jumpReissueCert have it.
                CommConstant.phone_id = StatService.getTestDeviceId(context);
                SharedPreferencesUtils.setParam(this, "PH_DeviceId", CommConstant.phone_id + "");
                Log.d("--------2222------------PH_DeviceId", CommConstant.phone_id);
            }
        } else {
            CommConstant.phone_id = StatService.getTestDeviceId(context);
            SharedPreferencesUtils.setParam(this, "PH_DeviceId", CommConstant.phone_id + "");
            Log.d("--------1111------------PH_DeviceId", CommConstant.phone_id);
        }
    }

    /**
     * Handles request 1001 from getDeviceId_2: a granted first result sets CommConstant.phone_id,
     * but unlike getDeviceId_2 it does not write the "PH_DeviceId" preference.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // 判断是否获得成功
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommConstant.phone_id = StatService.getTestDeviceId(context);
            }
        }
    }

    /**
     * Written by the SDK callbacks in checkCert and CheckLicense and read by CheckLicense after
     * its check is started.
     */
    private String errorCode;

    /**
     * Returns true only when "license.txt" exists through FileHelper, the code is non-empty, and
     * errorCode is null or "0" at the moment it is checked after the company check is started.
     */
    public boolean CheckLicense(String code) {
        boolean yes = new FileHelper(this).existsFile("license.txt");
        boolean b = false;
        // With a missing license file or an empty or null code, the SDK is not called and the
        // result is false.
        if (yes && code != null && !code.isEmpty()) {
            JudgeCertDown judgeCertDown = new JudgeCertDown();
            judgeCertDown.judgeCertDown(context, "company", code, new JudgeCertManage() {
                @Override
                public void result(Map<String, String> stringStringMap) {
                    errorCode = stringStringMap.get("errorCode");
                    String msg = stringStringMap.get("errorInfo");
                    Log.i("Result", ">>>>Result: " + errorCode + " ----- " + msg);
                }
            });
            if (errorCode == null || errorCode.equals("0")) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Two-button dialog; confirm finishes the given activity and opens real-name registration with
     * a new Register titled for certification, and cancel only dismisses.
     */
    public void downCerDialog(final Activity activity) {
        CustomDialog.Builder customuilder = new CustomDialog.Builder(context);
        customuilder.setTitle(R.string.certified_dialog);
        customuilder.edtshow(false);
        customuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The passed activity is finished before the jump, and the jump itself uses this
                // activity's context.
                activity.finish();
                Bundle bundle = new Bundle();
                Register register = new Register();
                bundle.putSerializable("Register", register);
                register.setTitle("实名认证");
                jumpNewActivity(RegisterCertificationActivity_.class, bundle);
            }
        });
        CustomDialog customDialog = customuilder.create("two");
        customDialog.show();
    }


    /**
     * Configures the certificate SDK, fetches the device id, then opens the SDK's download screen
     * with the user's name, id card and phone number, a fixed area code, direct-download mode and
     * a return class name.
     */
    public void jumpReissueCert(String userName, String idNum, String phoneNum) {
        User.setUser("SDK_USER", "SDK_PASSWORD");
        BasePath.mobileSafeCore=true;
        BasePath.mobileFuWu="http://www.portal.example:60107";
        BasePath.mobileSDKIP="203.0.113.10";
        BasePath.mobileSDKPort="7901";

        // 获取我方返回的设备号
        getDeviceId_2();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("idCard", idNum);
        bundle.putString("phoneNum", phoneNum);
        // 按区域下载设置在此设置,江苏省的区域为410001
        bundle.putString("areaCode", "410001");
        // 启动模式
        bundle.putString("downloadType", "directDownload");
        // 返回路径
        bundle.putString("returnPath", "cn.gov.zenvimex.portal.activity.HomeActivity_");
        // The SDK screen reads its arguments from a nested bundle under the "bundle" extra, not
        // from top-level extras.
        intent.putExtra("bundle", bundle);
        intent.setClass(getApplication(), DownloadCertActivity.class);
        startActivity(intent);
    }

    /**
     * 签名失败dialog;
     *
     * @param
     */
    public void SignErrorDialog(String errorCode) {
        // Shows the signing error code in the title with a single confirm button that only
        // dismisses.
        CustomDialog.Builder customuilder = new CustomDialog.Builder(context);
        customuilder.setTitle("签名失败;错误代码(" + errorCode + ")");
        customuilder.edtshow(false);
        customuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        CustomDialog customDialog = customuilder.create("one");
        customDialog.show();
    }


    /**
     * Adds the stored "access_token" to the caller's map, signs it and posts it; success calls the
     * handler with true, a network error calls it with false, and server-side failures show a
     * dialog or toast without calling the handler.
     */
    public void provinceVerify(final Map<String, String> param, final ProvinceVerifyResultHandler handler) {
        param.put("access_token", preferences.getString("access_token", ""));
        // The sign is computed from the map after the token is added, then added last, so it is
        // not part of its own input; the caller's map is changed in place.
        param.put("sign", SHA1.signRequestParameters(param));
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/user/province_verify")
                .params(param).post(new ResultCallback<Response>() {
                    @Override
                    public void onError(Request request, Exception error) {

                        handler.handleResult(false);
                    }

                    @Override
                    public void onResponse(Response response) {
                        // A null response is ignored and the handler is never called.
                        if (response != null) {
                            if (response.getCode() == 1) {
                                // Code 1 with an unsuccessful body prefers the body's message;
                                // when it is empty, the error code is turned into text by
                                // ErrorcodeUtil.
                                if (!response.getBody().getSuccess()) {
                                    //  如果有debug所添加字段-message,撇开错误码单独展示
                                    if (!TextUtils.isEmpty(response.getBody().getMessage())) {
                                        verifyErrorDialog(response.getBody().getMessage());
                                    } else {
                                        verifyErrorDialog(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                    }
                                } else {
                                    handler.handleResult(response.getBody().getSuccess());
                                }
                            } else {
                                // A response code other than 1 is shown as a toast through tip.
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }
                    }
                }, this, null);


    }

    /**
     * 验证的错误信息
     *
     * @param msg
     */
    public void verifyErrorDialog(String msg) {
        // Builds a fresh non-cancelable dialog into the shared customDialog field each time; its
        // button dismisses whatever that field holds when clicked.
        CustomDialog.Builder customuilder = new CustomDialog.Builder(this);
        customuilder.setTitle(msg);
        customuilder.edtshow(false);
        customuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                customDialog.dismiss();
            }
        });

        customDialog = customuilder.create("one");
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * 登录超时-年报专用
     */
    void loginAnnualTimeOut() {
        // Unlike loginTimeOut, a new dialog is built on every call and can be cancelled;
        // confirming runs ActivityStack.finishActivities and opens the annual-report login.
        CustomDialog.Builder customuilder = new CustomDialog.Builder(context);
        customuilder.setTitle(R.string.time_out);
        customuilder.edtshow(false);
        customuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismiss comes before closing the pages and jumping, so the dialog is not left
                // attached to a finishing activity.
                dialog.dismiss();
                // 关闭所有页面
                ActivityStack.getInstance().finishActivities();
                jumpNewActivity(LoginAnnualActivity_.class);
            }
        });
        CustomDialog customDialog = customuilder.create("one");
        customDialog.show();
    }

    /**
     * @param status
     */
    public void promptDialog(final String status) {
        // Confirm triggers the action picked by status and then dismisses; cancel only dismisses.
        CustomDialog.Builder customuilder = new CustomDialog.Builder(this.context);
        customuilder.setTitle(R.string.submit_publicity);
        customuilder.edtshow(false);
        customuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "01" re-submits the current annualReportInfo through updateOpenedReport, "02"
                // opens the report by its identifier, and any other status only closes the dialog.
                if (status.equals("01")) {
                    updateOpenedReport();
                } else if (status.equals("02")) {
                    openReport(annualReportInfo.getIdentifier());
                }
                dialog.dismiss();
            }
        });
        customuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog customDialog = customuilder.create("two");
        customDialog.show();
    }


    /**
     * 保存之后公示
     */
    public void openReport(String identifier) {
        // Posts report_id, the token and a sign to the open-report endpoint; on success it
        // broadcasts "REPORT_LIST" and shows the publicity-success dialog, which closes the page.
        Map<String, String> map = new HashMap<>();
        map.put("report_id", identifier);
        // The annual-report calls read the upper-case "ACCESS_TOKEN" key, which is separate from
        // the "access_token" used by checkLogin and provinceVerify.
        String token = preferences.getString("ACCESS_TOKEN", "");
        map.put("access_token", token);

        // The sign is built in two steps, a parameter string from the map and then its SHA-1
        // digest, and is added after so it is not signed itself.
        String sign = ShA1Util.signRequestParameters(map);
        sign = ShA1Util.shA1Digest(sign);

        map.put("sign", sign);

        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/open")
                .params(map).post(new ResultCallback<ResponseDetail<AnnualReportInfo>>() {
                    // Network errors are ignored here: no dialog and no callback.
                    @Override
                    public void onError(Request request, Exception error) {
                    }

                    @Override
                    public void onResponse(ResponseDetail<AnnualReportInfo> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                // A successful response sends "REPORT_LIST" as a global broadcast
                                // before the success dialog is shown.
                                if (response.getBody().getSuccess()) {
                                    Intent intent = new Intent();
                                    intent.setAction("REPORT_LIST");
                                    sendBroadcast(intent);
                                    publicitySuccess();
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * 将年报信息更新到服务器
     */
    public void updateOpenedReport() {
        //获取token和签名处理
        Map map = new HashMap<String, String>();
        // Only the token is signed here; sign and token go in the query string, while the whole
        // annualReportInfo is sent as the JSON body.
        String token = preferences.getString("ACCESS_TOKEN", "");
        map.put("access_token", token);
        String sign = ShA1Util.signRequestParameters(map);
        sign = ShA1Util.shA1Digest(sign);
        // 发送请求
        String json = new Gson().toJson(annualReportInfo).toString();
        // On success the returned identifier is stored on annualReportInfo and saved, then
        // "REPORT_LIST" is broadcast and the success dialog closes the page; failures show
        // errorDialog.
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/correct_report" + "?sign=" + sign + "&" + "access_token=" + preferences.getString("ACCESS_TOKEN", ""))
                .json(json)
                .postJson(new ResultCallback<ResponseDetail<String>>() {
                    @Override
                    public void onError(Request request, Exception error) {

                    }

                    @Override
                    public void onResponse(ResponseDetail<String> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    String identifier = response.getBody().getData();
                                    // Keeping the new identifier and saving the model lets later
                                    // openReport and saveLicenseList calls use it, including after
                                    // a restart through onCreate.
                                    annualReportInfo.setIdentifier(identifier);
                                    SharedPredUtil.save(context, annualReportInfo);
                                    Intent intent = new Intent();
                                    intent.setAction("REPORT_LIST");
                                    sendBroadcast(intent);
                                    publicitySuccess();
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                            }
                        }
                    }
                }, this, null);

    }

    /**
     * 获取年报详情
     *
     * @param reportId
     */
    public void queryAnnualReportDetail(String reportId, PullToRefreshView ptrl) {
        // Convenience overload that passes no listener.
        queryAnnualReportDetail(reportId, ptrl, null);
    }

    /**
     * 获取年报详情
     *
     * @param reportId
     */
    public void queryAnnualReportDetail(String reportId, PullToRefreshView ptrl, final cn.gov.zenvimex.portal.util.IoListerner<AnnualReportInfo> listerner) {
        // Loads the report by id and, on success, replaces and saves annualReportInfo, sends two
        // broadcasts and calls the optional listener with true; failures show errorDialog and do
        // not call the listener.
        Map<String, String> map = new HashMap<>();
        map.put("report_id", reportId);
        String token = preferences.getString("ACCESS_TOKEN", "");
        map.put("access_token", token);

        String sign = ShA1Util.signRequestParameters(map);
        sign = ShA1Util.shA1Digest(sign);

        map.put("sign", sign);

        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/report/details")
                .params(map).post(new ResultCallback<ResponseDetail<AnnualReportInfo>>() {
                    @Override
                    public void onError(Request request, Exception error) {
                    }

                    @Override
                    public void onResponse(ResponseDetail<AnnualReportInfo> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    // The data from the server replaces the shared model outright,
                                    // so edits not yet sent are lost.
                                    annualReportInfo = response.getBody().getData();
                                    SharedPredUtil.save(context, annualReportInfo);
                                    // 年报数据请求发送广播
                                    Intent intent = new Intent();
                                    // Both broadcasts go out after the model is saved, so
                                    // receivers that read SharedPredUtil see the new data.
                                    intent.setAction("check_annualreportinfo");
                                    sendBroadcast(intent);
                                    // 年报详情页数据
                                    Intent intent2 = new Intent();
                                    intent2.setAction("annualreportinfo_detail");
                                    sendBroadcast(intent2);
                                    // The listener is optional and called only on success; ptrl is
                                    // passed to the request builder along with the callback.
                                    if (listerner != null) {
                                        listerner.onFinish(true, annualReportInfo);
                                    }
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                            }
                        }
                    }
                }, this, ptrl);
    }

    /**
     * 公示提交之后显示
     */
    void publicitySuccess() {
        // The confirm button closes this activity after dismissing, so a successful publish ends
        // the current screen.
        CustomDialog.Builder customuilder = new CustomDialog.Builder(context);
        customuilder.setTitle(R.string.publicity_success);
        customuilder.edtshow(false);
        customuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        CustomDialog customDialog = customuilder.create("one");
        customDialog.show();
    }

    /**
     * Turns a string of the form A-B-C into A年B月C日; an empty string gives null, and the input must
     * contain at least two dashes so that three parts exist.
     */
    public String changeChinese(String time) {
        if (!time.isEmpty()) {
            String[] strings = time.split("-");
            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append(strings[0]).append("年").append(strings[1]).append("月").append(strings[2]).append("日");
            return stringBuffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Shared by both watcher builders; set from toastShow on each call and cleared after the first
     * over-length toast, so that toast shows once per setup.
     */
    private boolean isShow = false;
    /**
     * Integer part of the latest input, written by numberLengthCheck and read by the watchers'
     * toast and compute steps.
     */
    private String number;
    private String decimal;
    /**
     * Set by numberLengthCheck to 2 for valid input and 1 when a limit is exceeded; getNumber can
     * also set it to 1, and a value of 1 makes afterTextChanged put back the previous text.
     */
    private int intFlag;

    /**
     * Snapshot of the field's text taken in beforeTextChanged, used as the value to restore when
     * the new input fails the length check.
     */
    private String content;

    /**
     * checkCharacter
     *
     * @param left
     * @param right
     */
    public void checkCharacterLength(final EditText editText, final int left, final int right, boolean toastShow) {
        // Adds a watcher that enforces at most left integer digits and right decimal digits by
        // putting back the previous text, and can show one toast when the integer part passes four
        // digits.
        isShow = toastShow;
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Must run before the toast check, since it sets number and intFlag for this
                // change.
                numberLengthCheck(s, left, right);
                // Both the shared isShow and this call's toastShow must be true, and isShow is
                // cleared after the first toast.
                if (isShow && toastShow) {
                    if (number.length() > 4) {
                        tip(R.string.capi_error);
                        isShow = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Taken before each edit so a rejected edit can be undone in afterTextChanged.
                content = editText.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restoring the text calls the watcher again with the old text, which passes the
                // check when the old text did, and the cursor is moved to the end.
                if (intFlag == 1) {
                    editText.setText(content);
                    editText.setSelection(editText.length());
                }
            }
        });
    }

    /**
     * Last value produced by getNumber; it is also returned unchanged when a call sets intFlag to
     * 1.
     */
    private String result;
    private String rateDollar;
    private String rateRmb;
    private String contributive;
    private String resultsDollar;
    private String formerDollar;
    private String formerRmb;
    private String resultsRmb;
    /**
     * Re-entry guard: while afterTextChanged sets text on the field or its linked fields, nested
     * beforeTextChanged and afterTextChanged calls return at once so the snapshots are not
     * overwritten.
     */
    private boolean isChanged = false;

    /**
     * Length-checked amount field that also fills former_one and former_two with the amount times
     * the rates in rate_one and rate_two, or puts back all three values when the input or a
     * product goes over its limit.
     */
    public void checkLenth(final EditText editText, final int left, final int right, boolean toastShow, final EditText rate_one, final EditText former_one, final EditText rate_two, final EditText former_two) {
        isShow = toastShow;
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sets intFlag and number first; the products below are computed only while the
                // input is still valid.
                numberLengthCheck(s, left, right);
                if (intFlag != 1) {
                    if (rateDollar != null && !rateDollar.isEmpty()) {
                        if (!number.isEmpty()) {
                            contributive = s.toString();
                            // Example: rate "7.1" and input "100" multiply to "710.0", which
                            // getNumber keeps because 3 integer digits and 1 decimal are within 16
                            // and 6.
                            BigDecimal bigDecimal = new BigDecimal(rateDollar);
                            BigDecimal bigDecimal1 = new BigDecimal(contributive);
                            resultsDollar = bigDecimal.multiply(bigDecimal1).toString();
                            // The dollar product may have up to 16 integer digits and 6 decimals;
                            // an over-limit result sets intFlag to 1, which skips the rmb product
                            // and makes afterTextChanged undo the change.
                            resultsDollar = getNumber(resultsDollar, 1, 16, 6);
                        }
                    }
                    if (intFlag != 1) {
                        if (rateRmb != null && !rateRmb.isEmpty()) {
                            if (!number.isEmpty()) {
                                contributive = s.toString();
                                BigDecimal bigDecimal = new BigDecimal(rateRmb);
                                BigDecimal bigDecimal1 = new BigDecimal(contributive);
                                resultsRmb = bigDecimal.multiply(bigDecimal1).toString();
                                // The rmb product uses a 12-digit integer limit with the same 6
                                // decimals.
                                resultsRmb = getNumber(resultsRmb, 2, 12, 6);
                            }
                        }
                    }
                }
                if (isShow && toastShow) {
                    if (number.length() > 4) {
                        tip(R.string.capi_error);
                        isShow = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped while this watcher is writing text itself, so the snapshots still hold
                // the values from before the user's edit.
                if (isChanged) {
                    return;
                }
                content = editText.getText().toString();
                if (rate_one != null) {
                    rateDollar = rate_one.getText().toString();
                }
                if (rate_two != null) {
                    rateRmb = rate_two.getText().toString();
                }
                if (former_one != null) {
                    formerDollar = former_one.getText().toString();
                }

                if (former_two != null) {
                    formerRmb = former_two.getText().toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is set before any setText below and cleared at the end, keeping the
                // nested watcher calls from running these steps again.
                if (isChanged) {
                    return;
                } else {
                    isChanged = true;
                }
                // On rejection the amount field and any saved non-empty original values of the
                // linked fields are put back.
                if (intFlag == 1) {
                    editText.setText(content);
                    editText.setSelection(content.length());
                    if (formerDollar != null && !formerDollar.isEmpty()) {
                        if (former_one != null) {
                            former_one.setText(formerDollar);
                        }
                    }
                    if (formerRmb != null && !formerRmb.isEmpty()) {
                        if (former_two != null) {
                            former_two.setText(formerRmb);
                        }
                    }
                } else {
                    // On acceptance only non-empty computed products are written; an empty rate
                    // leaves its linked field unchanged.
                    if (resultsDollar != null && !resultsDollar.isEmpty()) {
                        if (former_one != null) {
                            former_one.setText(resultsDollar);
                        }
                    }
                    if (resultsRmb != null && !resultsRmb.isEmpty()) {
                        if (former_two != null) {
                            former_two.setText(resultsRmb);
                        }
                    }

                }
                // Cleared last so the next user edit is processed normally.
                isChanged = false;
            }
        });
    }

    /**
     * Checks a product against leftNumber integer and rightNumber decimal digits, rounds extra
     * decimals half-up on the first dropped digit, and shows a type-specific error dialog when the
     * limit is passed.
     */
    private String getNumber(String str, int type, int leftNumber, int rightNumber) {
        if (str != null && !str.isEmpty()) {
            if (str.contains(".")) {
                // A string ending in "." splits into one part and goes to the branch below.
                if (str.split("\\.").length > 1) {
                    // Too many integer digits sets intFlag to 1 and leaves result unchanged.
                    if (str.split("\\.")[0].length() > leftNumber) {
                        intFlag = 1;
                    } else {
                        if (str.split("\\.")[1].length() > rightNumber) {
                            // Example with rightNumber 6: "1.23456789" drops after "234567"; the
                            // next digit 8 is at least 5, so 0.000001 is added to give "1.234568".
                            int i = Integer.valueOf(str.split("\\.")[1].substring(rightNumber, rightNumber + 1));
                            if (i < 5) {//小于5，直接去掉
                                result = str.split("\\.")[0] + "." + str.split("\\.")[1].substring(0, rightNumber);
                            } else {//不小于5，去掉，保留的末位加1
                                BigDecimal bigDecimal = new BigDecimal(str.split("\\.")[0] + "." + str.split("\\.")[1].substring(0, rightNumber));
                                // The added step is fixed at 0.000001, which matches the six
                                // decimals both callers pass.
                                String s2 = bigDecimal.add(new BigDecimal("0.000001")).toString();
                                // The rounded string is also length-checked: more than leftNumber
                                // + rightNumber + 1 characters (integer digits, point, decimals)
                                // sets intFlag to 1.
                                if (s2.length() > leftNumber + rightNumber + 1) {
                                    intFlag = 1;
                                } else {
                                    result = bigDecimal.add(new BigDecimal("0.000001")).toString();
                                }
                            }
                        } else {
                            result = str;
                        }
                    }
                } else {
                    // For a trailing point such as "123.", the allowed length is leftNumber digits
                    // plus the point.
                    if (str.length() > leftNumber + 1) {
                        intFlag = 1;
                    } else {
                        result = str;
                    }
                }
            } else {
                // A whole number with more than leftNumber digits is rejected; for example 17
                // digits against 16.
                if (str.length() > leftNumber) {
                    intFlag = 1;
                } else {
                    result = str;
                }
            }
        }
        // The dialog shows whenever intFlag is 1 on return, including a 1 already set before this
        // call.
        if (intFlag == 1) {
            if (type == 1) {
                errorDialog("出自额（折合美元）输入范围为16位整数和6位小数");
            } else {
                errorDialog("出自额（折合人民币）输入范围为12位整数和6位小数");
            }
        }
        // When rejected, the previous result is returned.
        return result;
    }

    /**
     * Splits the input at the first "." into number and decimal and sets intFlag to 1 when either
     * part is longer than allowed, otherwise to 2.
     */
    private void numberLengthCheck(CharSequence s, int left, int right) {
        // A leading minus sign counts as a character of the integer part, so the limit is raised
        // by one.
        if (s.toString().startsWith("-")) {
            left = left + 1;
        }
        // Reset first, so a previous rejection does not carry over to this input.
        intFlag = 2;
        if (s.toString().contains(".")) {
            number = s.toString().split("\\.")[0];
            // "12." gives one split part, so decimal becomes "" and only the integer length
            // counts.
            if (s.toString().split("\\.").length > 1) {
                decimal = s.toString().split("\\.")[1];
            } else {
                decimal = "";
            }
            // Example with left 4 and right 2: "12345.6" fails on 5 integer digits, "123.456"
            // fails on 3 decimals, and "1234.56" passes.
            if ((number.length() > left) || (decimal.length() > right)) {
                intFlag = 1;
            } else {
                intFlag = 2;
            }
        } else {
            // Without a point the whole text is the integer part; only a length above left sets
            // intFlag to 1, as with "12345" against 4.
            number = s.toString();
            if (number.length() == left) {
                if (s.length() > left + 1) {
                    if (s.subSequence(left - 1, left).equals(".")) {
                        intFlag = 2;
                    } else if (number.length() > left) {
                        intFlag = 1;
                    }
                }
            } else if (number.length() > left) {
                intFlag = 1;
            }
        }
    }

    /**
     * dialog customs error
     */
    public void promptingDialog() {
        // Single-button dialog showing the customs prompt string; confirm only dismisses.
        CustomDialog.Builder customuilder = new CustomDialog.Builder(context);
        customuilder.setTitle(getString(R.string.customs_prompting_null));
        customuilder.edtshow(false);
        customuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        CustomDialog customDialog = customuilder.create("one");
        customDialog.show();
    }

    /**
     * Shows tip as the title; confirm dismisses, and only for the exact message meaning the login
     * has expired and must be entered again does it clear "isLogin", finish and open the
     * annual-report login.
     */
    public void errorDialog(final String tip) {
        CustomDialog.Builder customuilder = new CustomDialog.Builder(context);
        customuilder.setTitle(tip);
        customuilder.edtshow(false);
        customuilder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Matching is by exact string, so any other wording of an expired-login message
                // only dismisses.
                if (tip.equals("登录信息已过期，请重新登录")) {
                    preferences.edit().putBoolean("isLogin", false).commit();
                    finish();
                    jumpNewActivity(LoginAnnualActivity_.class);
                }
            }
        });
        CustomDialog customDialog = customuilder.create("one");
        customDialog.show();
    }

    /**
     * 年报获取企业附件
     */
    public void getReportLicense(final String regNo, final String year, final String type, final IoListerner<List<AppReportLicence>> listerner) {
        // Loads the report's own licenses; a non-empty list goes to the listener with false, an
        // empty or null list falls back to getCorpLicense, and server failures report false with
        // null after a dialog.
        Map<String, String> map = new HashMap<>();
        map.put("reg_no", regNo);
        map.put("year", year);
        map.put("type", type);
        String token = preferences.getString("ACCESS_TOKEN", "");
        map.put("access_token", token);
        String sign = ShA1Util.signRequestParameters(map);
        sign = ShA1Util.shA1Digest(sign);
        map.put("sign", sign);
        // 获取企业年报附件
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/get_report_licenses")
                .params(map).post(new ResultCallback<ResponseDetail<List<AppReportLicence>>>() {
                    @Override
                    public void onError(Request request, Exception error) {

                    }

                    @Override
                    public void onResponse(ResponseDetail<List<AppReportLicence>> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    List<AppReportLicence> reports = response.getBody().getData();
                                    // Through the fallback, corp licenses arrive with true, so the
                                    // flag tells the caller which source the list came from.
                                    if (reports != null && reports.size() > 0) {
                                        listerner.onFinish(false, response.getBody().getData());
                                    } else {
                                        //   原始附件
                                        getCorpLicense(regNo, year, type, listerner);
                                    }
                                } else {
//                                    获取企业年报附件--我的年报列表
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                    // Network errors in onError call neither a dialog nor the
                                    // listener.
                                    listerner.onFinish(false, null);
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                                listerner.onFinish(false, null);
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * 企业附件
     *
     * @param type     地区报送
     * @param listerner
     */
    public void getCorpLicense(String regNo, String year, String type, final IoListerner<List<AppReportLicence>> listerner) {

        // Same signed parameters as getReportLicense but sent to the corp-license endpoint;
        // success passes the data with true, and failures show errorDialog then pass false with
        // null.
        Map<String, String> map = new HashMap<>();
        map.put("reg_no", regNo);
        map.put("year", year);
        map.put("type", type);
        String token = preferences.getString("ACCESS_TOKEN", "");
        map.put("access_token", token);
        String sign = ShA1Util.signRequestParameters(map);
        sign = ShA1Util.shA1Digest(sign);
        map.put("sign", sign);
        // 企业附件
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/get_corp_licenses")
                .params(map).post(new ResultCallback<ResponseDetail<List<AppReportLicence>>>() {
                    @Override
                    public void onError(Request request, Exception error) {

                    }

                    @Override
                    public void onResponse(ResponseDetail<List<AppReportLicence>> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    listerner.onFinish(true, response.getBody().getData());
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                    listerner.onFinish(false, null);
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                                listerner.onFinish(false, null);
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * dialog customs error
     */
    public void showLicenseDialog(final IoListerner<List<AppReportLicence>> listerner, final List<AppReportLicence> appReportLicenceList) {
        // Confirm sends the given list to saveLicenseList before dismissing; there is no cancel
        // button.
        CustomDialog.Builder customuilder = new CustomDialog.Builder(context);
        customuilder.setTitle(getString(R.string.tip_license_add));
        customuilder.edtshow(false);
        customuilder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveLicenseList(listerner, appReportLicenceList);
                dialog.dismiss();
            }
        });

        CustomDialog customDialog = customuilder.create("one");
        customDialog.show();
    }

    /**
     * 保存（产品性能说明资料）
     *
     * @param listerner
     * @param appReportLicenceList
     */
    private void saveLicenseList(final IoListerner<List<AppReportLicence>> listerner, List<AppReportLicence> appReportLicenceList) {
        // Signs only the token and sends the license list as JSON, with report_id, sign and token
        // in the query string; every failure path, network errors included, calls the listener
        // with false and null.
        Map map = new HashMap<String, String>();
        String token = preferences.getString("ACCESS_TOKEN", "");
        map.put("access_token", token);
        String sign = ShA1Util.signRequestParameters(map);
        sign = ShA1Util.shA1Digest(sign);

        // 发送请求; 字符串
        String data = new Gson().toJson(appReportLicenceList).toString();

        // report_id comes from annualReportInfo, so a report must be loaded or restored before
        // saving.
        String query = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sign + "&" + "access_token=" + preferences.getString("ACCESS_TOKEN", "");
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/save_product_licenses" + query)
                .json(data)
                .postJson(new ResultCallback<ResponseDetail<List<AppReportLicence>>>() {
                    @Override
                    public void onError(Request request, Exception error) {
                        listerner.onFinish(false, null);
                    }

                    @Override
                    public void onResponse(ResponseDetail<List<AppReportLicence>> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    listerner.onFinish(true, response.getBody().getData());
                                } else {
                                    // 参数错误
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                    listerner.onFinish(false, null);
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                                listerner.onFinish(false, null);
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * 是否显示含有等值
     **/
    public void getForeignShow(final String org, String reg_no, final IoListerner<Boolean> listerner) {

        // Asks the server whether to show the equivalent-value fields for this org and
        // registration number; success passes the server's Boolean with true, server failures pass
        // false with false after a dialog, and network errors call nothing.
        Map<String, String> map = new HashMap<>();
        map.put("org", org);
        map.put("id", reg_no);
        String token = preferences.getString("ACCESS_TOKEN", "");
        map.put("access_token", token);
        String sign = ShA1Util.signRequestParameters(map);
        sign = ShA1Util.shA1Digest(sign);
        map.put("sign", sign);
        // 是否显示含有的字段
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/get_tdict_wstz_corp")
                .params(map).post(new ResultCallback<ResponseDetail<Boolean>>() {
                    @Override
                    public void onError(Request request, Exception error) {

                    }

                    @Override
                    public void onResponse(ResponseDetail<Boolean> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    listerner.onFinish(true, response.getBody().getData());
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                    listerner.onFinish(false, false);
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                                listerner.onFinish(false, false);
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * 初始化浮窗
     */
    protected void initFloatingView() {
        // The view must get this activity as its context before add, and it is hidden right after
        // adding, so onResume and this setup both leave it hidden until code elsewhere shows it.
        FloatingView.get().setContext(this);
        FloatingView.get().add();
        //默认隐藏掉浮窗
        FloatingView.get().hide();
        // Removal is ignored; a click opens customer service with contact_type "scjg".
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                Intent intent = new Intent();
                intent.putExtra("contact_type", "scjg");
                intent.setClass(BaseActivity.this, CustomerServiceActivity_.class);
                // FLAG_ACTIVITY_NEW_TASK is set on the intent before it is started from this
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

}
