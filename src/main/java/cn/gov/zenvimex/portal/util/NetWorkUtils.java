/*
 * Reports whether the active network is connected, reading ConnectivityManager through the context
 * from BaseApplication.getContext(). A missing context, manager or active network each give false.
 */
package cn.gov.zenvimex.portal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.gov.zenvimex.portal.base.BaseApplication;

/**
 * 网络状态
 */
public class NetWorkUtils {

    /**
     * 当前有可用的网络连接
     */
    public static boolean isNetWorkAvailable() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
