// Stand-in for the CloudWalk liveness SDK's Base64 helper (cn.cloudwalk.libproject.util.Base64Util).
package cn.cloudwalk.libproject.util;

import android.util.Base64;

public class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
