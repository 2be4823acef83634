// Stand-in for the eldero utility library (com.eldero.android.utilslibrary.TextUtils): the device's IPv4 address.
package com.eldero.android.utilslibrary;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class TextUtils {
    public static String getLocalIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a.getAddress().length == 4) return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
