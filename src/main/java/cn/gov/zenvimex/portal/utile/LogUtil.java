/*
 * Writes each message at error level under one fixed tag; a null message is logged as "null".
 */
package cn.gov.zenvimex.portal.utile;

import android.util.Log;

/**
 * 日志 (标签固定)
 */
public class LogUtil {
    private static final String TAG = "portal";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
