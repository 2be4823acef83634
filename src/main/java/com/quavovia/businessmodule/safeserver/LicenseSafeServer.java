package com.quavovia.businessmodule.safeserver;

import android.content.Context;

import com.melvinix.securecore.exception.SecureCoreException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The first safe module's licence calls: one application per type ("company" for licences, "person"
 * for certificates), a container per credit code. Listing and cancelling also reach the licences the PH
 * module holds ("safeLicense"), as both kinds are on the phone side by side.
 */
public class LicenseSafeServer {
    static final String APP = "company";
    private List<String> enumContainerList = new ArrayList<String>();

    public Map<String, String> issueLicense(Context context, String pin, String companyCode) {
        return SafeCore.issue(context, APP, pin, companyCode);
    }

    /** Signs a fresh login challenge with the licence's key. */
    public Map<String, String> loginLicense(Context context, String pin, String companyCode) {
        return SafeCore.sign(context, APP, companyCode, pin, String.valueOf(System.currentTimeMillis()));
    }

    public Map<String, String> cancelLicense(Context context, String companyCode) {
        Map<String, String> map = SafeCore.cancel(context, APP, companyCode);
        Map<String, String> ph = SafeCore.cancel(context, CommonSafeServer.APP, companyCode);
        return "0".equals(map.get("errorCode")) ? map : ph;
    }

    public Map<String, String> enumContainer(Context context, String appType) {
        enumContainerList = new ArrayList<String>();
        Map<String, String> result = null;
        String[] apps = "company".equals(appType) ? new String[]{APP, CommonSafeServer.APP} : new String[]{appType};
        for (String app : apps) {
            try {
                enumContainerList.addAll(SafeCore.open(context, app, null, false).SKF_EnumContainer());
                result = SafeCore.ok();
            } catch (SecureCoreException e) {
                if (result == null) result = SafeCore.error(e);
            }
        }
        return result;
    }

    public List<String> getEnumContainerList() {
        return enumContainerList;
    }

    /** Changes the PIN of the application of this type, once the container of the code is found there. */
    public Map<String, String> modifyPin(Context context, String oldPin, String newPin, String companyCode, String appType) {
        try {
            SafeCore.open(context, appType, oldPin, false).SKF_OpenContainer(companyCode);
        } catch (SecureCoreException e) {
            return SafeCore.error(e);
        }
        return SafeCore.changePin(context, appType, oldPin, newPin);
    }

    /** Signs the text with the licence ("company") or the certificate ("person") of the login type. */
    public Map<String, String> authorizeSignLicenseAndeCert(Context context, String loginType, String pin, String text) {
        String app = "person".equals(loginType) ? CertSafeServer.APP : APP;
        try {
            List<String> ids = SafeCore.open(context, app, pin, false).SKF_EnumContainer();
            if (ids.isEmpty()) return SafeCore.error("10011", "没有可用的证书");
            return SafeCore.sign(context, app, ids.get(0), pin, text);
        } catch (SecureCoreException e) {
            return SafeCore.error(e);
        }
    }
}
