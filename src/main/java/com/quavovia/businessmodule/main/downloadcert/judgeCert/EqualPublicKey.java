package com.quavovia.businessmodule.main.downloadcert.judgeCert;

import android.content.Context;
import android.util.Base64;

import com.melvinix.securecore.exception.SecureCoreException;
import com.melvinix.securecore.interfaces.ILocalApplication;
import com.melvinix.securecore.interfaces.SecureCoreDevice;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Compares the public key of a certificate from the server ("cert", base64) with the key in the safe module's
 * container ("appName", "idCard", opened with "password"): errorCode "0" when they are the same key.
 */
public class EqualPublicKey {

    public static Map<String, String> getReuslt(Map<String, String> map, Context context) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(Base64.decode(map.get("cert").replace("\n", ""), Base64.DEFAULT)));
            SecureCoreDevice.getInstance().Initialize(context);
            ILocalApplication app = SecureCoreDevice.getInstance().SKF_OpenApplication(map.get("appName"));
            if (app == null) {
                result.put("errorCode", "100603");
                result.put("errorInfo", "应用不存在");
                return result;
            }
            app.SKF_VerifyPIN(map.get("password"));
            byte[] local = app.SKF_OpenContainer(map.get("idCard")).SKF_ExportPublicKey().getByteArray();
            boolean same = Arrays.equals(local, cert.getPublicKey().getEncoded());
            result.put("errorCode", same ? "0" : "10020");
            result.put("errorInfo", same ? "公钥一致" : "公钥不一致");
        } catch (SecureCoreException e) {
            result.put("errorCode", String.valueOf(e.value()));
            result.put("errorInfo", "安全模块错误:" + e.getMessage());
        } catch (Exception e) {
            result.put("errorCode", "10021");
            result.put("errorInfo", "证书解析失败:" + e.getMessage());
        }
        return result;
    }
}
