/*
 * Holds one captured liveness bitmap in a static field that any screen can read. Each set replaces
 * the previous image.
 */
package cn.gov.zenvimex.portal.activity.silentliveness;

import android.graphics.Bitmap;

/**
 * Intro: 采集的活体图片，提供静态成员变量以共享
 */
public final class SilentLivenessImageHolder {

    private static Bitmap mImageData;

    public static Bitmap getImageData() {
        return mImageData;
    }

    public static void setImageData(Bitmap mImageData) {
        SilentLivenessImageHolder.mImageData = mImageData;
    }

    private SilentLivenessImageHolder() {
    }
}
