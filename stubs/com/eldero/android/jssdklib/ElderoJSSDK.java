// Stand-in for the eldero government-service JS SDK (com.eldero.android.jssdklib, no registry serves it):
// keeps the application context and the gateway base URL the other eldero stand-ins post to.
package com.eldero.android.jssdklib;

import android.content.Context;

public class ElderoJSSDK {
    private static Context context;
    private static String baseUrl = "";

    public static void initJSSDK(Context ctx, String url) {
        context = ctx;
        baseUrl = url;
    }

    public static Context getContext() {
        return context;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
