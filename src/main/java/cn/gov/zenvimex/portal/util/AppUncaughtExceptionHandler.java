/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the previous
 * handler. On a crash it first writes the device model, the Android release and the stack trace to
 * a time-stamped file, and then passes the crash on. init must run first; before that, context is
 * null and saveCrashInfo returns null.
 */
package cn.gov.zenvimex.portal.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常: 把堆栈写到 files/crash/ 下的文件, 再交给原来的处理者
 */
public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static AppUncaughtExceptionHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private AppUncaughtExceptionHandler() {
    }

    public static synchronized AppUncaughtExceptionHandler getInstance() {
        if (instance == null) {
            instance = new AppUncaughtExceptionHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The previous handler is captured before replacing it, so calling init twice would
        // capture this object itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written before the earlier handler runs, since that handler may end the
        // process.
        saveCrashInfo(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 写入崩溃日志, 返回文件 (失败时 null)
     */
    public File saveCrashInfo(Throwable ex) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            // Time is to the second. A second crash in the same second reuses the name, and
            // FileWriter overwrites that file.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
            File file = new File(dir, "crash-" + time + ".log");
            try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
                pw.println(Build.MODEL + " Android " + Build.VERSION.RELEASE);
                ex.printStackTrace(pw);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
