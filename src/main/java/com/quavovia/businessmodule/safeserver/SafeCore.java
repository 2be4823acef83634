package com.quavovia.businessmodule.safeserver;

import android.content.Context;
import android.util.Base64;

import com.melvinix.phpkijni.SM2PublicKey;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.utils.CommConstant;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERSequence;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import iie.dcs.securecore.SecureCoreDevice;
import iie.dcs.securecore.blob.ECCPublicKeyBlob;
import iie.dcs.securecore.blob.ECCSignatureBlob;
import iie.dcs.securecore.cls.ILocalApplication;
import iie.dcs.securecore.cls.ILocalContainer;
import iie.dcs.securecore.cls.ILocalDevice;
import iie.dcs.securecore.data.ResultCode;
import iie.dcs.securecore.data.SMAlgorithm;
import iie.dcs.securecore.data.ServerInfo;
import iie.dcs.securecore.excep.SecureCoreException;

/**
 * The calls the safe servers share over the SecureCore device (iie.dcs.securecore): its PIN is the device's root key
 * PIN, made with the first key; applications hold a container per credit code or ID card with an SM2 key pair and
 * its certificate. Results are maps with errorCode ("0" for success) and errorInfo; keys go out as base64 DER
 * SubjectPublicKeyInfo, signatures (SM2 with SM3) as base64 DER SEQUENCE { r, s }.
 */
public class SafeCore {
    static final String PIN_ERROR = "10010PIN码错误";

    public interface Job {
        Map<String, String> run(ILocalDevice device) throws SecureCoreException;
    }

    /**
     * Runs job on the initialised device and disconnects it afterwards, as JudgePH does. One job at a time: the device
     * is one for the app, so a screen's thread would otherwise disconnect it under another's job.
     */
    public static synchronized Map<String, String> with(Context context, Job job) {
        ILocalDevice device = SecureCoreDevice.getInstance();
        List<ServerInfo> list = new ArrayList<ServerInfo>();
        ServerInfo info = new ServerInfo();
        info.setIP(BasePath.mobileSafeCore ? BasePath.safeCorreIP : BasePath.safeCorreIPtest);
        info.setPort(BasePath.mobileSafeCore ? BasePath.safeCorePort : BasePath.safeCorePortTest);
        list.add(info);
        device.setServerAuthInfo("YOUR_APP_AUTH_INFO", "YOUR_APP_SECRET", list);
        try {
            check(device.Initialize(context));
            return job.run(device);
        } catch (SecureCoreException e) {
            return error(e);
        } finally {
            device.SKF_DisconnectDev();
        }
    }

    static void check(ResultCode rc) throws SecureCoreException {
        if (rc != ResultCode.SAR_OK) {
            throw new SecureCoreException(rc == null ? ResultCode.SAR_FAIL.value() : rc.value());
        }
    }

    /** Opens the application; with create, a missing one is made, and the device's root key with this PIN if none. */
    static ILocalApplication open(ILocalDevice device, String app, String pin, boolean create) throws SecureCoreException {
        if (create && device.CheckRootKeyExistence() != ResultCode.SAR_OK) {
            check(device.GenerateRootKey(pin));
        }
        try {
            return device.SKF_OpenApplication(app);
        } catch (SecureCoreException e) {
            if (!create || e.value() != ResultCode.SAR_APPLICATIONNOTEXISTS.value()) {
                throw e;
            }
            return device.SKF_CreateApplication(app);
        }
    }

    static List<String> containers(ILocalApplication a) throws SecureCoreException {
        List<String> list = new ArrayList<String>();
        check(a.SKF_EnumContainer(list));
        return list;
    }

    static Map<String, String> ok() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("errorCode", "0");
        map.put("errorInfo", "成功");
        return map;
    }

    static Map<String, String> error(SecureCoreException e) {
        Map<String, String> map = new HashMap<String, String>();
        if (e.value() == ResultCode.SAR_PININCORRECT.value()) {
            map.put("errorCode", PIN_ERROR);
            map.put("errorInfo", "PIN码错误");
        } else if (e.value() == ResultCode.SAR_PININVALID.value()) {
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

    /** "100603" when e says the application does not exist (the screens take that as "no key yet"); else e again. */
    public static Map<String, String> noApplication(SecureCoreException e) throws SecureCoreException {
        if (e.value() != ResultCode.SAR_APPLICATIONNOTEXISTS.value()) throw e;
        return error("100603", "应用不存在");
    }

    static String b64(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /** The SM2 public key X||Y as DER SubjectPublicKeyInfo. */
    public static byte[] spki(byte[] xy) {
        SM2PublicKey k = new SM2PublicKey();
        k.setxCoordinate(Arrays.copyOfRange(xy, 0, 32));
        k.setyCoordinate(Arrays.copyOfRange(xy, 32, 64));
        return k.getAsnBPublicKey();
    }

    /** Signs data with the container's key (SM2 with SM3): the DER signature. */
    static byte[] sign(ILocalContainer c, String pin, byte[] data) throws SecureCoreException {
        ECCSignatureBlob sig = new ECCSignatureBlob();
        check(c.SKF_ECCHashAndSignData(pin, data, sig));
        byte[] rs = sig.getByteArray();
        try {
            return new DERSequence(new ASN1Encodable[]{new DERInteger(new BigInteger(1, Arrays.copyOfRange(rs, 0, 32))),
                    new DERInteger(new BigInteger(1, Arrays.copyOfRange(rs, 32, 64)))}).getEncoded();
        } catch (java.io.IOException e) {
            throw new SecureCoreException(ResultCode.SAR_FAIL.value());
        }
    }

    /** Makes a new key pair in the container; the public key is signed with its own private key as proof of possession. */
    static Map<String, String> issue(Context context, final String app, final String pin, final String id) {
        return with(context, new Job() {
            public Map<String, String> run(ILocalDevice device) throws SecureCoreException {
                ILocalApplication a = open(device, app, pin, true);
                a.SKF_DeleteContainer(id);
                ILocalContainer c = a.SKF_CreateContainer(id);
                ECCPublicKeyBlob blob = new ECCPublicKeyBlob();
                check(c.SKF_GenECCKeyPair(SMAlgorithm.SGD_SM2_1.value(), blob));
                byte[] pub = spki(blob.getByteArray());
                byte[] signature;
                try {
                    signature = sign(c, pin, pub);
                } catch (SecureCoreException e) {
                    c.SKF_CloseContainer();
                    a.SKF_DeleteContainer(id);
                    throw e;
                }
                Map<String, String> map = ok();
                map.put("basePubKey", b64(pub));
                map.put("numberPubKey", hex(pub));
                map.put("strSignature", b64(signature));
                return map;
            }
        });
    }

    static Map<String, String> sign(Context context, final String app, final String id, final String pin, final String text) {
        return with(context, new Job() {
            public Map<String, String> run(ILocalDevice device) throws SecureCoreException {
                ILocalContainer c = open(device, app, pin, false).SKF_OpenContainer(id);
                Map<String, String> map = ok();
                map.put("hashtext", text);
                map.put("strSignature", b64(sign(c, pin, text.getBytes(StandardCharsets.UTF_8))));
                try {
                    map.put("cert", b64(c.SKF_ExportCertificate(true)));
                } catch (SecureCoreException ignored) {
                }
                return map;
            }
        });
    }

    static Map<String, String> importCert(Context context, final String app, final String id, String cert) {
        final byte[] der;
        try {
            der = Base64.decode(cert.replace("\n", ""), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return error("10017", "证书格式错误");
        }
        return with(context, new Job() {
            public Map<String, String> run(ILocalDevice device) throws SecureCoreException {
                check(open(device, app, null, false).SKF_OpenContainer(id).SKF_ImportCertificate(true, der));
                return ok();
            }
        });
    }

    /** Sets CommConstant.cert, as the login screens send it from there. */
    static Map<String, String> exportCert(Context context, final String app, final String id) {
        return with(context, new Job() {
            public Map<String, String> run(ILocalDevice device) throws SecureCoreException {
                String cert = b64(open(device, app, null, false).SKF_OpenContainer(id).SKF_ExportCertificate(true));
                CommConstant.cert = cert;
                Map<String, String> map = ok();
                map.put("cert", cert);
                return map;
            }
        });
    }

    /** errorCode "0" when the application holds the container. */
    static Map<String, String> hasContainer(Context context, final String app, final String id) {
        return with(context, new Job() {
            public Map<String, String> run(ILocalDevice device) throws SecureCoreException {
                open(device, app, null, false).SKF_OpenContainer(id);
                return ok();
            }
        });
    }

    /** first when it holds the container id, else second (the other safe module's application). */
    static String holder(Context context, String first, String second, String id) {
        return "0".equals(hasContainer(context, first, id).get("errorCode")) ? first : second;
    }

    static Map<String, String> cancel(Context context, final String app, final String id) {
        return with(context, new Job() {
            public Map<String, String> run(ILocalDevice device) throws SecureCoreException {
                check(open(device, app, null, false).SKF_DeleteContainer(id));
                return ok();
            }
        });
    }

    /** The PIN is the device's: the old one is checked before it changes; "100603" while the device has no root key. */
    static Map<String, String> changePin(Context context, final String app, final String oldPin, final String newPin) {
        return with(context, new Job() {
            public Map<String, String> run(ILocalDevice device) throws SecureCoreException {
                if (device.CheckRootKeyExistence() != ResultCode.SAR_OK) {
                    return error("100603", "应用不存在");
                }
                check(device.ChangePIN(oldPin, newPin));
                return ok();
            }
        });
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xff));
        return sb.toString();
    }
}
