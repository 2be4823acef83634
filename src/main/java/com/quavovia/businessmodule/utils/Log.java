/*
 * Static wrappers that hand each log call straight to android.util.Log with the same tag and
 * arguments.
 */
package com.quavovia.businessmodule.utils;

/**
 * The module's log: the same calls as android.util.Log, handed on to it.
 */
public class Log {
    /**
     * Each String message passes through String.valueOf, so a null msg reaches android.util.Log as
     * the text "null". The int result is whatever android.util.Log returns.
     */
    public static int d(String tag, String msg) { return android.util.Log.d(tag, String.valueOf(msg)); }
    public static int i(String tag, String msg) { return android.util.Log.i(tag, String.valueOf(msg)); }
    public static int w(String tag, String msg) { return android.util.Log.w(tag, String.valueOf(msg)); }
    public static int w(String tag, Throwable tr) { return android.util.Log.w(tag, tr); }
    public static int e(String tag, String msg) { return android.util.Log.e(tag, String.valueOf(msg)); }
    public static int e(String tag, String msg, Throwable tr) { return android.util.Log.e(tag, String.valueOf(msg), tr); }
    public static String getStackTraceString(Throwable tr) { return android.util.Log.getStackTraceString(tr); }
}
