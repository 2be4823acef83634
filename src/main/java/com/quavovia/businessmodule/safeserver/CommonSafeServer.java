package com.quavovia.businessmodule.safeserver;

import android.content.Context;

import com.melvinix.securecore.exception.SecureCoreException;

import java.util.Map;

/**
 * Backup and recovery of the licence key store ("safeLicense") through the safe module's key server.
 */
public class CommonSafeServer {
    static final String APP = "safeLicense";

    public Map<String, String> backupsSafeKey(Context context) {
        try {
            String keyID = SafeCore.device(context).SKF_BackupKey(APP);
            Map<String, String> map = SafeCore.ok();
            map.put("keyID", keyID);
            return map;
        } catch (SecureCoreException e) {
            return SafeCore.error(e);
        }
    }

    public Map<String, String> recoverySafeKey(Context context, String pin, String keyID) {
        try {
            SafeCore.device(context).SKF_RecoveryKey(APP, pin, keyID);
            return SafeCore.ok();
        } catch (SecureCoreException e) {
            return SafeCore.error(e);
        }
    }

    /** Checks that the recovered store holds the container of the licence, under this PIN. */
    public Map<String, String> recoveryContainerKey(Context context, String pin, String clientId, String societyCode) {
        try {
            SafeCore.open(context, clientId, pin, false).SKF_OpenContainer(societyCode);
            return SafeCore.ok();
        } catch (SecureCoreException e) {
            return SafeCore.error(e);
        }
    }
}
