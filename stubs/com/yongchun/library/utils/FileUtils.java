// Stand-in for the ImageSelector library's file helper: a fresh file for a camera photo.
package com.yongchun.library.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    public static File createCameraFile(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
