/*
 * Thin wrappers that pass appName straight to SafeCore; each call connects and disconnects the
 * device through SafeCore.with.
 */
package com.quavovia.businessmodule.safeserver;

import android.content.Context;

import java.util.Map;

/**
 * The PH safe module's calls by application name ("safeLicense" for licences, "safeCoreCert" for personal
 * certificates); the container is the credit code or the ID card number.
 */
public class CertSafeServerPH {

    public Map<String, String> issueCert(Context context, String appName, String pin, String id) {
        Map<String, String> map = SafeCore.issue(context, appName, pin, id);
        // After a successful issue into "safeLicense", the same code's container is deleted from
        // "company", and that deletion's result is ignored.
        if (CommonSafeServer.APP.equals(appName) && "0".equals(map.get("errorCode"))) SafeCore.cancel(context, LicenseSafeServer.APP, id);
        return map;
    }

    public Map<String, String> importCert(Context context, String appName, String id, String cert) {
        return SafeCore.importCert(context, appName, id, cert);
    }

    public Map<String, String> cancelCert(Context context, String appName, String id) {
        return SafeCore.cancel(context, appName, id);
    }

    /**
     * The PIN belongs to the device, so appName does not choose which PIN changes. The new PIN
     * comes before the old one here, the reverse of SafeCore.changePin.
     */
    public Map<String, String> chanegPin(Context context, String appName, String newPin, String oldPin) {
        return SafeCore.changePin(context, appName, oldPin, newPin);
    }

    public Map<String, String> signText(Context context, String appName, String id, String pin, String text) {
        return SafeCore.sign(context, appName, id, pin, text);
    }

    /**
     * On success this also sets CommConstant.cert.
     */
    public Map<String, String> exportCert(Context context, String appName, String id) {
        return SafeCore.exportCert(context, appName, id);
    }
}
