/*
 * Stand-in for the licence server ("mobileFuwu", http on port 60107 under the names in BasePath): JSON posts
 * {message_header:{buss_id,..}, message_content:{..}} answered with the same buss_id, errorCode ("0" = success)
 * and errorInfo. It keeps the companies the registration authority registered, the licences it issued (public key,
 * certificate, licence entity, licence image, holder's phone and phone id), the personal certificates issued from
 * PKCS#10 requests, QR login sessions, replace-phone codes (a redeemed code lets the licence move to another
 * phone), download reports, hand signatures and key backups, the companies' liaisons and the SMS codes it sends to
 * them or to the holders (verified downloads), and answers from them (the offline verification finds a person among
 * the legal persons, liaisons and certificate holders, and texts its code to any of their phones), the people a bank's
 * U-key or the eID service verified (the token of the QR code their certificate download starts from); it pushes signing requests over IM to the phone logged in as
 * the company or the certificate holder, and checks and keeps their answers; on /securecore/ it is also the
 * safe module's cooperative key server (app logins, keys and their backups). Certificates (for SM2 keys) are issued by
 * its own CA key; SM2 signatures are checked against the keys it issued certificates for.
 */
package standin.server;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.security.auth.x500.X500Principal;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import standin.gm.Gm;

public class LicenceServer {
    public static final int PORT = 60107;
    private static LicenceServer instance;

    /** Registered companies by credit code: name, legalPerson (the holder), telephone (the holder's), liaison (phone), address, authority. */
    public final Map<String, JSONObject> companies = new LinkedHashMap<>();
    /** Issued licences by credit code: state, mobileIdentify, telephone, publicKey, cert, entity, image. */
    public final Map<String, JSONObject> licences = new LinkedHashMap<>();
    /** Personal certificate records (name, idcard, phone, phoneCode, p10, cer, status, token, xxCa, ...). */
    public final List<JSONObject> certs = new ArrayList<>();
    /** QR login sessions by random: sysName, status ("wait" / "allowed"), user. */
    public final Map<String, JSONObject> qrLogins = new LinkedHashMap<>();
    /** Signing requests pushed over IM, by random: loginType, orgCode, orgName, signData, signExplain, status ("wait" / "signed"), signature. */
    public final Map<String, JSONObject> signRequests = new LinkedHashMap<>();
    public final Map<String, String> uniqueIds = new LinkedHashMap<>();
    /** The safe module's keys by key ID: their information (id, cp) and backup ("r"). */
    public final Map<String, String> keyBackups = new LinkedHashMap<>();
    private final Map<String, String> appSecrets = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    /** Backup key id by phone id (backupRecord). */
    public final Map<String, String> backupRecords = new LinkedHashMap<>();
    /** Hand signature images (base64 PNG) by ID card. */
    public final Map<String, String> handSigns = new LinkedHashMap<>();
    /** SMS codes sent for a verified download, by phone number (a code serves once). */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** People verified by a bank's U-key or eID, by the token of their QR code: name, idcard, phone, areaCode. */
    public final Map<String, JSONObject> verified = new LinkedHashMap<>();
    public String callPhone = ",如需帮助请联系技术支持：13000000000";

    private final KeyPair ca;
    private final AtomicLong serial = new AtomicLong(1000);

    public static synchronized LicenceServer start() {
        StubServer s = StubServer.on(PORT, false); // also takes the port back after a test in another sandbox
        if (instance == null) {
            instance = new LicenceServer();
            s.route("/mobileFuwu/", instance::handle).route("/securecore/", instance::secureCore);
        }
        return instance;
    }

    private LicenceServer() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            g.initialize(new ECGenParameterSpec("secp256r1"));
            ca = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The registration authority registers a company; only registered companies get licences. */
    public synchronized void registerCompany(String orgCode, String name, String legalPerson, String telephone) {
        JSONObject c = new JSONObject();
        try {
            c.put("name", name).put("legalPerson", legalPerson).put("telephone", telephone)
                    .put("address", "江苏省南京市").put("authority", "江苏省市场监督管理局")
                    .put("foundDate", "2020-01-01").put("term", "长期");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        companies.put(orgCode, c);
    }

    /** The registration authority records the company's liaison (联络员) and his phone. */
    public synchronized void registerLiaison(String orgCode, String phone) {
        try {
            companies.get(orgCode).put("liaison", phone);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the registration counter's licence download QR code holds for a registered company (sent to its holder's phone). */
    public synchronized String newDownloadQr(String orgCode) {
        JSONObject c = companies.get(orgCode);
        try {
            JSONObject h = new JSONObject().put("qrType", "1").put("bussType", "10").put("id", orgCode).put("name", c.getString("name"))
                    .put("time", now()).put("att910", "").put("mac", "").put("att52", c.getString("telephone"));
            return new JSONObject().put("message_header", h).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a PC login page puts in its QR code: a new session of the system sysName. */
    public synchronized String newLoginQr(String sysName) {
        String random = UUID.randomUUID().toString().replace("-", "");
        JSONObject s = new JSONObject();
        try {
            s.put("sysName", sysName).put("status", "wait");
            qrLogins.put(random, s);
            return "http://www.service.example:60107/mobileFuwu/qrLogin?act=1&parm=" + new JSONObject().put("random", random).put("sysName", sysName);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bank's U-key or the eID service verified the person: kept under a new token; returns the QR text the app scans. */
    public synchronized String verifyName(String name, String idCard, String phone, String areaCode) {
        String token = UUID.randomUUID().toString().replace("-", "");
        try {
            verified.put(token, new JSONObject().put("name", name).put("idcard", idCard).put("phone", phone).put("areaCode", areaCode));
            return new JSONObject().put("token", token).put("areaCode", areaCode).put("phone", phone).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A system asks for a signature of signData: the request goes as an IM server message (buss_id 106) to the phone
     * logged in as the company (loginType E1001, orgCode its credit code) or the certificate holder (D1001, orgCode the
     * ID card). Returns the request's random, or null when no phone is logged in under that name.
     */
    public synchronized String pushSign(String loginType, String orgCode, String signData, String signExplain) {
        try {
            String name = "E1001".equals(loginType) ? companies.get(orgCode).getString("name") : null;
            for (JSONObject rec : certs) if (name == null && rec.optString("idcard").equals(orgCode)) name = rec.getString("name");
            String random = UUID.randomUUID().toString().replace("-", "");
            JSONObject m = new JSONObject().put("loginType", loginType).put("orgCode", orgCode).put("orgName", name)
                    .put("signData", signData).put("signExplain", signExplain).put("random", random);
            String msg = new JSONObject().put("message_header", new JSONObject().put("buss_id", "106")).put("message_content", m).toString();
            if (!ClientCoreSDK.getInstance().receiveFromServer(name, msg)) return null;
            signRequests.put(random, m.put("status", "wait"));
            return random;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The safe module's cooperative key server (its requests as JSON, "t" the type): 21 logs an app in (the first
     * login of an app ID keeps its secret), 16 registers a new key with the client's part ("r") and public key ("cp"),
     * 36 keeps the client's part anew (the backup), 35 gives the key's information back; status "st" 0 success,
     * 1 not logged in, 2 login refused, 3 no such key.
     */
    private String secureCore(StubServer.Req r) throws Exception {
        JSONObject q = new JSONObject(r.body);
        JSONObject a = new JSONObject().put("st", 0);
        synchronized (this) {
            int type = q.optInt("t");
            if (type == 21) {
                String app = q.optString("app"), known = appSecrets.get(app);
                if (app.isEmpty() || known != null && !known.equals(q.optString("tk"))) return a.put("st", 2).toString();
                appSecrets.put(app, q.optString("tk"));
                String sn = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sn, q.optString("dev"));
                return a.put("sn", sn).toString();
            }
            if (!sessions.containsKey(q.optString("sn"))) return a.put("st", 1).toString();
            String id = type == 16 ? "K" + serial.incrementAndGet() : q.optString("id");
            if (type != 16 && !keyBackups.containsKey(id)) return a.put("st", 3).toString();
            if (type == 16 || type == 36) {
                JSONObject k = type == 16 ? new JSONObject().put("id", id).put("cp", q.optString("cp")) : new JSONObject(keyBackups.get(id));
                keyBackups.put(id, k.put("r", q.optString("r")).toString());
            } else if (type != 35) {
                return null;
            }
            return a.put("k", new JSONObject(keyBackups.get(id))).toString();
        }
    }

    private String handle(StubServer.Req r) throws Exception {
        JSONObject req = new JSONObject(r.body);
        JSONObject h = req.optJSONObject("message_header");
        JSONObject c = req.optJSONObject("message_content");
        if (h == null || c == null) {
            return null;
        }
        String buss = h.optString("buss_id");
        String p = r.path.substring("/mobileFuwu".length());
        JSONObject out = new JSONObject();
        synchronized (this) {
            String err = route(p, buss, c, out);
            JSONObject head = new JSONObject().put("buss_id", buss).put("errorCode", err == null ? "0" : err.substring(0, err.indexOf('|')))
                    .put("errorInfo", err == null ? "成功" : err.substring(err.indexOf('|') + 1));
            return new JSONObject().put("message_header", head).put("message_content", out).toString();
        }
    }

    /** Fills out and returns null, or returns "code|info". */
    private String route(String p, String buss, JSONObject c, JSONObject out) throws Exception {
        switch (p) {
            case "/appLicApply/licenceApply.action": return licenceApply(c, out);
            case "/appLicApply/licencePublicity.action": {
                JSONObject l = active(c.optString("orgCode"));
                if (l == null) return "10404|未找到该企业的电子营业执照";
                out.put("licenceShow", l.getString("image"));
                return null;
            }
            case "/appLicApply/showLicence.action": {
                JSONObject l = active(c.optString("orgCode"));
                if (l == null) return "10404|未找到该企业的电子营业执照";
                if (!verify(key(l.getString("publicKey")), c.optString("signText"), c.optString("signValue"))) return "10401|执照签名验证失败";
                out.put("licenceShow", l.getString("image"));
                return null;
            }
            case "/appLicApply/cancleLicence.action": {
                JSONObject l = active(c.optString("orgCode"));
                if (l == null) return "10404|未找到该企业的电子营业执照";
                if (!l.optString("mobileIdentify").equals(c.optString("mobileIdentify"))) return "10403|执照不在此手机上";
                l.put("state", "cancelled");
                return null;
            }
            case "/appLicApply/backupRecord.action":
                if (c.optString("keyID").isEmpty() || !keyBackups.containsKey(c.optString("keyID"))) return "10404|备份不存在";
                backupRecords.put(c.optString("mobileIdentify"), c.optString("keyID"));
                return null;
            case "/appLicApply/getBackupKid.action": {
                String keyID = backupRecords.get(c.optString("mobileIdentify"));
                if (keyID == null) return "10404|没有备份记录";
                out.put("keyID", keyID);
                return null;
            }
            case "/appLicApply/createUniqueId.action": {
                JSONObject l = active(c.optString("orgCode"));
                if (l == null) return "10404|未找到该企业的电子营业执照";
                String id = String.valueOf(100000 + (int) (Math.random() * 900000));
                uniqueIds.put(id, c.optString("orgCode"));
                out.put("uniqueId", id);
                return null;
            }
            case "/appLicApply/getInfoByUniqueId.action": {
                String org = uniqueIds.remove(c.optString("uniqueId"));
                JSONObject l = org == null ? null : active(org);
                if (l == null) return "10404|验证码无效";
                l.put("moving", true);
                out.put("companyName", companies.get(org).getString("name")).put("orgCode", org)
                        .put("telephone", l.optString("telephone")).put("oldMobileIdentify", l.optString("mobileIdentify"));
                return null;
            }
            case "/appLicApply/recordDownInfo.action": {
                JSONObject l = active(c.optString("orgCode"));
                if (l == null || !l.optString("mobileIdentify").equals(c.optString("mobileIdentify"))) return "10404|未找到该手机下载的电子营业执照";
                l.put("downSuccess", c.optString("downSuccess")).put("oldMobileIdentify", c.optString("oldMobileIdentify"));
                return null;
            }
            case "/appLicApply/getLicenceInfo.action": {
                JSONObject l = active(c.optString("orgCode"));
                if (l == null) return "10404|未找到该企业的电子营业执照";
                out.put("phoneNum", l.optString("telephone"));
                return null;
            }
            case "/appLicApply/updateLicTelephone.action": {
                JSONObject l = active(c.optString("orgCode"));
                if (l == null) return "10404|未找到该企业的电子营业执照";
                if (!c.optString("newPhoneNum").matches("1\\d{10}")) return "10400|手机号码格式错误";
                l.put("telephone", c.optString("newPhoneNum"));
                return null;
            }
            case "/licence/licenceVerify.action": {
                String org = societyCode(c.optString("licenceEntity"));
                JSONObject l = org == null ? null : active(org);
                if (l == null) return "10404|未找到该企业的电子营业执照";
                if (!verify(key(l.getString("publicKey")), c.optString("signText"), c.optString("signValue"))) return "10401|签名验证失败";
                return null;
            }
            case "/cert/digitalCertVertify.action": {
                JSONObject rec = certOf(c.optString("certEntity"));
                if (rec == null || !rec.optString("idcard").equals(c.optString("idCard"))) return "10404|证书未登记";
                if (!"3".equals(rec.optString("status"))) return "10402|证书已注销";
                if (!verify(certKey(rec.getString("cer")), c.optString("signText"), c.optString("signValue"))) return "10401|签名验证失败";
                return null;
            }
            case "/sign/retAllowLogin.action": {
                JSONObject s = qrLogins.get(c.optString("rq_content"));
                if (s == null) return "10404|二维码已失效";
                s.put("status", "00".equals(c.optString("status_code")) ? "allowed" : "refused").put("user", c.opt("user_id"));
                return null;
            }
            case "/sign/retAllowSign.action": {
                JSONObject s = signRequests.get(c.optString("random"));
                if (s == null) return "10404|签名请求已失效";
                PublicKey k = null;
                if ("E1001".equals(s.optString("loginType"))) {
                    JSONObject l = active(s.getString("orgCode"));
                    if (l != null) k = key(l.getString("publicKey"));
                } else {
                    for (JSONObject rec : certs) {
                        if (rec.optString("idcard").equals(s.getString("orgCode")) && "3".equals(rec.optString("status"))) k = certKey(rec.getString("cer"));
                    }
                }
                if (k == null) return "10404|未找到签名的执照或证书";
                if (!verify(k, s.getString("signData"), c.optString("sign_ret"))) return "10401|签名验证失败";
                s.put("status", "signed").put("signature", c.optString("sign_ret")).put("user", c.opt("user_id"));
                return null;
            }
            case "/findPersonInfo.action": {
                String name = c.optString("name"), id = c.optString("idcard");
                for (JSONObject who : people()) {
                    if (!who.optString("phone").isEmpty() && who.optString("phone").equals(c.optString("phoneNum"))
                            && who.optString("name", name).equals(name) && who.optString("idcard", id).equals(id)) {
                        out.put("idcard", id).put("name", name);
                        return null;
                    }
                }
                return "10404|未找到该人员的登记信息";
            }
            case "/cert/handSign.action":
                if (c.optString("handSign").isEmpty()) return "10400|签名图片为空";
                handSigns.put(c.optString("idCard"), c.optString("handSign"));
                return null;
            case "/licence/getCachetImg.action": {
                String img = handSigns.get(c.optString("idCard"));
                if (img == null) {
                    JSONObject l = active(c.optString("idCard"));
                    if (l != null) img = png(companies.get(c.optString("idCard")).getString("name"), "电子印章", 240, 240, new Color(200, 30, 30));
                }
                if (img == null) return "10404|没有签名或印章";
                out.put("cachetImg", img);
                return null;
            }
            case "/queryCert.action":
                return queryCert(buss, c, out);
            case "/appDownLicence.action": {
                String org = c.optString("companyCode");
                for (Map.Entry<String, JSONObject> e : companies.entrySet()) {
                    if (org.isEmpty() && e.getValue().getString("name").equals(c.optString("companyName"))) org = e.getKey();
                }
                JSONObject company = companies.get(org);
                if (company == null) return "01|未找到该企业的登记信息";
                if (!c.optString("companyName").isEmpty() && !company.getString("name").equals(c.optString("companyName"))) return "02|企业名称与登记信息不符";
                boolean liaison = "liaison".equals(c.optString("type"));
                if (!company.optString(liaison ? "liaison" : "telephone").equals(c.optString("phoneNum"))) {
                    return "10403|手机号码不是该企业登记的" + (liaison ? "联络员" : "持照人") + "手机号码";
                }
                sms(c.optString("phoneNum"));
                out.put("companyName", company.getString("name")).put("companyCode", org);
                return null;
            }
            case "/sendMessage.action":
                for (JSONObject who : people()) {
                    if (!who.optString("phone").isEmpty() && who.optString("phone").equals(c.optString("phoneNum"))) {
                        sms(c.optString("phoneNum"));
                        return null;
                    }
                }
                return "10404|该手机号码未登记";
            case "/appDownVerify.action":
            case "/verifyMessage.action":
                if (c.optString("verifyCode").isEmpty() || !c.optString("verifyCode").equals(smsCodes.get(c.optString("phoneNum")))) return "10401|验证码错误";
                smsCodes.remove(c.optString("phoneNum"));
                return null;
            default:
                return "10400|不支持的请求" + p;
        }
    }

    private String queryCert(String buss, JSONObject c, JSONObject out) throws Exception {
        switch (buss) {
            case "214":
                out.put("callPhone", callPhone);
                return null;
            case "204": {
                JSONObject who = verified.get(c.optString("token"));
                if (who == null) return "1|未找到该用户的认证信息";
                String certCode = "0";
                for (JSONObject rec : certs) if (rec.optString("idcard").equals(who.getString("idcard")) && "3".equals(rec.optString("status"))) certCode = "3";
                out.put("userName", who.getString("name")).put("idCard", who.getString("idcard")).put("certCode", certCode);
                return null;
            }
            case "206": {
                JSONArray list = new JSONArray();
                for (JSONObject rec : certs) {
                    boolean mine = c.has("idcard") ? rec.optString("idcard").equals(c.optString("idcard"))
                            && (!c.has("status") || rec.optString("status").equals(c.optString("status")))
                            : rec.optString("phoneCode").equals(c.optString("phoneCode")) && "3".equals(rec.optString("status"));
                    if (mine) list.put(rec.toString());
                }
                out.put("size", String.valueOf(list.length())).put("cerList", list);
                return null;
            }
            case "212":
            case "203": {
                String idCard = c.optString("certSN");
                for (JSONObject rec : certs) {
                    if (rec.optString("idcard").equals(idCard) && "3".equals(rec.optString("status"))) return "82010401|不允许重复签发";
                }
                certs.removeIf(rec -> rec.optString("idcard").equals(idCard) && "2".equals(rec.optString("status")));
                String name = c.optString("name");
                String pub;
                try {
                    PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(c.optString("certP10")));
                    String dn = p10.getCertificationRequestInfo().getSubject().toString();
                    if (!dn.contains("CN=" + name)) return "10400|证书请求与申请人不符";
                    pub = Base64.getEncoder().encodeToString(p10.getCertificationRequestInfo().getSubjectPublicKeyInfo().getEncoded());
                } catch (Exception e) {
                    return "10400|证书请求格式错误";
                }
                String cer = issue(key(pub), "CN=" + name + ",OU=" + idCard);
                JSONObject rec = new JSONObject().put("name", name).put("idcard", idCard).put("phone", c.optString("phoneNum"))
                        .put("phoneCode", c.optString("phoneCode")).put("p10", c.optString("certP10")).put("cer", cer)
                        .put("status", "2").put("token", c.optString("token")).put("xxCa", c.optString("areaCode"))
                        .put("address", "").put("applyTime", now()).put("uploadTime", "").put("basePubKey", pub);
                certs.add(rec);
                out.put("certEntity", cer);
                return null;
            }
            case "205": {
                JSONObject rec = byToken(c.optString("token"));
                if (rec == null) return "10404|没有该证书的申请";
                if ("0".equals(c.optString("downloadCode"))) rec.put("status", "3").put("uploadTime", now());
                return null;
            }
            case "211": {
                JSONObject rec = byToken(c.optString("token"));
                if (rec == null) return "10404|没有该证书";
                rec.put("status", "4");
                return null;
            }
            default:
                return "10400|不支持的业务" + buss;
        }
    }

    private String licenceApply(JSONObject c, JSONObject out) throws Exception {
        String org = c.optString("orgCode");
        JSONObject company = companies.get(org);
        if (company == null) return "01|未找到该企业的登记信息";
        if (!company.getString("name").equals(c.optString("companyName"))) return "02|企业名称与登记信息不符";
        JSONObject old = active(org);
        if (old != null && !old.optString("mobileIdentify").equals(c.optString("mobileIdentify"))
                && !old.optString("mobileIdentify").equals(c.optString("oldMobileIdentify")) && !old.optBoolean("moving")) {
            return "03|该执照已下载到其他手机，请先在原手机注销或更换手机";
        }
        PublicKey pub = key(c.optString("publicKey"));
        String cert = issue(pub, "CN=" + company.getString("name") + ",OU=" + org);
        String entity = entity(org, company);
        String image = png(company.getString("name"), "统一社会信用代码 " + org, 600, 400, new Color(250, 240, 220));
        String tel = c.optString("telephone");
        JSONObject l = new JSONObject().put("state", "active").put("mobileIdentify", c.optString("mobileIdentify"))
                .put("telephone", tel.isEmpty() ? company.optString("telephone") : tel).put("publicKey", c.optString("publicKey"))
                .put("cert", cert).put("entity", entity).put("image", image).put("issued", now());
        licences.put(org, l);
        out.put("licenceEntity", entity).put("PDFentity", image).put("certEntity", cert);
        return null;
    }

    /** The people it keeps: the companies' legal persons (name, phone) and liaisons (phone), the certificate holders (name, idcard, phone). */
    private List<JSONObject> people() throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject co : companies.values()) {
            all.add(new JSONObject().put("name", co.getString("legalPerson")).put("phone", co.optString("telephone")));
            all.add(new JSONObject().put("phone", co.optString("liaison")));
        }
        all.addAll(certs);
        return all;
    }

    /** Sends a new 6-digit code to the phone (kept for its check). */
    private void sms(String phone) {
        smsCodes.put(phone, String.valueOf(100000 + (int) (Math.random() * 900000)));
    }

    private JSONObject active(String org) {
        JSONObject l = licences.get(org);
        return l != null && "active".equals(l.optString("state")) ? l : null;
    }

    private JSONObject byToken(String token) {
        for (JSONObject rec : certs) if (!token.isEmpty() && rec.optString("token").equals(token)) return rec;
        return null;
    }

    private JSONObject certOf(String cer) {
        String c = cer.replaceAll("\\s", "");
        for (JSONObject rec : certs) if (rec.optString("cer").equals(c)) return rec;
        return null;
    }

    /** An SM2 public key as the safe module hands it out: base64 DER SubjectPublicKeyInfo. */
    private static PublicKey key(String b64) throws Exception {
        final byte[] spki = SubjectPublicKeyInfo.getInstance(new ASN1InputStream(Base64.getMimeDecoder().decode(b64)).readObject()).getEncoded();
        return new PublicKey() {
            public String getAlgorithm() { return "EC"; }
            public String getFormat() { return "X.509"; }
            public byte[] getEncoded() { return spki.clone(); }
        };
    }

    /** The subject's public key of a certificate (SM2: the JDK's certificate factory does not know the curve). */
    private static PublicKey certKey(String b64) throws Exception {
        X509CertificateStructure x = X509CertificateStructure.getInstance(new ASN1InputStream(Base64.getMimeDecoder().decode(b64)).readObject());
        return key(Base64.getEncoder().encodeToString(x.getSubjectPublicKeyInfo().getEncoded()));
    }

    /** An SM2 signature (SM3, the default signer ID) as base64 DER SEQUENCE { r, s } of the UTF-8 text. */
    private static boolean verify(PublicKey key, String text, String signValue) {
        try {
            byte[] point = SubjectPublicKeyInfo.getInstance(new ASN1InputStream(key.getEncoded()).readObject()).getPublicKeyData().getBytes();
            ASN1Sequence rs = ASN1Sequence.getInstance(new ASN1InputStream(Base64.getMimeDecoder().decode(signValue)).readObject());
            byte[] sig = new byte[64];
            System.arraycopy(Gm.to32(DERInteger.getInstance(rs.getObjectAt(0)).getValue()), 0, sig, 0, 32);
            System.arraycopy(Gm.to32(DERInteger.getInstance(rs.getObjectAt(1)).getValue()), 0, sig, 32, 32);
            return Gm.verify(Gm.point(point), text.getBytes(StandardCharsets.UTF_8), sig);
        } catch (Exception e) {
            return false;
        }
    }

    private String issue(PublicKey pub, String dn) throws Exception {
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        g.setSerialNumber(BigInteger.valueOf(serial.incrementAndGet()));
        g.setIssuerDN(new X500Principal("CN=Licence Stand-in CA"));
        g.setSubjectDN(new X500Principal(dn));
        g.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        g.setNotAfter(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        g.setPublicKey(pub);
        g.setSignatureAlgorithm("SHA256withECDSA");
        return Base64.getEncoder().encodeToString(g.generate(ca.getPrivate()).getEncoded());
    }

    /** The licence entity as the app reads it: base64 DER SEQUENCE{ SEQUENCE{ type, INTEGER version, [0] SEQUENCE OF (OID, OCTET STRING) } }. */
    private static String entity(String org, JSONObject company) throws Exception {
        String[][] items = {{"0.6.3.1040.13", org}, {"0.6.3.1040.18", company.getString("name")},
                {"0.6.3.1040.20", company.getString("legalPerson")}, {"0.6.3.1040.29", company.getString("address")},
                {"0.6.3.1040.33", company.getString("foundDate")}, {"0.6.3.1040.38", company.getString("term")},
                {"0.6.3.1040.42", company.getString("authority")}, {"0.6.3.1040.45", company.getString("authority")},
                {"0.6.3.1040.47", "1"}};
        ASN1EncodableVector info = new ASN1EncodableVector();
        for (String[] it : items) {
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new DERObjectIdentifier(it[0]));
            v.add(new DEROctetString(it[1].getBytes(StandardCharsets.UTF_8)));
            info.add(new DERSequence(v));
        }
        ASN1EncodableVector seq1 = new ASN1EncodableVector();
        seq1.add(new DERUTF8String("ebl"));
        seq1.add(new DERInteger(1));
        seq1.add(new DERTaggedObject(0, new DERSequence(info)));
        ASN1EncodableVector top = new ASN1EncodableVector();
        top.add(new DERSequence(seq1));
        return Base64.getEncoder().encodeToString(new DERSequence(top).getEncoded());
    }

    private static String societyCode(String entity) {
        try {
            DERSequence top = (DERSequence) DERSequence.fromByteArray(Base64.getMimeDecoder().decode(entity));
            DERSequence seq1 = (DERSequence) top.getObjectAt(0);
            DERTaggedObject tag = (DERTaggedObject) seq1.getObjectAt(seq1.size() - 1);
            DERSequence info = (DERSequence) tag.getObject();
            for (int i = 0; i < info.size(); i++) {
                DERSequence it = (DERSequence) info.getObjectAt(i);
                if ("0.6.3.1040.13".equals(((DERObjectIdentifier) it.getObjectAt(0)).getId())) {
                    return new String(((DEROctetString) it.getObjectAt(1)).getOctets(), StandardCharsets.UTF_8);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** A picture with the two lines of text, as base64 PNG. */
    private static String png(String line1, String line2, int width, int height, Color bg) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        g.drawString(line1, 20, height / 2 - 10);
        g.drawString(line2, 20, height / 2 + 20);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return Base64.getEncoder().encodeToString(b.toByteArray());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
