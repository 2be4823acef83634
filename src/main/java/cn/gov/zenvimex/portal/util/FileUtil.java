/*
 * File helpers for a cache built on Java serialization. saveObject writes a Serializable to a file
 * and readObject reads it back. isCacheDataFailure uses the file's age, measured against one of
 * the CACHE_TIME intervals, to decide whether the file is stale. getCacheDecodeString turns a URL
 * into a key usable as a file name, and getPath makes sure the local image directory exists.
 */
package cn.gov.zenvimex.portal.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil {
    private static final Logger logger = LoggerFactory.getLogger(FileUtil.class);
    /**
     * Cache ages are in milliseconds. 60000 is one minute, and the later values are 2, 3, 5, 7, 12
     * and 24 hours (for example, 7200000 / 3600000 = 2).
     */
    public static int CACHE_TIME = 60000;//1分钟
    public static int CACHE_TIME1 = 7200000;
    public static int CACHE_TIME2 = 10800000;
    public static int CACHE_TIME3 = 18000000;
    public static int CACHE_TIME4 = 25200000;
    public static int CACHE_TIME5 = 43200000;
    public static int CACHE_TIME6 = 86400000;

    /**
     * filePath is created as a directory before writing, separately from file. The stream opens
     * with append set to false, so any earlier content is replaced. Any failure is logged and
     * returned as false.
     */
    public static boolean saveObject(Serializable ser, File file, String filePath) {
        File filepath = new File(filePath);
        if (!filepath.exists()) // 文件夹不存在,建立一个文件夹
            filepath.mkdirs();
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(file, false);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);

            return true;
        } catch (Exception e) {
            logger.error("write file cache error!");
            return false;
        } finally {
            try {
                fos.close();
                oos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the deserialized object, or null when the file is missing, corrupt or unreadable.
     * Each stream is closed in its own try, so one failed close does not skip the other.
     */
    public static Serializable readObject(File file) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        } catch (StreamCorruptedException e) {
            logger.error("Stream read file cache error!");
        } catch (Exception e) {
            logger.error("read file cache error!");
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static boolean isCacheDataFailure(File file, int interval) {
        // lastModified gives 0 for a missing file, which makes the age huge, and the exists check
        // also marks such a file stale. For example, a file written 3 hours ago is stale under
        // CACHE_TIME1, which is 2 hours.
        long cacheInterval = System.currentTimeMillis() - file.lastModified();
        return cacheInterval > interval || !file.exists();
    }

    /**
     * 将URL中的特殊字符替换为“+”，作为缓存文件名
     */
    public static String getCacheDecodeString(String UrlStr) {
        if (UrlStr != null) {
            return UrlStr.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
        }
        return null;
    }


    /**
     * 创建本地图片目录并返回其路径
     */
    public static String getPath() {
        String storage = Environment.getExternalStorageDirectory() + "/JSGS/Luban/image/";
        File file = new File(storage);
        // mkdirs returns false when the directory already exists, so its result is ignored and the
        // path is returned either way.
        if (file.mkdirs()) {
        }
        return storage;
    }
}
