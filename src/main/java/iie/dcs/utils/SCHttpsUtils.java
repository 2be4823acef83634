package iie.dcs.utils;

import android.content.Context;

import java.net.HttpURLConnection;

/** The SDK's HTTPS calls, trusting the platform's certificates. */
public final class SCHttpsUtils {
    private SCHttpsUtils() {
    }

    /** Posts the parameters (JSON) as the body; the answer's body, or null when the call fails. */
    public static byte[] doPost(Context context, String url, String paramters) {
        return SCHttpUtils.call((HttpURLConnection) SCHttpUtils.open(url), paramters);
    }
}
