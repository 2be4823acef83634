/*
 * Stand-in for the app-update server (https, port 57777, /allLinks/updateAppVersion/updateByVersion.do).
 * It keeps the versions published to it (publish) and answers the app's version check from them, in the
 * envelope of mode.Response: {code, body{success, data:[{versionNumber, versionCode, forcedUpdate, updateDes,
 * updateUrl}]}}. The one entry is the newest published version; forcedUpdate is true when a version newer than
 * the asking app's versionCode was published as forced. Nothing published: an empty list. A request without a
 * numeric versionCode, or not from Android (isIosOrAndroid "1"), gets code 4 (参数错误).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateServer {
    public static final int PORT = 57777;
    private static UpdateServer instance;

    private final List<JSONObject> versions = new CopyOnWriteArrayList<>();

    /** the server on its port (started once) */
    public static synchronized UpdateServer start() {
        StubServer s = StubServer.on(PORT, true); // also takes the port back after a test in another sandbox served it
        if (instance == null) {
            instance = new UpdateServer();
            s.route("/allLinks/updateAppVersion/updateByVersion.do", instance::check);
        }
        return instance;
    }

    /** publishes a release */
    public void publish(String versionNumber, int versionCode, boolean forcedUpdate, String updateDes, String updateUrl) {
        JSONObject v = new JSONObject();
        v.put("versionNumber", versionNumber);
        v.put("versionCode", versionCode);
        v.put("forcedUpdate", forcedUpdate);
        v.put("updateDes", updateDes);
        v.put("updateUrl", updateUrl);
        versions.add(v);
    }

    /** forgets every published release */
    public void clear() {
        versions.clear();
    }

    private String check(StubServer.Req req) {
        JSONObject out = new JSONObject();
        int appCode;
        try {
            appCode = Integer.parseInt(req.param("versionCode"));
        } catch (Exception e) {
            appCode = -1;
        }
        if (appCode < 0 || !"1".equals(req.param("isIosOrAndroid"))) {
            out.put("code", 4);
            return out.toJSONString();
        }
        JSONObject newest = null;
        boolean forced = false;
        for (JSONObject v : versions) {
            int code = v.getIntValue("versionCode");
            if (newest == null || code >= newest.getIntValue("versionCode")) newest = v;
            if (code > appCode && v.getBooleanValue("forcedUpdate")) forced = true;
        }
        JSONArray data = new JSONArray();
        if (newest != null) {
            JSONObject entry = new JSONObject(newest);
            entry.put("forcedUpdate", forced);
            data.add(entry);
        }
        JSONObject body = new JSONObject();
        body.put("success", true);
        body.put("data", data);
        out.put("code", 1);
        out.put("body", body);
        return out.toJSONString();
    }
}
