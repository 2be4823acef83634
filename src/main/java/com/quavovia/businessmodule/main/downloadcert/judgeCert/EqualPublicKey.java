/*
 * Checks whether a server certificate and a safe module container hold the same key. The base64
 * certificate in "cert" is parsed first, and its DER SubjectPublicKeyInfo is taken. Then, inside a
 * SafeCore job, the container's exported X||Y key is put into the same DER form and the two are
 * compared byte for byte. errorCode is "10021" when the certificate cannot be parsed and "10020"
 * on a mismatch; a missing application or other device failure comes back through SafeCore's error
 * maps.
 */
package com.quavovia.businessmodule.main.downloadcert.judgeCert;

import android.content.Context;
import android.util.Base64;

import com.quavovia.businessmodule.safeserver.SafeCore;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.x509.X509CertificateStructure;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import iie.dcs.securecore.cls.ILocalDevice;
import iie.dcs.securecore.excep.SecureCoreException;

/**
 * Compares the public key of a certificate from the server ("cert", base64) with the key in the safe module's
 * container ("appName", "idCard"): errorCode "0" when they are the same key.
 */
public class EqualPublicKey {

    public static Map<String, String> getReuslt(final Map<String, String> map, Context context) {
        final byte[] certKey;
        try {
            // The certificate is parsed before the device is opened, so a bad certificate never
            // reaches the device. A null "cert", bad base64 or a non-certificate structure all end
            // in the catch below.
            certKey = X509CertificateStructure.getInstance(new ASN1InputStream(Base64.decode(map.get("cert").replace("\n", ""),
                    Base64.DEFAULT)).readObject()).getSubjectPublicKeyInfo().getEncoded();
        } catch (Exception e) {
            Map<String, String> result = new HashMap<String, String>();
            result.put("errorCode", "10021");
            result.put("errorInfo", "证书解析失败:" + e.getMessage());
            return result;
        }
        return SafeCore.with(context, new SafeCore.Job() {
            public Map<String, String> run(ILocalDevice device) throws SecureCoreException {
                Map<String, String> result = new HashMap<String, String>();
                byte[] local;
                try {
                    // SafeCore.spki takes bytes 0–31 as X and 32–63 as Y and builds a
                    // SubjectPublicKeyInfo, so both arrays share one encoding for Arrays.equals.
                    local = SafeCore.spki(device.SKF_OpenApplication(map.get("appName")).SKF_OpenContainer(map.get("idCard"))
                            .SKF_ExportPublicKey(true));
                } catch (SecureCoreException e) {
                    // A missing application becomes "100603"; any other exception, such as a
                    // missing container, is rethrown and SafeCore.with turns it into its error
                    // map.
                    return SafeCore.noApplication(e);
                }
                boolean same = Arrays.equals(local, certKey);
                result.put("errorCode", same ? "0" : "10020");
                result.put("errorInfo", same ? "公钥一致" : "公钥不一致");
                return result;
            }
        });
    }
}
