/*
 * Stand-in for the government face service behind the eldero SDK's gateway (https, port 443, host
 * www.govservice.example, under /jmopen/), as com.eldero.android.utils.CloudWalk calls it:
 * - khdzyjk/hqsqmjk (form appmark): the liveness SDK's licence code for the app, {code:"200", data:{sqm}}; one code
 *   an app mark, kept; no app mark: {code:"401"}.
 * - jszwfw-face/sm-userFaceAuthInit (the user's name, ID number and mobile) opens a face session and answers its
 *   certify_token; jszwfw-face/sm-userFaceAuth (the certify_token, the best face and the liveness frames) closes it.
 *   Both bodies are SM2-encrypted to the real service's keys, which the tree does not hold, so this stand-in cannot
 *   read them: it checks that a body is an SM2 cipher text, and a check closes the newest open session (one phone
 *   uses the service at a time); with none open it fails. Answers are SM2-encrypted (SmCryptoUtil) to the app's
 *   keys, which the tree leaves out (YOUR_SM2_PRIVATE_KEY_1 for the session, _2 for the check;
 *   SmCryptoUtil.privateKey), as {retcode ("000000" = success), msg, data}.
 * The phone is this machine too: it trusts the service's certificate (a device trusts the real service's issuer),
 * so start() adds the stand-in's certificate to the JVM's default HTTPS trust, which the eldero HTTP stand-in uses.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.eldero.android.utils.SmCryptoUtil;

import org.bouncycastle.util.encoders.Hex;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import standin.gm.Gm;

public class FaceServer {
    public static final int PORT = 443;
    private static final String FACE = "/jmopen/jszwfw-face/";
    private static FaceServer instance;

    /** liveness SDK licence codes by app mark */
    public final Map<String, String> sdkLicences = new ConcurrentHashMap<>();
    /** certify_tokens of the sessions waiting for a face */
    public final ConcurrentLinkedDeque<String> open = new ConcurrentLinkedDeque<>();
    /** certify_tokens whose face check passed */
    public final List<String> verified = new CopyOnWriteArrayList<>();

    public static synchronized FaceServer start() {
        StubServer s = StubServer.on(PORT, true); // also takes the port back after a test in another sandbox
        if (instance == null) {
            instance = new FaceServer();
            s.route("/jmopen/khdzyjk/hqsqmjk", instance::sdkLicence)
                    .route(FACE + "sm-userFaceAuthInit", instance::init)
                    .route(FACE + "sm-userFaceAuth", instance::check);
            trustCertificate();
        }
        return instance;
    }

    private static void trustCertificate() {
        try {
            KeyStore p12 = KeyStore.getInstance("PKCS12");
            try (InputStream in = StubServer.class.getResourceAsStream("standin.p12")) {
                p12.load(in, "standin".toCharArray());
            }
            Certificate cert = p12.getCertificate(p12.aliases().nextElement());
            KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
            trust.load(null);
            trust.setCertificateEntry("standin", cert);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("trust of the face service's certificate", e);
        }
    }

    private String sdkLicence(StubServer.Req req) {
        String appMark = req.param("appmark");
        JSONObject out = new JSONObject();
        if (appMark == null || appMark.isEmpty()) {
            out.put("code", "401");
            out.put("msg", "appmark不能为空");
            return out.toJSONString();
        }
        JSONObject data = new JSONObject();
        data.put("sqm", sdkLicences.computeIfAbsent(appMark, k -> UUID.randomUUID().toString().replace("-", "")));
        out.put("code", "200");
        out.put("data", data);
        return out.toJSONString();
    }

    private String init(StubServer.Req req) {
        if (!cipher(req.body)) {
            return answer("YOUR_SM2_PRIVATE_KEY_1", "100002", "参数错误", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        open.add(token);
        return answer("YOUR_SM2_PRIVATE_KEY_1", "000000", "成功", token);
    }

    private String check(StubServer.Req req) {
        if (!cipher(req.body)) {
            return answer("YOUR_SM2_PRIVATE_KEY_2", "100002", "参数错误", null);
        }
        String token = open.pollLast();
        if (token == null) {
            return answer("YOUR_SM2_PRIVATE_KEY_2", "100003", "认证会话不存在", null);
        }
        verified.add(token);
        return answer("YOUR_SM2_PRIVATE_KEY_2", "000000", "认证通过", token);
    }

    /** hex of C1 (an uncompressed point) || C3 (32 bytes) || C2 */
    private static boolean cipher(String body) {
        return body != null && body.length() > 2 * 97 && body.length() % 2 == 0 && body.startsWith("04") && body.matches("[0-9a-fA-F]+");
    }

    private static String answer(String appKey, String retcode, String msg, String token) {
        JSONObject out = new JSONObject();
        out.put("retcode", retcode);
        out.put("msg", msg);
        if (token != null) {
            JSONObject data = new JSONObject();
            data.put("certify_token", token);
            out.put("data", data);
        }
        byte[] pub = Gm.publicKey(SmCryptoUtil.privateKey(appKey)).getEncoded();
        return SmCryptoUtil.sm2Encode(out.toJSONString(), new String(Hex.encode(pub)));
    }
}
