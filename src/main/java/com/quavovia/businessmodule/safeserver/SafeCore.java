package com.quavovia.businessmodule.safeserver;

import android.content.Context;
import android.util.Base64;

import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.bean.ServerInfo;
import com.melvinix.securecore.exception.SecureCoreException;
import com.melvinix.securecore.interfaces.ILocalApplication;
import com.melvinix.securecore.interfaces.ILocalContainer;
import com.melvinix.securecore.interfaces.ILocalDevice;
import com.melvinix.securecore.interfaces.SecureCoreDevice;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.utils.CommConstant;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The calls the safe servers share over the SecureCore device: open or create an application with its PIN,
 * make a key pair in a container, sign, import and export certificates. Results are maps with errorCode
 * ("0" for success) and errorInfo.
 */
class SafeCore {
    static final String PIN_ERROR = "10010PIN码错误";
    /** The PIN a new application gets, and the one meant when the screens send none (PIN never changed). */
    static final String DEFAULT_PIN = "123456";

    static ILocalDevice device(Context context) throws SecureCoreException {
        ILocalDevice device = SecureCoreDevice.getInstance();
        List<ServerInfo> list = new ArrayList<ServerInfo>();
        ServerInfo info = new ServerInfo();
        info.setIP(BasePath.mobileSafeCore ? BasePath.safeCorreIP : BasePath.safeCorreIPtest);
        info.setPort(BasePath.mobileSafeCore ? BasePath.safeCorePort : BasePath.safeCorePortTest);
        list.add(info);
        device.setServerAuthInfo("YOUR_APP_AUTH_INFO", "YOUR_APP_SECRET", list);
        device.Initialize(context);
        return device;
    }

    /** Opens the application and checks the PIN; a missing application is created with this PIN when create is set. */
    static ILocalApplication open(Context context, String app, String pin, boolean create) throws SecureCoreException {
        if (pin != null && pin.isEmpty()) pin = DEFAULT_PIN;
        ILocalDevice device = device(context);
        ILocalApplication a = device.SKF_OpenApplication(app);
        if (a == null) {
            if (!create) throw new SecureCoreException(ResultCode.SAR_APPLICATION_NOT_EXISTS);
            a = device.SKF_CreateApplication(app, pin);
        }
        if (pin != null) a.SKF_VerifyPIN(pin);
        return a;
    }

    static Map<String, String> ok() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("errorCode", "0");
        map.put("errorInfo", "成功");
        return map;
    }

    static Map<String, String> error(SecureCoreException e) {
        Map<String, String> map = new HashMap<String, String>();
        if (e.value() == ResultCode.SAR_PIN_INCORRECT.value()) {
            map.put("errorCode", PIN_ERROR);
            map.put("errorInfo", "PIN码错误");
        } else if (e.value() == ResultCode.SAR_PIN_INVALID.value()) {
            map.put("errorCode", "10010PIN码非法");
            map.put("errorInfo", "PIN码非法");
        } else {
            map.put("errorCode", String.valueOf(e.value()));
            map.put("errorInfo", "安全模块错误:" + e.getMessage());
        }
        return map;
    }

    static Map<String, String> error(String code, String info) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("errorCode", code);
        map.put("errorInfo", info);
        return map;
    }

    static String b64(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /** Makes a new key pair in the container; the public key is signed with its own private key as proof of possession. */
    static Map<String, String> issue(Context context, String app, String pin, String id) {
        try {
            ILocalApplication a = open(context, app, pin, true);
            try {
                a.SKF_DeleteContainer(id);
            } catch (SecureCoreException ignored) {
            }
            ILocalContainer c = a.SKF_CreateContainer(id);
            byte[] pub = c.SKF_GenECCKeyPair().getByteArray();
            Map<String, String> map = ok();
            map.put("basePubKey", b64(pub));
            map.put("numberPubKey", hex(pub));
            map.put("strSignature", b64(c.SKF_ECCSignData(pub)));
            a.SKF_CloseApplication();
            return map;
        } catch (SecureCoreException e) {
            return error(e);
        }
    }

    static Map<String, String> sign(Context context, String app, String id, String pin, String text) {
        try {
            ILocalApplication a = open(context, app, pin, false);
            ILocalContainer c = a.SKF_OpenContainer(id);
            Map<String, String> map = ok();
            map.put("hashtext", text);
            map.put("strSignature", b64(c.SKF_ECCSignData(text.getBytes(StandardCharsets.UTF_8))));
            try {
                map.put("cert", b64(c.SKF_ExportCertificate(true)));
            } catch (SecureCoreException ignored) {
            }
            a.SKF_CloseApplication();
            return map;
        } catch (SecureCoreException e) {
            return error(e);
        }
    }

    static Map<String, String> importCert(Context context, String app, String id, String cert) {
        try {
            ILocalApplication a = open(context, app, null, false);
            a.SKF_OpenContainer(id).SKF_ImportCertificate(true, Base64.decode(cert.replace("\n", ""), Base64.DEFAULT));
            return ok();
        } catch (SecureCoreException e) {
            return error(e);
        } catch (IllegalArgumentException e) {
            return error("10017", "证书格式错误");
        }
    }

    /** Sets CommConstant.cert, as the login screens send it from there. */
    static Map<String, String> exportCert(Context context, String app, String id) {
        try {
            ILocalApplication a = open(context, app, null, false);
            String cert = b64(a.SKF_OpenContainer(id).SKF_ExportCertificate(true));
            CommConstant.cert = cert;
            Map<String, String> map = ok();
            map.put("cert", cert);
            return map;
        } catch (SecureCoreException e) {
            return error(e);
        }
    }

    static Map<String, String> cancel(Context context, String app, String id) {
        try {
            open(context, app, null, false).SKF_DeleteContainer(id);
            return ok();
        } catch (SecureCoreException e) {
            return error(e);
        }
    }

    static Map<String, String> changePin(Context context, String app, String oldPin, String newPin) {
        try {
            ILocalApplication a = device(context).SKF_OpenApplication(app);
            if (a == null) return error("100603", "应用不存在");
            a.SKF_ChangePIN(oldPin, newPin);
            return ok();
        } catch (SecureCoreException e) {
            return error(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xff));
        return sb.toString();
    }
}
