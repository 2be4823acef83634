// Stand-in for the eldero SDK's settings (com.eldero.android.utils.Constant): the app mark and secret
// given by Constant.init, and the user-service URLs CloudWalk posts to under the SDK's gateway.
package com.eldero.android.utils;

import com.eldero.android.jssdklib.ElderoJSSDK;

public class Constant {
    public static String NEW_APPMARK = "";
    public static String NEW_APPWORD = "";
    public static String USER_URL = "";
    public static String USER_URL_Auth = "";

    public static void init(String appMark, String appWord) {
        NEW_APPMARK = appMark;
        NEW_APPWORD = appWord;
        USER_URL = ElderoJSSDK.getBaseUrl() + "user";
        USER_URL_Auth = ElderoJSSDK.getBaseUrl() + "auth";
    }
}
