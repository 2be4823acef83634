package com.quavovia.businessmodule.safeserver;

import android.content.Context;

import java.util.Map;

import iie.dcs.securecore.cls.ILocalDevice;
import iie.dcs.securecore.excep.SecureCoreException;

/**
 * Backup and recovery of the licence key store ("safeLicense") through the safe module's key server: the device keeps
 * its root key's backup there, under the key ID.
 */
public class CommonSafeServer {
    static final String APP = "safeLicense";

    public Map<String, String> backupsSafeKey(Context context) {
        return SafeCore.with(context, new SafeCore.Job() {
            public Map<String, String> run(ILocalDevice device) throws SecureCoreException {
                String keyID = device.GetRootKeyID();
                if (keyID.isEmpty()) return SafeCore.error("10012", "没有可备份的密钥");
                Map<String, String> map = SafeCore.ok();
                map.put("keyID", keyID);
                return map;
            }
        });
    }

    public Map<String, String> recoverySafeKey(Context context, final String pin, final String keyID) {
        return SafeCore.with(context, new SafeCore.Job() {
            public Map<String, String> run(ILocalDevice device) throws SecureCoreException {
                SafeCore.check(device.RecoveryRootKey(pin, keyID));
                return SafeCore.ok();
            }
        });
    }

    /** Checks that the recovered store holds the container of the licence. */
    public Map<String, String> recoveryContainerKey(Context context, String pin, String clientId, String societyCode) {
        return SafeCore.hasContainer(context, clientId, societyCode);
    }
}
