/*
 * Holds one lazily created instance whose rootDir is a JSGS directory at the top of external
 * storage. initSdcard sets the directory, and tries to create it, only while storage is mounted,
 * so getRootDir returns null until then.
 */
package cn.gov.zenvimex.portal.util;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储上的应用目录 (JSGS), 启动时建好
 */
public class SdcardConfig {
    private static SdcardConfig instance;
    private File rootDir;

    private SdcardConfig() {
    }

    public static synchronized SdcardConfig getInstance() {
        if (instance == null) {
            instance = new SdcardConfig();
        }
        return instance;
    }

    public void initSdcard() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            rootDir = new File(Environment.getExternalStorageDirectory(), "JSGS");
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
        }
    }

    public File getRootDir() {
        return rootDir;
    }
}
