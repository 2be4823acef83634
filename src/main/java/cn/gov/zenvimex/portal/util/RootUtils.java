/*
 * Two independent probes for an su binary. One runs which su and counts any line of output as a
 * hit; the other returns true at the first SU_PATHS entry that exists as a file.
 */
package cn.gov.zenvimex.portal.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * 设备 root 检测
 */
public class RootUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/su/bin/su"};

    /**
     * which su 能找到 su
     */
    public static boolean checkRootWhichSU() {
        Process process = null;
        try {
            // Any failure, such as which being absent, is caught and read as false, and the child
            // process is destroyed in finally on every path.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    /**
     * 常见路径下有 su
     */
    public static boolean CheckRootPathSU() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
