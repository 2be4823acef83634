/*
 * Shows a splash screen that first checks a stored privacy-consent flag before doing anything
 * else. With consent already stored it starts Baidu analytics and verifies the app signature;
 * otherwise it shows a consent dialog. In that dialog, accepting stores the flag, starts analytics
 * and the X5 web core, then verifies the signature, and declining clears the flag and closes the
 * activities tracked by ActivityStack. A passing signature check posts a delayed message to the
 * handler, and only the handler opens HomeH5Activity. A failing check shows a dialog that can only
 * be closed by its button, which finishes the splash.
 */
package cn.gov.zenvimex.portal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.gov.zenvimex.portal.Const;
import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.base.SignCheck;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.PrivacyDialog;
import cn.gov.zenvimex.portal.util.RootUtils;

import com.baidu.mobstat.StatService;
import com.tencent.smtt.sdk.QbSdk;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before opening the home screen; 1000 means the splash stays up for one
     * second after a passing signature check.
     */
    private static final int SWITCH_LOGINACTIVITY_DELAY_TIME = 1000;//闪屏页面显示时间
    /**
     * Message code read by the handler; it must differ from FINISH_APPLICATION so the switch picks
     * the right branch.
     */
    private static final int SWITCH_LOGINACTIVITY = 1;//延时加载


    /**
     * Delay in milliseconds (3 seconds) between showing the root warning toast and finishing the
     * activity.
     */
    private static final int FINISH_APPLICATION_DELAY_TIME = 3000;//退出前的延时
    private static final int FINISH_APPLICATION = 2;//延时退出

    /**
     * Bound to the looper of the thread that constructs the activity, so handleMessage runs there
     * and may touch the UI.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_LOGINACTIVITY:
                    Intent intent = new Intent();
                    // finish() after startActivity removes the splash from the back stack, so
                    // pressing back on the home screen does not return here.
                    intent.setClass(SplashActivity.this, HomeH5Activity.class);
                    startActivity(intent);
                    finish();
                    break;
                case FINISH_APPLICATION:
                    // Finishes only this activity, after the root warning toast has had time to
                    // show.
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkPrivacy();
    }

    private void checkPrivacy() {
        // A missing key reads as false, so a fresh install or cleared preferences always shows the
        // consent dialog.
        boolean privacy = preferences.getBoolean("PRIVACY", false);
        Log.i("SplashActivity", "privacy = " + privacy);
        if (privacy) {
            //设置百度统计采集授权
            StatService.init(SplashActivity.this, "YOUR_BAIDU_STAT_APP_KEY", "ExampleChannel");
            StatService.setAuthorizedState(SplashActivity.this, privacy);
            signCheck();
        } else {
            final PrivacyDialog privacyDialog = new PrivacyDialog(SplashActivity.this);
            TextView tvPrivacyTips = privacyDialog.findViewById(R.id.tv_privacy_tips);
            TextView btnExit = privacyDialog.findViewById(R.id.btn_exit);
            TextView btnEnter = privacyDialog.findViewById(R.id.btn_enter);
            privacyDialog.show();

            //增加协议点击事件
            String string ="1.为了更好的提供网上办事业务，我们会根据应用需要请求存储权限、相机权限、获取位置权限、电话权限，稍后会弹出系统授权提示，请选择允许。\n2.您可以阅读完整版《隐私政策》了解我们申请使用相关权限的情况，以及对您个人隐私的保护措施！";
            SpannableString str = new SpannableString(string);
            // The colour, size and click spans all cover characters 78 to 84 of the tip text; if
            // the text is edited, all three ranges must be moved together or the styled part will
            // no longer match the clickable part.
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)),
                    78, 84, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The second argument true makes 18 a dip value, so the linked text scales with screen
            // density.
            str.setSpan(new AbsoluteSizeSpan(18, true),
                    78, 84, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Opens the policy screen without dismissing the dialog, so the user comes
                    // back to the same consent prompt.
                    Intent intent = new Intent(SplashActivity.this, PrivacyPolicyActivity_.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the span's colour but drops the default link underline.
                    ds.setUnderlineText(false);
                }
            };

            str.setSpan(clickableSpan, 78, 84, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
            // Without LinkMovementMethod the TextView never passes taps to the ClickableSpan, and
            // onClick would not fire.
            tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());

            tvPrivacyTips.setText(str);

            Display display = getWindowManager().getDefaultDisplay();
            Window dialogWindow = privacyDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Dialog width is 80% of the display width; for example, a 1080 px wide display gives
            // 864 px.
            lp.width = (int) (display.getWidth() * 0.8);
            privacyDialog.getWindow().setAttributes(lp);

            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    privacyDialog.dismiss();
                    // Writes false explicitly, so the next launch asks for consent again.
                    preferences.edit().putBoolean("PRIVACY", false).commit();
                    //设置百度统计采集授权
                    StatService.setAuthorizedState(SplashActivity.this, false);

                    // Closes every activity registered in ActivityStack instead of continuing to
                    // the signature check.
                    ActivityStack.getInstance().finishAllActivity();
                }
            });
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    privacyDialog.dismiss();
                    // commit() writes synchronously, so the flag is stored before analytics and
                    // the signature check run.
                    preferences.edit().putBoolean("PRIVACY", true).commit();
                    //设置百度统计采集授权
                    StatService.init(SplashActivity.this, "YOUR_BAIDU_STAT_APP_KEY", "ExampleChannel");
                    StatService.setAuthorizedState(SplashActivity.this, true);


                    // The static flag limits X5 initialisation to once while Const.QbSDKINIT stays
                    // true; the already-consented path does not start it here.
                    if (!Const.QbSDKINIT) {
                        //QbSDK X5内核初始化流程
                        QbSdk.setDownloadWithoutWifi(true);
                        QbSdk.initX5Environment(SplashActivity.this, new QbSdk.PreInitCallback() {
                            @Override
                            public void onCoreInitFinished() {
                                //x5內核初始化完成回调
                            }

                            /**
                             * 内核初始化完成，可能为x5内核，也可能为系统内核
                             *
                             * @param isX5Core 是否使用x5内核
                             */
                            @Override
                            public void onViewInitFinished(boolean isX5Core) {
                                //x5內核初始化完成的回调
                                // 如果返回true，则使用x5内核。反之用系统内核
                            }

                        });
                        // Set right after initialisation is requested, not in a callback, so it is
                        // true even before the core has finished loading.
                        Const.QbSDKINIT = true;
                    }
                    signCheck();
                }
            });
        }
    }

    /**
     * Runs the two su checks; if either reports root, it shows a toast and finishes after 3
     * seconds, and otherwise it moves on to the signature check.
     */
    private void rootCheck() {
        Log.i("RootCheck", RootUtils.checkRootWhichSU() + " | " + RootUtils.CheckRootPathSU());
        if (RootUtils.checkRootWhichSU() || RootUtils.CheckRootPathSU()) {
            Toast.makeText(this, R.string.root_devices, Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(FINISH_APPLICATION, FINISH_APPLICATION_DELAY_TIME);
        } else {
            signCheck();
        }
    }

    private void signCheck() {

        // Expected certificate SHA-1 fingerprint in colon-separated hex; SignCheck compares the
        // installed app's signature against it.
        String sha1 = "F0:44:2A:41:7A:97:3E:29:58:69:36:4F:94:B8:8D:1B:44:4E:67:BD";
        SignCheck signCheck = new SignCheck(SplashActivity.this, sha1);
        //校验应用签名
        boolean is_true = signCheck.check();
        if (is_true){
            // Navigation happens later, in the handler's SWITCH_LOGINACTIVITY branch.
            handler.sendEmptyMessageDelayed(SWITCH_LOGINACTIVITY, SWITCH_LOGINACTIVITY_DELAY_TIME);//延迟SWITCH_LOGINACTIVITY_DELAY_TIME再执行，
        }else{
            signErrorDialog();
        }

    }

    private void signErrorDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("请前往官方渠道下载正版APP");
        builder.edtshow(false);
        builder.setNegativeButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SplashActivity.this.finish();
                    }
                });
        CustomDialog customDialog = builder.create("one");
        // Back and outside taps cannot dismiss it, so the only way out is the button, which also
        // finishes the activity.
        customDialog.setCancelable(false);
        customDialog.show();
    }

    @Override
    public void onBackPressed() {
            // Ends the whole process at once, so any delayed handler message still waiting is
            // never delivered.
            System.exit(0);

    }
}
