package com.quavovia.businessmodule.safeserver;

import android.content.Context;

import com.quavovia.businessmodule.utils.CommConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import iie.dcs.securecore.cls.ILocalDevice;
import iie.dcs.securecore.excep.SecureCoreException;

/**
 * The first safe module's licence calls: one application per type ("company" for licences, "person"
 * for certificates), a container per credit code. Listing, logging in and cancelling also reach the licences the PH
 * module holds ("safeLicense"), as both kinds are on the phone side by side.
 */
public class LicenseSafeServer {
    static final String APP = "company";
    private List<String> enumContainerList = new ArrayList<String>();

    public Map<String, String> issueLicense(Context context, String pin, String companyCode) {
        Map<String, String> map = SafeCore.issue(context, APP, pin, companyCode);
        if ("0".equals(map.get("errorCode"))) SafeCore.cancel(context, CommonSafeServer.APP, companyCode);
        return map;
    }

    /** Signs a fresh login challenge with the licence's key. */
    public Map<String, String> loginLicense(Context context, String pin, String companyCode) {
        return SafeCore.sign(context, SafeCore.holder(context, APP, CommonSafeServer.APP, companyCode), companyCode, pin, String.valueOf(System.currentTimeMillis()));
    }

    public Map<String, String> cancelLicense(Context context, String companyCode) {
        Map<String, String> map = SafeCore.cancel(context, APP, companyCode);
        Map<String, String> ph = SafeCore.cancel(context, CommonSafeServer.APP, companyCode);
        return "0".equals(map.get("errorCode")) ? map : ph;
    }

    public Map<String, String> enumContainer(Context context, final String appType) {
        enumContainerList = new ArrayList<String>();
        return SafeCore.with(context, new SafeCore.Job() {
            public Map<String, String> run(ILocalDevice device) throws SecureCoreException {
                String[] apps = "company".equals(appType) ? new String[]{APP, CommonSafeServer.APP} : new String[]{appType};
                Map<String, String> result = null;
                for (String app : apps) {
                    try {
                        enumContainerList.addAll(SafeCore.containers(SafeCore.open(device, app, null, false)));
                        result = SafeCore.ok();
                    } catch (SecureCoreException e) {
                        if (result == null) result = SafeCore.error(e);
                    }
                }
                return result;
            }
        });
    }

    public List<String> getEnumContainerList() {
        return enumContainerList;
    }

    /**
     * Only checks that the application of this type holds the code's container: the device has one PIN, which
     * CertSafeServerPH.chanegPin, called next by the screen, changes.
     */
    public Map<String, String> modifyPin(Context context, String oldPin, String newPin, String companyCode, String appType) {
        return SafeCore.hasContainer(context, appType, companyCode);
    }

    /**
     * Signs the text with the logged-in licence ("company", CommConstant.safeZZNo) or, for login type D1001, the
     * logged-in certificate ("person", CommConstant.safeCertNo).
     */
    public Map<String, String> authorizeSignLicenseAndeCert(Context context, String loginType, String pin, String text) {
        return "D1001".equals(loginType) ? SafeCore.sign(context, CertSafeServer.APP, CommConstant.safeCertNo, pin, text)
                : SafeCore.sign(context, APP, CommConstant.safeZZNo, pin, text);
    }
}
