/*
 * Holds process-wide mutable static settings: server addresses and ports, the SDK version string,
 * the support contact text and flags read by other classes.
 */
package com.quavovia.businessmodule.base;

public class BasePath {
    public static String returnPath="";
    //  服务器地址
    public static String exceptionPath="http://staging.vendor.example";

    //短信服务地址(请求电话号码)
    public static String mobileSDKIP = "203.0.113.10";
    public static String mobileSDKPort = "7901";


    //   手机服务地址(认证)
    public static String mobileFuWu = "http://www.service.example:60107";

    public static String safeCorreIPtest = "www.service.example";
    public static int safeCorePortTest = 60107;
    public static String safeCorreIP = "www.service.example";
    public static int safeCorePort = 60107;

    //SDK版本号
    public static String SDKVersion ="2.9.210722";

    /**
     * Default support contact text; BaseTitleActivity.getCallPhone overwrites it with the server's
     * callPhone value when the reply's errorCode is "0".
     */
    public static String callPhone =",如需帮助请联系技术支持："+"13000000000"+"，"+"010-00000000"+"；服务时间："+"09:00-12:00"+"，"+"13:30-17:30"+"（法定工作日）";

    public static boolean mobileSafeCore = true;

    //是否联网获取电话号码
    public static boolean isCallPhone = false;
}
