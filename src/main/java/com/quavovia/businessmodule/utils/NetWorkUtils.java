/*
 * Asks the system ConnectivityManager, reached through the application context, whether the active
 * network is available and whether it is Wi-Fi. Each check returns false when the service or the
 * active network is missing, or the network is unavailable.
 */
package com.quavovia.businessmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
	/**
	 * 返回是否连接网络
	 */
	public static boolean isNetWorkUsed(Activity mContext) {
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
			return false;
		else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				if (info.isAvailable()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	public static boolean isWifi(Context mContext) {
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
			return false;
		else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				if (info.isAvailable()) {
					// An available mobile or other non-Wi-Fi network still gives false here.
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}
}
