package com.quavovia.businessmodule.safeserver;

import android.content.Context;

import java.util.Map;

/**
 * The first safe module's personal certificate calls: one application "person", a container per ID card. Logging in
 * and exporting also reach the certificates the PH module holds ("safeCoreCert").
 */
public class CertSafeServer {
    static final String APP = "person";

    public Map<String, String> issueCert(Context context, String pin, String idCard) {
        return SafeCore.issue(context, APP, pin, idCard);
    }

    public Map<String, String> importCert(Context context, String idCard, String cert) {
        return SafeCore.importCert(context, APP, idCard, cert);
    }

    public Map<String, String> cancelCert(Context context, String idCard) {
        return SafeCore.cancel(context, APP, idCard);
    }

    /** Signs a fresh login challenge with the certificate's key. */
    public Map<String, String> loginCert(Context context, String pin, String idCard) {
        return SafeCore.sign(context, SafeCore.holder(context, APP, "safeCoreCert", idCard), idCard, pin, String.valueOf(System.currentTimeMillis()));
    }

    public Map<String, String> exportCert(Context context, String idCard) {
        return SafeCore.exportCert(context, SafeCore.holder(context, APP, "safeCoreCert", idCard), idCard);
    }
}
