/*
 * Stand-in for the portal API's account endpoints (https, port 19008, /yzwH5/home/api/...): not the real
 * service. It keeps the users (mobile, MD5 password, bound device, real-name data, profile), the SMS codes
 * it issues (6 digits, 5 minutes, by mobile and SMS type), the access tokens with their expiry, the
 * uploaded ID card and face photos and the remote verifications, and answers from them. Replies use the
 * envelope of mode.Response: {code, body{success, error, message, data}}; code 3 = no valid access_token.
 * Error numbers are those the app's ErrorcodeUtil knows (-102 other device, -104 wrong password, ...).
 * The business endpoints are added by PortalBusinessApi.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalApi {

    private static PortalApi instance;
    private static final String API = "/yzwH5/home/api/";
    private static final long SMS_VALID_MS = 5 * 60 * 1000L;
    private static final String TIMEOUT = "{\"code\":3}";

    /** users by identifier: fields as mode.User has them, plus password (MD5) and deviceId */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** access token -> {user, expiry (ms)} */
    public final Map<String, long[]> tokenExpiry = new ConcurrentHashMap<>();
    public final Map<String, String> tokenUser = new ConcurrentHashMap<>();
    /** SMS codes sent, by mobile + "|" + type: {code, expiry ms} */
    public final Map<String, String[]> sms = new ConcurrentHashMap<>();
    /** uploaded files by id */
    public final Map<String, String> files = new ConcurrentHashMap<>();
    /** remote verifications by mobile: {name, idNumber} */
    public final Map<String, Map<String, String>> remote = new ConcurrentHashMap<>();
    /** feedback texts: user id + ": " + text */
    public final List<String> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int next = 100;

    public static synchronized PortalApi start() {
        StubServer s = StubServer.on(19008, true); // also takes the port back after a test in another sandbox served it
        if (instance == null) {
            PortalApi api = new PortalApi();
            api.routes(s);
            instance = api; // only once it serves: a port still held elsewhere is tried again by the next test
        }
        return instance;
    }

    /** The user id of the request's access_token, or null when it is missing, unknown or expired. */
    public String userOf(StubServer.Req r) {
        String token = r.param("access_token");
        if (token == null || !tokenUser.containsKey(token)) {
            return null;
        }
        if (tokenExpiry.get(token)[0] < System.currentTimeMillis()) {
            return null;
        }
        return users.containsKey(tokenUser.get(token)) ? tokenUser.get(token) : null;
    }

    public Map<String, Object> user(String id) {
        return id == null ? null : users.get(id);
    }

    /** The user with this mobile number, or null. */
    public Map<String, Object> byMobile(String mobile) {
        for (Map<String, Object> u : users.values()) {
            if (mobile != null && mobile.equals(u.get("mobile"))) return u;
        }
        return null;
    }

    private Map<String, Object> byIdNumber(String idNumber) {
        for (Map<String, Object> u : users.values()) {
            if (idNumber != null && idNumber.equalsIgnoreCase((String) u.get("idNumber"))) return u;
        }
        return null;
    }

    /** The last SMS code sent to this mobile for this type, or null. */
    public String smsCode(String mobile, String type) {
        String[] s = sms.get(mobile + "|" + type);
        return s == null ? null : s[0];
    }

    private boolean smsOk(String mobile, String type, String code) {
        String[] s = sms.get(mobile + "|" + type);
        return s != null && s[0].equals(code) && Long.parseLong(s[1]) >= System.currentTimeMillis();
    }

    /** the envelope of mode.Response: {code 1, body{success, data}} */
    static String ok(Object data) {
        JSONObject body = new JSONObject();
        body.put("success", true);
        body.put("data", data);
        JSONObject r = new JSONObject();
        r.put("code", 1);
        r.put("body", body);
        return JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect); // an object kept twice goes out twice, not as {"$ref"}
    }

    static String fail(int error, String message) {
        JSONObject body = new JSONObject();
        body.put("success", false);
        body.put("error", error);
        body.put("message", message);
        JSONObject r = new JSONObject();
        r.put("code", 1);
        r.put("body", body);
        return r.toJSONString();
    }

    /** The user as the app's mode.User reads it (no password, no device). */
    private static JSONObject view(Map<String, Object> u) {
        JSONObject o = new JSONObject(new java.util.LinkedHashMap<>(u));
        o.remove("password");
        o.remove("deviceId");
        return o;
    }

    private String login(Map<String, Object> u, String interval) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long minutes = interval == null || interval.isEmpty() ? 120 : Long.parseLong(interval);
        long expiry = System.currentTimeMillis() + minutes * 60000L;
        tokenUser.put(token, (String) u.get("identifier"));
        tokenExpiry.put(token, new long[]{expiry});
        JSONObject bean = new JSONObject();
        bean.put("accessToken", token);
        bean.put("expiry", String.valueOf(expiry));
        bean.put("user", view(u));
        return ok(bean);
    }

    /** An 18-digit resident ID number with a valid check digit (GB 11643), or 15 digits. */
    static boolean validIdNumber(String id) {
        if (id == null) return false;
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private synchronized String nextId() {
        return String.valueOf(++next);
    }

    private Map<String, Object> newUser(StubServer.Req req) {
        Map<String, Object> u = new ConcurrentHashMap<>();
        u.put("identifier", nextId());
        u.put("type", "1");
        u.put("mobile", req.param("mobile"));
        u.put("certified", false);
        u.put("test", false);
        put(u, "deviceId", req.param("device_id"));
        return u;
    }

    private static void put(Map<String, Object> u, String key, String value) {
        if (value != null) u.put(key, value);
    }

    /** Copies the real-name fields of an ID card form into the user and marks it certified. */
    private static void realName(Map<String, Object> u, StubServer.Req req) {
        put(u, "name", req.param("name"));
        put(u, "idNumber", req.param("id_number"));
        u.put("idTypeCode", "10");
        put(u, "gender", req.param("gender"));
        put(u, "address", req.param("address"));
        put(u, "birthday", req.param("birthday"));
        put(u, "signDate", req.param("sign_date"));
        put(u, "expiryDate", req.param("expiry_date"));
        put(u, "idCardFront", req.param("id_card_front"));
        put(u, "idCardBack", req.param("id_card_back"));
        put(u, "facePhoto", req.param("face_photo"));
        u.put("certified", true);
    }

    /** The photos named in the form were uploaded here. */
    private boolean photosUploaded(StubServer.Req req) {
        for (String k : new String[]{"id_card_front", "id_card_back", "face_photo"}) {
            String v = req.param(k);
            if (v == null || !files.containsKey(v)) return false;
        }
        return true;
    }

    private interface UserRoute {
        String handle(StubServer.Req req, Map<String, Object> user) throws Exception;
    }

    private void on(StubServer s, String path, UserRoute r) {
        s.route(API + path, req -> {
            Map<String, Object> u = user(userOf(req));
            return u == null ? TIMEOUT : r.handle(req, u);
        });
    }

    private void routes(StubServer s) {
        s.route(API + "user/auth", req -> {
            Map<String, Object> u = byMobile(req.param("mobile"));
            if (u == null) return fail(-105, "该手机号尚未注册，请先注册");
            if (!String.valueOf(u.get("password")).equalsIgnoreCase(req.param("password"))) {
                return fail(-104, "用户密码不正确");
            }
            if (u.get("deviceId") != null && !u.get("deviceId").equals(req.param("device_id"))) {
                return fail(-102, "当前登录的设备与账号已绑定的设备不一致");
            }
            put(u, "deviceId", req.param("device_id"));
            return login(u, req.param("interval"));
        });
        s.route(API + "new/sms/send", req -> {
            String mobile = req.param("mobile"), type = req.param("type");
            if (mobile == null || !mobile.matches("1\\d{10}")) return fail(4, "手机号码格式不正确");
            boolean registered = byMobile(mobile) != null;
            if (("1".equals(type) || "14".equals(type)) && registered) return fail(-109, "手机号已被使用");
            if (("2".equals(type) || "3".equals(type)) && !registered) return fail(-105, "该手机号尚未注册，请先注册");
            // The code goes only into the sms map, where tests read it back through smsCode; no
            // text message is sent to the phone, unlike the real service.
            String code = String.format("%06d", random.nextInt(1000000));
            sms.put(mobile + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_VALID_MS)});
            JSONObject v = new JSONObject();
            v.put("digits", "6");
            v.put("expiryInMinutes", "5");
            return ok(v);
        });
        s.route(API + "sms/validate", req -> smsOk(req.param("mobile"), req.param("type"), req.param("code"))
                ? ok(null) : fail(-107, "验证码错误"));
        s.route(API + "user/sms_auth", req -> {
            Map<String, Object> u = byMobile(req.param("mobile"));
            if (u == null) return fail(-105, "该手机号尚未注册，请先注册");
            if (!smsOk(req.param("mobile"), req.param("sms_type"), req.param("sms_code"))) return fail(-107, "验证码错误");
            sms.remove(req.param("mobile") + "|" + req.param("sms_type"));
            put(u, "deviceId", req.param("device_id"));
            return login(u, req.param("interval"));
        });
        s.route(API + "user/reset_pwd", req -> {
            Map<String, Object> u = byMobile(req.param("mobile"));
            if (u == null) return fail(-105, "该手机号尚未注册，请先注册");
            if (!smsOk(req.param("mobile"), req.param("sms_type"), req.param("sms_code"))) return fail(-107, "验证码错误");
            sms.remove(req.param("mobile") + "|" + req.param("sms_type"));
            u.put("password", req.param("new_pwd"));
            return ok(null);
        });
        s.route(API + "user/real_name_sign_up2", this::signUp);
        s.route(API + "user/offline_real_name_sign_up", this::signUp);
        // The police check here only tests the ID number's format and check digit and that a name
        // was given. No identity register is consulted, so any well-formed number passes with any
        // name.
        s.route(API + "user/public_security", req -> validIdNumber(req.param("id_number")) && req.param("name") != null
                && !req.param("name").isEmpty() ? ok(null) : fail(-115, "用户实名认证公安验证失败"));
        s.route(API + "user/province_verify", req -> validIdNumber(req.param("id_number"))
                && req.param("face_photo") != null && !req.param("face_photo").isEmpty()
                ? ok(null) : fail(-120, "实名认证失败,请核对身份证信息"));
        // No faces are compared in this stub. A well-formed ID number and three photo ids that
        // upload_file stored are enough to pass.
        s.route(API + "user/verify_face", req -> validIdNumber(req.param("id_number")) && photosUploaded(req)
                ? ok(null) : fail(-114, "用户实名认证人脸比对失败"));
        // Again no image comparison: the ID number only has to belong to a user held here, and
        // face_photo only has to be non-empty.
        s.route(API + "user/face_match", req -> {
            Map<String, Object> u = byIdNumber(req.param("id_number"));
            return u != null && req.param("face_photo") != null && !req.param("face_photo").isEmpty()
                    ? ok(null) : fail(-114, "用户实名认证人脸比对失败");
        });
        s.route(API + "user/mobile", req -> {
            Map<String, Object> u = byMobile(req.param("mobile"));
            JSONObject c = new JSONObject();
            c.put("certified", String.valueOf(remote.containsKey(req.param("mobile")) || u != null && Boolean.TRUE.equals(u.get("certified"))));
            return ok(c);
        });
        s.route(API + "user/remote_verification", req -> {
            String mobile = req.param("mobile");
            if (!smsOk(mobile, req.param("sms_type"), req.param("sms_code"))) return fail(-107, "验证码错误");
            Map<String, Object> other = byIdNumber(req.param("id_number"));
            if (other != null && !mobile.equals(other.get("mobile"))) {
                return fail(-108, "身份证号已被手机号" + other.get("mobile") + "使用，是否登录该账号？");
            }
            if (!photosUploaded(req)) return fail(-112, "用户实名认证照片未上传成功");
            sms.remove(mobile + "|" + req.param("sms_type"));
            Map<String, String> v = new ConcurrentHashMap<>();
            v.put("name", req.param("name"));
            v.put("idNumber", req.param("id_number"));
            remote.put(mobile, v);
            return ok(null);
        });
        s.route(API + "prompt/unbind/phone", req -> {
            Map<String, Object> u = byIdNumber(req.param("id_number"));
            if (u == null) return fail(-123, "身份证号未注册");
            JSONObject p = new JSONObject();
            p.put("phone", u.get("mobile"));
            p.put("promptMassage", "");
            return ok(p);
        });
        s.route(API + "user/modify_phone/verify_face", req -> {
            Map<String, Object> u = byIdNumber(req.param("id_number"));
            if (u == null) return fail(-123, "身份证号未注册");
            if (byMobile(req.param("new_mobile")) != null) return fail(-109, "手机号已被使用");
            u.put("mobile", req.param("new_mobile"));
            return ok(view(u));
        });
        s.route(API + "upload_file", req -> {
            // multipart: one id for each "files" part, in order
            Matcher m = Pattern.compile("name=\"files\"(?:; filename=\"[^\"]*\")?\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL)
                    .matcher(req.body == null ? "" : req.body);
            List<String> ids = new ArrayList<>();
            while (m.find()) {
                if (m.group(1).isEmpty()) return fail(-514, "身份证件照片未上传成功");
                String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                files.put(id, m.group(1));
                ids.add(id);
            }
            return ids.isEmpty() ? fail(-514, "身份证件照片未上传成功") : ok(String.join(",", ids));
        });
        on(s, "download_photos", (req, u) -> {
            String id = (String) u.get("1".equals(req.param("photo_type")) ? "idCardFront" : "idCardBack");
            String data = id == null ? null : files.get(id);
            return data == null ? null : new String(data.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        });
        // the account is the one of the mobile number sent (these two requests carry no access_token)
        s.route(API + "user/real_name_auth", req -> {
            Map<String, Object> u = byMobile(req.param("mobile"));
            if (u == null) return fail(-116, "该手机号尚未注册账号");
            Map<String, Object> other = byIdNumber(req.param("id_number"));
            if (other != null && other != u) return fail(-108, "身份证号已被使用");
            realName(u, req);
            return ok(null);
        });
        s.route(API + "user/replace_id_cards", req -> {
            Map<String, Object> u = byMobile(req.param("mobile"));
            if (u == null) return fail(-116, "该手机号尚未注册账号");
            if (!req.param("id_number").equalsIgnoreCase((String) u.get("idNumber"))) {
                return fail(-120, "实名认证失败,请核对身份证信息");
            }
            realName(u, req);
            return ok(null);
        });
        on(s, "user/change_pwd", (req, u) -> {
            if (!String.valueOf(u.get("password")).equalsIgnoreCase(req.param("old_pwd"))) return fail(-106, "原密码错误");
            u.put("password", req.param("new_pwd"));
            return ok(null);
        });
        on(s, "user/modify_phone", (req, u) -> {
            if (!req.param("old_mobile").equals(u.get("mobile"))) return fail(4, "参数错误");
            if (byMobile(req.param("new_mobile")) != null) return fail(-109, "手机号已被使用");
            u.put("mobile", req.param("new_mobile"));
            return ok(view(u));
        });
        on(s, "user/profile", (req, u) -> {
            if ("POST".equals(req.method)) {
                for (String k : new String[]{"address", "zipCode", "email", "landline"}) put(u, k, req.form.get(k));
            }
            return ok(view(u));
        });
        on(s, "user/feedback", (req, u) -> {
            synchronized (feedback) {
                feedback.add(u.get("identifier") + ": " + req.param("content"));
            }
            return ok(null);
        });
    }

    /** Registration with the SMS code of step 2 and the ID card data of step 4. */
    private String signUp(StubServer.Req req) {
        String mobile = req.param("mobile");
        if (byMobile(mobile) != null) return fail(-109, "手机号已被使用");
        if (!smsOk(mobile, req.param("sms_type"), req.param("sms_code"))) return fail(-107, "验证码错误");
        if (byIdNumber(req.param("id_number")) != null) {
            return fail(-108, "身份证号已被使用，是否登录已有账号？");
        }
        if (!validIdNumber(req.param("id_number"))) return fail(-120, "实名认证失败,请核对身份证信息");
        sms.remove(mobile + "|" + req.param("sms_type"));
        Map<String, Object> u = newUser(req);
        u.put("password", req.param("password"));
        realName(u, req);
        users.put((String) u.get("identifier"), u);
        JSONObject r = new JSONObject();
        r.put("identifier", u.get("identifier"));
        return ok(r);
    }

    /** A certified user that exists before the app runs (as one registered earlier would), or null when the mobile is taken. */
    public Map<String, Object> addUser(String mobile, String passwordMd5, String name, String idNumber) {
        if (byMobile(mobile) != null) return null;
        Map<String, Object> u = new ConcurrentHashMap<>();
        u.put("identifier", nextId());
        u.put("type", "1");
        u.put("mobile", mobile);
        u.put("password", passwordMd5);
        u.put("name", name);
        u.put("idNumber", idNumber);
        u.put("idTypeCode", "10");
        u.put("certified", true);
        u.put("test", false);
        users.put((String) u.get("identifier"), u);
        return u;
    }

    /** Such a user, logged in: its access token (valid for two hours). */
    public String session(String mobile, String name, String idNumber) {
        Map<String, Object> u = byMobile(mobile);
        if (u == null) u = addUser(mobile, "", name, idNumber);
        return JSON.parseObject(login(u, "120")).getJSONObject("body").getJSONObject("data").getString("accessToken");
    }
}
