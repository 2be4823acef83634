// Stand-in for the SecureCore SDK's device (com.melvinix.securecore, a vendor soft-token SDK with a native core and a
// cooperative key server; no registry serves it). Plain stand-in: applications (PIN) and containers (EC P-256 key pair,
// certificates) are kept in a JSON file per application in the app's files; signing uses java.security. Backup and
// recovery hand the application's data to the key server given by setServerAuthInfo (http://ip:port/securecore/...).
package com.melvinix.securecore.interfaces;

import android.content.Context;
import android.util.Base64;

import com.melvinix.securecore.bean.ECCPublicKeyBlob;
import com.melvinix.securecore.bean.ResultCode;
import com.melvinix.securecore.bean.ServerInfo;
import com.melvinix.securecore.exception.SecureCoreException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SecureCoreDevice implements ILocalDevice {
    private static final SecureCoreDevice INSTANCE = new SecureCoreDevice();
    private File dir;
    private final List<ServerInfo> servers = new ArrayList<>();

    public static ILocalDevice getInstance() { return INSTANCE; }

    public void setServerAuthInfo(String appAuthInfo, String secret, List<ServerInfo> list) {
        servers.clear();
        if (list != null) servers.addAll(list);
    }

    public void Initialize(Context context) throws SecureCoreException {
        dir = new File(context.getFilesDir(), "securecore");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new SecureCoreException(ResultCode.SAR_FILEERR);
    }

    private File file(String app) throws SecureCoreException {
        if (dir == null) throw new SecureCoreException(ResultCode.SAR_FAIL);
        if (app == null || app.isEmpty() || app.contains("/")) throw new SecureCoreException(ResultCode.SAR_APPLICATION_NAME_INVALID);
        return new File(dir, app + ".json");
    }

    private JSONObject load(String app) throws SecureCoreException {
        try {
            return new JSONObject(new String(Files.readAllBytes(file(app).toPath()), StandardCharsets.UTF_8));
        } catch (SecureCoreException e) {
            throw e;
        } catch (Exception e) {
            throw new SecureCoreException(ResultCode.SAR_FILEERR);
        }
    }

    private void save(String app, JSONObject o) throws SecureCoreException {
        try (OutputStream out = new FileOutputStream(file(app))) {
            out.write(o.toString().getBytes(StandardCharsets.UTF_8));
        } catch (SecureCoreException e) {
            throw e;
        } catch (Exception e) {
            throw new SecureCoreException(ResultCode.SAR_FILEERR);
        }
    }

    static String pinHash(String pin) throws SecureCoreException {
        if (pin == null || pin.length() < 6) throw new SecureCoreException(ResultCode.SAR_PIN_INVALID);
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(pin.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(h, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new SecureCoreException(ResultCode.SAR_FAIL);
        }
    }

    public ILocalApplication SKF_OpenApplication(String name) throws SecureCoreException {
        return file(name).exists() ? new App(name) : null;
    }

    public ILocalApplication SKF_CreateApplication(String name, String pin) throws SecureCoreException {
        if (file(name).exists()) throw new SecureCoreException(ResultCode.SAR_APPLICATION_EXISTS);
        try {
            JSONObject o = new JSONObject();
            o.put("pin", pinHash(pin));
            o.put("containers", new JSONObject());
            save(name, o);
        } catch (org.json.JSONException e) {
            throw new SecureCoreException(ResultCode.SAR_FAIL);
        }
        return new App(name);
    }

    public void SKF_DeleteApplication(String name) throws SecureCoreException {
        if (!file(name).delete()) throw new SecureCoreException(ResultCode.SAR_APPLICATION_NOT_EXISTS);
    }

    public List<String> SKF_EnumApplication() throws SecureCoreException {
        List<String> l = new ArrayList<>();
        String[] names = dir == null ? null : dir.list();
        if (names != null) for (String n : names) if (n.endsWith(".json")) l.add(n.substring(0, n.length() - 5));
        return l;
    }

    public String SKF_BackupKey(String appName) throws SecureCoreException {
        JSONObject o = load(appName);
        String data = Base64.encodeToString(o.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String keyID = http("/securecore/backup", "app=" + enc(appName) + "&data=" + enc(data)).trim();
        if (keyID.isEmpty()) throw new SecureCoreException(ResultCode.SAR_NETWORKERR);
        return keyID;
    }

    public void SKF_RecoveryKey(String appName, String pin, String keyID) throws SecureCoreException {
        String data = http("/securecore/recovery", "keyID=" + enc(keyID)).trim();
        if (data.isEmpty()) throw new SecureCoreException(ResultCode.SAR_KEYNOTFOUNTERR);
        try {
            JSONObject o = new JSONObject(new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8));
            if (!o.optString("pin").equals(pinHash(pin))) throw new SecureCoreException(ResultCode.SAR_PIN_INCORRECT);
            save(appName, o);
        } catch (org.json.JSONException | IllegalArgumentException e) {
            throw new SecureCoreException(ResultCode.SAR_FILEERR);
        }
    }

    private static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Posts a form to the first key server; runs on its own thread so the UI thread may call it. */
    private String http(final String path, final String form) throws SecureCoreException {
        if (servers.isEmpty()) throw new SecureCoreException(ResultCode.SAR_NETWORKERR);
        final ServerInfo s = servers.get(0);
        final String[] out = {""};
        Thread t = new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://" + s.getIP() + ":" + s.getPort() + path).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
                if (c.getResponseCode() != 200) return;
                try (InputStream in = c.getInputStream()) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                    out[0] = b.toString("UTF-8");
                }
            } catch (Exception ignored) {
            }
        });
        t.start();
        try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        return out[0];
    }

    public void SKF_DisconnectDev() { }

    private class App implements ILocalApplication {
        final String name;
        boolean verified;
        App(String name) { this.name = name; }

        public void SKF_VerifyPIN(String pin) throws SecureCoreException {
            if (!load(name).optString("pin").equals(pinHash(pin))) throw new SecureCoreException(ResultCode.SAR_PIN_INCORRECT);
            verified = true;
        }

        public void SKF_ChangePIN(String oldPin, String newPin) throws SecureCoreException {
            JSONObject o = load(name);
            if (!o.optString("pin").equals(pinHash(oldPin))) throw new SecureCoreException(ResultCode.SAR_PIN_INCORRECT);
            try { o.put("pin", pinHash(newPin)); } catch (org.json.JSONException e) { throw new SecureCoreException(ResultCode.SAR_FAIL); }
            save(name, o);
        }

        public ILocalContainer SKF_OpenContainer(String c) throws SecureCoreException {
            if (!load(name).optJSONObject("containers").has(c)) throw new SecureCoreException(ResultCode.SAR_CONTAINER_NOT_EXISTS);
            return new Con(this, c);
        }

        public ILocalContainer SKF_CreateContainer(String c) throws SecureCoreException {
            JSONObject o = load(name);
            try {
                o.getJSONObject("containers").put(c, new JSONObject());
            } catch (org.json.JSONException e) {
                throw new SecureCoreException(ResultCode.SAR_FAIL);
            }
            save(name, o);
            return new Con(this, c);
        }

        public void SKF_DeleteContainer(String c) throws SecureCoreException {
            JSONObject o = load(name);
            if (o.optJSONObject("containers").remove(c) == null) throw new SecureCoreException(ResultCode.SAR_CONTAINER_NOT_EXISTS);
            save(name, o);
        }

        public List<String> SKF_EnumContainer() throws SecureCoreException {
            List<String> l = new ArrayList<>();
            for (Iterator<String> it = load(name).optJSONObject("containers").keys(); it.hasNext(); ) l.add(it.next());
            return l;
        }

        public void SKF_CloseApplication() { verified = false; }

        JSONObject con(String c) throws SecureCoreException {
            JSONObject o = load(name).optJSONObject("containers").optJSONObject(c);
            if (o == null) throw new SecureCoreException(ResultCode.SAR_CONTAINER_NOT_EXISTS);
            return o;
        }

        void put(String c, String key, String value) throws SecureCoreException {
            JSONObject o = load(name);
            try {
                o.getJSONObject("containers").getJSONObject(c).put(key, value);
            } catch (org.json.JSONException e) {
                throw new SecureCoreException(ResultCode.SAR_CONTAINER_NOT_EXISTS);
            }
            save(name, o);
        }
    }

    private class Con implements ILocalContainer {
        final App app;
        final String name;
        Con(App app, String name) { this.app = app; this.name = name; }

        private void needPin() throws SecureCoreException {
            if (!app.verified) throw new SecureCoreException(ResultCode.SAR_PIN_INCORRECT);
        }

        public ECCPublicKeyBlob SKF_GenECCKeyPair() throws SecureCoreException {
            needPin();
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
                g.initialize(new ECGenParameterSpec("secp256r1"));
                KeyPair kp = g.generateKeyPair();
                app.put(name, "pri", Base64.encodeToString(kp.getPrivate().getEncoded(), Base64.NO_WRAP));
                app.put(name, "pub", Base64.encodeToString(kp.getPublic().getEncoded(), Base64.NO_WRAP));
                return new ECCPublicKeyBlob(kp.getPublic().getEncoded());
            } catch (SecureCoreException e) {
                throw e;
            } catch (Exception e) {
                throw new SecureCoreException(ResultCode.SAR_FAIL);
            }
        }

        public ECCPublicKeyBlob SKF_ExportPublicKey() throws SecureCoreException {
            String p = app.con(name).optString("pub");
            if (p.isEmpty()) throw new SecureCoreException(ResultCode.SAR_KEYNOTFOUNTERR);
            return new ECCPublicKeyBlob(Base64.decode(p, Base64.NO_WRAP));
        }

        public byte[] SKF_ECCSignData(byte[] data) throws SecureCoreException {
            needPin();
            String p = app.con(name).optString("pri");
            if (p.isEmpty()) throw new SecureCoreException(ResultCode.SAR_KEYNOTFOUNTERR);
            try {
                Signature s = Signature.getInstance("SHA256withECDSA");
                s.initSign(KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(p, Base64.NO_WRAP))));
                s.update(data);
                return s.sign();
            } catch (Exception e) {
                throw new SecureCoreException(ResultCode.SAR_FAIL);
            }
        }

        public void SKF_ImportCertificate(boolean sign, byte[] cert) throws SecureCoreException {
            app.put(name, sign ? "signCert" : "encCert", Base64.encodeToString(cert, Base64.NO_WRAP));
        }

        public byte[] SKF_ExportCertificate(boolean sign) throws SecureCoreException {
            String c = app.con(name).optString(sign ? "signCert" : "encCert");
            if (c.isEmpty()) throw new SecureCoreException(ResultCode.SAR_CERTNOTFOUNTERR);
            return Base64.decode(c, Base64.NO_WRAP);
        }

        public void SKF_CloseContainer() { }
    }
}
