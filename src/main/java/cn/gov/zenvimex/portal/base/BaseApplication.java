/*
 * Application subclass that sets up process-wide services when the app starts and exposes the
 * running instance and its context through static accessors. onCreate runs the setup in a fixed
 * order: error-code tables, QR display, storage, crash handling, the HTTPS certificate, file
 * logging, then an optional QbSdk web-kernel start and two contact buttons. The static fields are
 * filled during onCreate, so the static accessors only give a usable value after it has run.
 * checkLogin reads the same JSGS preferences file that BaseFragment reads.
 */
package cn.gov.zenvimex.portal.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.multidex.MultiDex;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.CustomerServiceActivity_;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.AppUncaughtExceptionHandler;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MyCrashHandler;
import cn.gov.zenvimex.portal.util.SdcardConfig;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.quavovia.businessmodule.base.BaseApp;
import com.tencent.smtt.sdk.QbSdk;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;

public class BaseApplication extends BaseApp {

    /**
     * Assigned at the start of onCreate and null before then, so getContext and context return
     * null until the application has been created.
     */
    public static   Context      applicationContext;
    private static BaseApplication mInstance;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the file-size limit that initLog passes to the log
     * configurator.
     */
    private static final long LOG_MAX_FILE_SIZE = 1024 * 1024 * 10;
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    public static boolean isLivenessRandom = false;

    public static BaseApplication getInstance() {

        // mInstance is assigned partway through onCreate, after super.onCreate and the error-code
        // and QR setup, so a call made before that point throws.
        if (mInstance == null) throw new IllegalStateException("Application is not created.");

        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        applicationContext = getApplicationContext();
        ErrorcodeUtil.Init();
        AnnualErrorcodeUtil.init(applicationContext);
        ZXingLibrary.initDisplayOpinion(this);
        mInstance = this;
        SdcardConfig.getInstance().initSdcard();
        AppUncaughtExceptionHandler.getInstance().init(getApplicationContext());


        try {
            // The bundled certificate asset is handed to the shared HTTP client; if the asset
            // cannot be opened, the IOException is only printed and startup goes on without the
            // certificate.
            OkHttpClientManager.getInstance().setCertificates(getAssets().open("sparksoft_corporation.cer"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        initLog();

        // A thread has only one default uncaught-exception handler, so this call replaces any
        // default handler set by the earlier AppUncaughtExceptionHandler init.
        Thread.setDefaultUncaughtExceptionHandler(new MyCrashHandler());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        SharedPreferences preferences = getSharedPreferences("JSGS", MODE_PRIVATE);
        // Despite the variable name, this is the stored PRIVACY flag. It defaults to false, so the
        // web kernel below starts only after something has saved PRIVACY as true.
        boolean isFirstRun = preferences.getBoolean("PRIVACY", false);
        if (isFirstRun) {
            // Lets QbSdk fetch its kernel over mobile data as well as Wi-Fi.
            QbSdk.setDownloadWithoutWifi(true);
            // Both callbacks are empty, so the result of kernel initialisation is not acted on.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    // 内核初始化完成
                }

                /**
                 * 预初始化结束
                 */
                @Override
                public void onViewInitFinished(boolean b) {

                }
            };


            QbSdk.initX5Environment(getApplicationContext(), cb);
        }



        // Settings.canDrawOverlays exists only from API 23, so the version check must come first;
        // short-circuit evaluation stops older devices from reaching the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)){
            ImageView contactSCJGView=new ImageView(getApplicationContext());
            contactSCJGView.setImageResource(R.drawable.icon_contact);
            ImageView contactQYNBView=new ImageView(getApplicationContext());
            contactQYNBView.setImageResource(R.drawable.icon_contact);
            // Both buttons open the same customer-service screen and differ only in the
            // contact_type extra, scjg or qynb.
            contactSCJGView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent2=new Intent();
                    intent2.putExtra("contact_type","scjg");
                    intent2.setClass(BaseApplication.this, CustomerServiceActivity_.class);
                    // Starting an activity from the Application context instead of an Activity
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                }
            });
            contactQYNBView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent2=new Intent();
                    intent2.putExtra("contact_type","qynb");
                    intent2.setClass(BaseApplication.this, CustomerServiceActivity_.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);

                }
            });

        }
    }

    /**
     * 检测手机登陆状态
     *
     * @return true：已登陆   false：未登陆
     */
    public boolean checkLogin() {
        SharedPreferences preferences = getSharedPreferences("JSGS", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(preferences.getString("access_token", ""))) return false;
        // expiry holds an absolute time in epoch milliseconds, stored as text. A missing value
        // defaults to 0 and is treated as expired, and a non-numeric value makes Long.valueOf
        // throw NumberFormatException. Example: stored 5000 and now 4000 gives 1000 > 0, which
        // counts as logged in; equal times give 0, which does not.
        Long expires_in = Long.valueOf(preferences.getString("expiry", "0"));
        long timeInMillis = System.currentTimeMillis();
        long expiry = expires_in - timeInMillis;
        if (expiry > 0) return true;
        return false;
    }

    public static synchronized BaseApplication context() {
        // The cast relies on applicationContext being this Application, as set from
        // getApplicationContext in onCreate; before onCreate the method returns null.
        return (BaseApplication) applicationContext;
    }


    /**
     * get the PackageInfo of the package
     *
     * @param pkgName
     * @return the PackageInfo, or null if the package is not found
     */
    public PackageInfo getPackageInfo(String pkgName) {
        PackageInfo pi = null;
        try {
            // Flags 0 asks for the basic package data only. A missing package is printed and null
            // is returned.
            pi = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * get the PackageInfo of local package
     */
    public PackageInfo getLocalPackageInfo() {
        return getPackageInfo(getPackageName());
    }

    /**
     * instead of Context baseContext
     */
    public static Context getContext() {
        return applicationContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes outside the main dex
        // can be loaded by the startup code.
        MultiDex.install(base);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * Configures log4j to write to a log file.
     */
    private void initLog() {
        final LogConfigurator logConfigurator = new LogConfigurator();
        // Writes to Logs.log in the directory that getFilePath chooses.
        logConfigurator.setFileName(getFilePath(this) + "/" + "Logs" + ".log");
        logConfigurator.setRootLevel(Level.DEBUG);
        logConfigurator.setLevel("org.apache", Level.ERROR);
        // Each line holds the date, the level padded to five characters, the last two parts of the
        // logger name, the source line number and the message.
        logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
        logConfigurator.setMaxFileSize(LOG_MAX_FILE_SIZE);
        // Every event is written to the file at once, so recent lines are kept even if the process
        // dies, at the cost of more writes.
        logConfigurator.setImmediateFlush(true);
        logConfigurator.configure();
    }

    /**
     * 获取日志输出路径
     */
    private String getFilePath(Context application) {
        String filePath = null;
        // Uses the app-specific external files directory when external storage is mounted, and the
        // internal files directory otherwise.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            filePath = application.getExternalFilesDir(null).getPath();
        } else {
            filePath = application.getFilesDir().getPath();
        }
        return filePath;
    }


}
