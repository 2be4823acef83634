/*
 * Holds static settings shared across the app; QbSDKINIT is the only mutable one and starts false,
 * while the rest are fixed at compile time.
 */
package cn.gov.zenvimex.portal;

import android.graphics.Bitmap;

import cn.gov.zenvimex.portal.util.Base64BitmapUtil;

/**
 * 全局常量
 */
public class Const {
    /**
     * X5 内核已初始化 (同意隐私政策后只初始化一次)
     */
    public static boolean QbSDKINIT = false;

    /**
     * 已下载的签名文件在多少分钟内不重新下载
     */
    public static final int SIGN_FILE_CACHE_MIN = 10;

    /**
     * 人脸识别 SDK 的 license
     */
    public static final String licenseID = "YOUR_LICENSE_ID";
    public static final String licenseFileName = "idl-license.face-android";

    /**
     * Only forwards to Base64BitmapUtil, so callers can reach the conversion through Const.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        return Base64BitmapUtil.bitmapToBase64(bitmap);
    }
}
