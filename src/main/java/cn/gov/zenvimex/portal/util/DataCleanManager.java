/*
 * Measures and empties the app's cache. The internal cache directory is always included, and the
 * external cache directory only while external storage reports mounted. getTotalCacheSize adds the
 * byte counts of both trees from getFolderSize and formats the sum with getFormatSize.
 * clearAllCache hands both roots to the recursive deleteDir.
 */
package cn.gov.zenvimex.portal.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存 (内部与外部 cache 目录) 的大小与清除
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth-first, children before their parent, since a directory must be empty before it
     * can be deleted. It stops and returns false at the first child that fails, and a null dir
     * counts as success.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                if (!deleteDir(new File(dir, child))) {
                    return false;
                }
            }
        }
        return dir == null || dir.delete();
    }

    public static long getFolderSize(File file) {
        long size = 0;
        // A null or missing file weighs 0. listFiles gives null for a plain file, so that file's
        // own length is returned.
        if (file == null || !file.exists()) return 0;
        File[] fileList = file.listFiles();
        if (fileList == null) return file.length();
        for (File f : fileList) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 如 0K, 1.5KB, 2.25MB
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes shows as "0K". Each later step divides by 1024 again, so 1536
        // bytes gives kiloByte 1.5 and the text "1.50KB", with two decimals rounded half up.
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
