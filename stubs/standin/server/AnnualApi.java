/*
 * Stand-in for the annual-report API (https, port 8081, /api/...): not the real service. It keeps the
 * enterprises with their liaison, the SMS codes it issues (an outbox tests read), the tokens with their
 * expiry, the reports as JSON with their sections and the option lists, and answers from what it holds.
 * Replies use the envelope of mode.jsqynb.ResponseDetail: {code, body{success, error, message, data}};
 * code 3 = the token is unknown or expired. Section saves/deletes are added by their own class through
 * StubServer.on(8081, true) and report(id).
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AnnualApi {

    private static AnnualApi instance;

    /** enterprises by register number */
    private final Map<String, JSONObject> corps = new ConcurrentHashMap<>();
    /** token -> {corp, expiry} */
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    /** corp + agent id -> {code, time} */
    private final Map<String, JSONObject> codes = new ConcurrentHashMap<>();
    /** the SMS sent, per mobile number: the last text */
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> reports = new ConcurrentHashMap<>();
    private int nextId = 1000;
    /** the filling notice the server shows before a report */
    public String tips = "<h3>年报填报须知</h3><p>请如实填写年度报告，公示后对公众可见。</p>";

    private final Map<String, JSONArray> options = new ConcurrentHashMap<>();

    public static synchronized AnnualApi start() {
        StubServer s = StubServer.on(8081, true); // also takes the port back after a test in another sandbox served it
        if (instance == null) {
            AnnualApi api = new AnnualApi();
            api.routes(s);
            instance = api; // only once it serves: a port still held elsewhere is tried again by the next test
        }
        return instance;
    }

    // ---- what tests hold and seed ----

    /** Adds an enterprise (no liaison yet) and returns it to adjust: legalRep, agent, estYear, haiguanCustom, haiguanGoods, wstz, jointVenture, licences. */
    public static JSONObject seed(String regNo, String name, String adminMain, String econKind, String legalName, String legalId) {
        JSONObject c = new JSONObject();
        c.put("registerNumber", regNo);
        c.put("name", name);
        c.put("adminMain", adminMain);
        c.put("econKind", econKind);
        c.put("orgCode", "320105" + regNo.substring(Math.max(0, regNo.length() - 6)));
        c.put("id", "C" + regNo);
        c.put("org", "320105");
        c.put("estYear", 2014);
        c.put("legalRep", person(legalName, legalId, null));
        c.put("licences", new JSONArray());
        start().corps.put(regNo, c);
        return c;
    }

    public static JSONObject person(String name, String idNumber, String mobile) {
        JSONObject p = new JSONObject();
        p.put("name", name);
        p.put("idNumber", idNumber);
        p.put("mobile", mobile);
        return p;
    }

    /** A token for the enterprise valid for the given minutes, as validate issues it. */
    public static String token(String regNo, long minutes) {
        return start().issue(regNo, minutes).getString("accessToken");
    }

    public JSONObject corp(String regNo) {
        return corps.get(regNo);
    }

    /** the last SMS text sent to this mobile number, or null */
    public String sms(String mobile) {
        return outbox.get(mobile);
    }

    /** The enterprise code of the request's access_token, or null when unknown or expired. */
    public String corpOf(StubServer.Req r) {
        JSONObject t = r.param("access_token") == null ? null : tokens.get(r.param("access_token"));
        return t == null || t.getLongValue("expiry") < System.currentTimeMillis() ? null : t.getString("corp");
    }

    /** The stored report (mutable), same JSON as AnnualReportInfo, or null. */
    public JSONObject report(String reportId) {
        return reportId == null ? null : reports.get(reportId);
    }

    public List<JSONObject> reportsOf(String regNo) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : reports.values()) {
            if (regNo.equals(r.getJSONObject("corporation").getString("registerNumber"))) l.add(r);
        }
        l.sort((a, b) -> a.getString("identifier").compareTo(b.getString("identifier")));
        return l;
    }

    // ---- envelope ----

    public static String ok(Object data) {
        JSONObject body = new JSONObject();
        body.put("success", true);
        body.put("error", 0);
        body.put("data", data);
        return envelope(1, body);
    }

    public static String fail(int error, String message) {
        JSONObject body = new JSONObject();
        body.put("success", false);
        body.put("error", error);
        body.put("message", message);
        return envelope(1, body);
    }

    public static String expired() {
        return envelope(3, null);
    }

    private static String envelope(int code, JSONObject body) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("body", body);
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** A product licence as kept: dates posted as yyyy-MM-dd become epoch milliseconds, the form the app reads back. */
    static JSONObject licenceDates(JSONObject lic) {
        for (String k : new String[]{"valform", "valto"}) {
            String v = lic.getString(k);
            if (v != null && v.contains("-")) {
                lic.put(k, "" + LocalDate.parse(v).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
        }
        return lic;
    }

    /** A route that answers only its exact path and only to a valid token; the enterprise code is handed on. */
    public interface CorpRoute {
        String handle(StubServer.Req req, String corp) throws Exception;
    }

    public StubServer.Route authed(String path, CorpRoute r) {
        return req -> {
            if (!req.path.equals(path)) return null;
            String corp = corpOf(req);
            if (corp == null) return expired();
            synchronized (this) {
                return r.handle(req, corp);
            }
        };
    }

    private StubServer.Route open(String path, StubServer.Route r) {
        return req -> {
            if (!req.path.equals(path)) return null;
            synchronized (this) {
                return r.handle(req);
            }
        };
    }

    private void add(StubServer s, String path, StubServer.Route r) {
        s.route(path, open(path, r));
    }

    private void add(StubServer s, String path, CorpRoute r) {
        s.route(path, authed(path, r));
    }

    // ---- routes ----

    private JSONObject issue(String regNo, long minutes) {
        JSONObject t = new JSONObject();
        t.put("corp", regNo);
        t.put("expiry", System.currentTimeMillis() + minutes * 60000L);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, t);
        JSONObject res = new JSONObject();
        res.put("accessToken", token);
        res.put("expiry", t.getString("expiry"));
        return res;
    }

    /** the enterprise whose liaison has this ID number, else null */
    private JSONObject corpWithAgent(String regNo, String agentId) {
        JSONObject c = corps.get(regNo == null ? "" : regNo);
        JSONObject a = c == null ? null : c.getJSONObject("agent");
        return a != null && a.getString("idNumber").equals(agentId) ? c : null;
    }

    private static boolean same(JSONObject p, String name, String id) {
        return p != null && p.getString("name").equals(name) && p.getString("idNumber").equals(id);
    }

    private void routes(StubServer s) {
        String a = "/api/corps/agents";
        add(s, a + "/details", (StubServer.Route) r -> {
            JSONObject c = corps.get(r.param("corp_identifier"));
            if (c == null) return fail(-401, "企业信息有误");
            if (c.getJSONObject("agent") == null) return fail(-406, "企业未注册");
            if (corpWithAgent(r.param("corp_identifier"), r.param("agent_id_number")) == null) return fail(-402, "联络员信息有误");
            JSONObject d = new JSONObject();
            for (String k : new String[]{"name", "registerNumber", "adminMain", "econKind", "orgCode", "agent"}) d.put(k, c.get(k));
            return ok(d);
        });
        add(s, a + "/validate/send", (StubServer.Route) r -> {
            JSONObject c = corpWithAgent(r.param("corp_identifier"), r.param("agent_id_number"));
            if (c == null || !c.getJSONObject("agent").getString("mobile").equals(r.param("agent_phone_number"))) return fail(-407, "联络员信息有误");
            String code = String.format("%06d", new Random().nextInt(1000000));
            JSONObject v = new JSONObject();
            v.put("code", code);
            v.put("time", System.currentTimeMillis());
            codes.put(r.param("corp_identifier") + "/" + r.param("agent_id_number"), v);
            outbox.put(r.param("agent_phone_number"), "您的年报登录验证码为" + code + "，5分钟内有效。");
            return ok(null);
        });
        add(s, a + "/validate", (StubServer.Route) r -> {
            JSONObject c = corpWithAgent(r.param("corp_identifier"), r.param("agent_id_number"));
            JSONObject v = codes.get(r.param("corp_identifier") + "/" + r.param("agent_id_number"));
            if (c == null || v == null || !v.getString("code").equals(r.param("validate_code"))) return fail(-801, "短信验证码错误");
            if (System.currentTimeMillis() - v.getLongValue("time") > 5 * 60000L) return fail(-802, "短信验证码已过期");
            codes.remove(r.param("corp_identifier") + "/" + r.param("agent_id_number"));
            JSONObject res = issue(c.getString("registerNumber"), Long.parseLong(r.param("interval")));
            JSONObject corp = new JSONObject();
            for (String k : new String[]{"name", "registerNumber", "agent"}) corp.put(k, c.get(k));
            res.put("corporation", corp);
            return ok(res);
        });
        add(s, a + "/refresh_token", (CorpRoute) (r, corp) -> ok(issue(corp, Long.parseLong(r.param("interval")))));
        add(s, a + "/register", (StubServer.Route) r -> {
            JSONObject c = corps.get(r.param("corp_identifier"));
            if (c == null) return fail(-401, "企业信息有误");
            if (!same(c.getJSONObject("legalRep"), r.param("legal_rep_name"), r.param("legal_rep_identifier"))) return fail(-403, "法定代表人信息有误");
            if (c.getJSONObject("agent") != null) return fail(-405, "企业已注册");
            c.put("agent", person(r.param("agent_name"), r.param("agent_id_number"), r.param("agent_phone_number")));
            return ok(null);
        });
        add(s, a + "/change", (StubServer.Route) r -> {
            JSONObject c = corps.get(r.param("corp_identifier"));
            JSONObject ag = c == null ? null : c.getJSONObject("agent");
            if (c == null || !same(c.getJSONObject("legalRep"), r.param("legal_rep_name"), r.param("legal_rep_identifier"))
                    || !same(ag, r.param("agent_name"), r.param("agent_id_number")) || !ag.getString("mobile").equals(r.param("agent_phone_number"))) {
                return fail(-407, "企业注册信息或原联络员信息有误");
            }
            c.put("agent", person(r.param("new_agent_name"), r.param("new_agent_id_number"), r.param("new_agent_phone_number")));
            return ok(null);
        });
        add(s, "/api/corp/joint_venture", (StubServer.Route) r -> {
            JSONObject c = corps.get(r.param("corp_identifier"));
            return ok(c != null && c.getBooleanValue("jointVenture"));
        });

        String p = "/api/corps/reports";
        add(s, p + "/show/tips", (CorpRoute) (r, corp) -> ok(tips));
        add(s, p, (CorpRoute) (r, corp) -> {
            JSONArray l = new JSONArray();
            for (JSONObject rep : reportsOf(corp)) {
                JSONObject row = new JSONObject();
                for (String k : new String[]{"identifier", "year", "status", "createDate", "openDate"}) row.put(k, rep.get(k));
                l.add(row);
            }
            return ok(l);
        });
        add(s, p + "/exists", (CorpRoute) (r, corp) -> {
            JSONObject c = corps.get(corp);
            int last = Calendar.getInstance().get(Calendar.YEAR) - 1;
            if ("31".equals(c.getString("adminMain"))) return fail(-105, "农民专业合作社分支机构无需报送年度报告");
            if (c.getIntValue("estYear") > last) return fail(-104, "本年度新设立登记");
            JSONArray years = new JSONArray();
            for (int y = c.getIntValue("estYear") + 1; y <= last; y++) {
                boolean done = false;
                for (JSONObject rep : reportsOf(corp)) done |= rep.getString("year").equals("" + y) && "01".equals(rep.getString("status"));
                if (!done) years.add(0, "" + y);
            }
            return years.isEmpty() ? fail(-106, "已申报上一年度年报") : ok(years);
        });
        add(s, p + "/save_basic", (CorpRoute) (r, corp) -> {
            JSONObject in = JSON.parseObject(r.body);
            for (JSONObject rep : reportsOf(corp)) {
                if (rep.getString("year").equals(in.getString("year"))) {
                    // the basic-information pages save through here: what they post goes into the stored report
                    if (in.getJSONObject("corporation") != null) rep.getJSONObject("corporation").putAll(in.getJSONObject("corporation"));
                    return ok(rep.getString("identifier"));
                }
            }
            return ok(newReport(corp, in));
        });
        add(s, "/api/corps/report/details", (CorpRoute) (r, corp) -> {
            JSONObject rep = mine(r.param("report_id"), corp);
            return rep == null ? fail(-101, "指定年报不存在") : ok(rep);
        });
        add(s, p + "/open", (CorpRoute) (r, corp) -> {
            JSONObject rep = mine(r.param("report_id"), corp);
            if (rep == null) return fail(-101, "指定年报不存在");
            rep.put("status", "01");
            rep.put("openDate", "" + System.currentTimeMillis());
            return ok(rep);
        });
        add(s, p + "/correct_report", (CorpRoute) (r, corp) -> {
            JSONObject in = JSON.parseObject(r.body);
            JSONObject rep = mine(in.getString("identifier"), corp);
            if (rep == null) return fail(-101, "指定年报不存在");
            in.put("status", "01");
            in.put("openDate", rep.get("openDate"));
            in.put("createDate", "" + System.currentTimeMillis());
            reports.put(rep.getString("identifier"), in);
            return ok(rep.getString("identifier"));
        });
        add(s, p + "/judge_customs", (CorpRoute) (r, corp) -> {
            JSONObject c = corps.get(r.param("reg_no"));
            if (c == null) return fail(-601, "指定海关信息不存在");
            JSONObject d = new JSONObject();
            d.put("haiguanCustom", c.getBooleanValue("haiguanCustom"));
            d.put("haiguanGoods", c.getBooleanValue("haiguanGoods"));
            return ok(d);
        });
        add(s, p + "/get_corp_licenses", (CorpRoute) (r, corp) -> {
            JSONObject c = corps.get(r.param("reg_no"));
            JSONArray l = new JSONArray();
            if (c != null) {
                for (Object o : c.getJSONArray("licences")) {
                    if (r.param("type").equals(((JSONObject) o).getString("type"))) l.add(o);
                }
            }
            return ok(l);
        });
        add(s, p + "/save_product_licenses", (CorpRoute) (r, corp) -> {
            JSONObject rep = mine(r.param("report_id"), corp);
            if (rep == null) return fail(-101, "指定年报不存在");
            JSONArray l = JSON.parseArray(r.body);
            String[] keys = {"vaccineLicenses", "specialEquipmentLicense", "fillingUnitPermitLicenses"};
            for (Object o : l) {
                JSONObject lic = licenceDates((JSONObject) o);
                if (lic.getString("licId") == null) lic.put("licId", "" + nextId++);
                String key = keys[Integer.parseInt(lic.getString("type")) - 1];
                JSONArray have = rep.getJSONObject("corporation").getJSONArray(key);
                if (have == null) rep.getJSONObject("corporation").put(key, have = new JSONArray());
                have.add(lic);
            }
            return ok(l);
        });
        add(s, p + "/get_tdict_wstz_corp", (CorpRoute) (r, corp) -> {
            JSONObject c = corps.get(corp);
            return ok(c.getString("id").equals(r.param("id")) && c.getBooleanValue("wstz"));
        });

        // option lists (SelectActivity): id and name, searched by key_word where the screen searches
        option("/api/corps/shareholders/types", "1:境内中国公民", "2:企业法人", "3:事业法人", "4:社团法人", "9:其他投资者");
        option(p + "/get_countries", "156:中国", "344:中国香港", "446:中国澳门", "158:中国台湾", "840:美国", "392:日本", "410:韩国", "702:新加坡");
        option(p + "/get_natural_person_certificate_type", "10:中华人民共和国居民身份证", "20:护照", "30:港澳居民来往内地通行证", "40:台湾居民来往大陆通行证");
        option(p + "/get_nonnatural_person_certificate_type", "1:营业执照", "2:登记证书", "3:其他证明文件");
        option(p + "/get_source_of_funds", "156:中国", "344:中国香港", "840:美国", "392:日本");
        option("economicArea", "1:开发区", "2:高新区", "3:保税区", "9:其他");
        option("idType", "1:身份证", "2:护照", "3:军官证", "4:其他");
        option("actuallyControlHumanRaces", "1:境内自然人", "2:境外自然人", "3:国有", "4:境外企业");
        option("actualControlMode", "1:持股", "2:协议控制", "3:其他");
        option("domesticInvestorsType", "E:境内投资者为外商投资企业或外商投资企业境内投资的企业（含多层次投资）", "D:不存在前述情况");
        option("foreignInvestorsType", "4:境外投资者（不属于以下投资类企业）", "1:境内设立的外商投资的投资性公司",
                "2:境内设立的外商投资的创业投资企业", "5:境内设立的外商投资的以投资为主要业务的合伙企业");
        option("foreignPartnerType", "4:境外合伙人（不属于以下投资类企业）", "1:境内设立的外商投资的投资性公司",
                "2:境内设立的外商投资的创业投资企业", "5:境内设立的外商投资的以投资为主要业务的合伙企业");
        option("domesticPartnerType", "E:境内合伙人为外商投资企业或外商投资企业境内投资的企业（含多层次投资）", "D:不存在前述情况");
        for (String path : options.keySet()) {
            if (!path.startsWith("/")) continue;
            s.route(path, open(path, r -> {
                JSONArray l = new JSONArray();
                String kw = r.param("key_word");
                for (Object o : options.get(path)) {
                    if (kw == null || ((JSONObject) o).getString("name").contains(kw)) l.add(o);
                }
                return ok(l);
            }));
        }
        add(s, p + "/get_option", (CorpRoute) (r, corp) -> {
            JSONObject d = new JSONObject();
            d.put("economicArea", options.get("economicArea"));
            d.put("idType", options.get("idType"));
            return ok(d);
        });
        add(s, p + "/get_general_options", (CorpRoute) (r, corp) -> {
            JSONObject d = new JSONObject();
            for (String k : new String[]{"actuallyControlHumanRaces", "actualControlMode", "domesticInvestorsType", "foreignInvestorsType", "foreignPartnerType", "domesticPartnerType"}) {
                d.put(k, options.get(k));
            }
            return ok(d);
        });
    }

    private void option(String key, String... idNames) {
        JSONArray l = new JSONArray();
        for (String in : idNames) {
            JSONObject o = new JSONObject();
            o.put("id", in.substring(0, in.indexOf(':')));
            o.put("name", in.substring(in.indexOf(':') + 1));
            l.add(o);
        }
        options.put(key, l);
    }

    /** Stores a new report of the enterprise as save_basic posts it, filled from what the server holds; returns its id. */
    private String newReport(String corp, JSONObject in) {
        JSONObject c = corps.get(corp);
        JSONObject co = in.getJSONObject("corporation");
        for (String k : new String[]{"name", "registerNumber", "adminMain", "econKind", "id", "org", "legalRep", "agent"}) co.put(k, c.get(k));
        for (String k : new String[]{"contact", "employeeStats", "propertyInfo", "partyInfo", "socialEnsurance", "corpCustomInfo", "corpCustomGoodsInfo"}) {
            if (co.get(k) == null) co.put(k, new JSONObject());
        }
        if (co.get("investorInformation") == null) {
            co.put("investorInformation", JSON.parseObject("{\"naturalPersons\":[],\"nonNaturalPersons\":[]}"));
        }
        String id = "" + nextId++;
        in.put("identifier", id);
        in.put("status", "02");
        in.put("createDate", "" + System.currentTimeMillis());
        reports.put(id, in);
        return id;
    }

    /** A report of the enterprise for the year, as save_basic creates it, then given this status ("01" published); returns it to fill. */
    public static JSONObject seedReport(String regNo, String year, String status) {
        AnnualApi api = start();
        JSONObject in = new JSONObject();
        in.put("year", year);
        in.put("corporation", new JSONObject());
        synchronized (api) {
            JSONObject rep = api.report(api.newReport(regNo, in));
            rep.put("status", status);
            if ("01".equals(status)) rep.put("openDate", rep.get("createDate"));
            return rep;
        }
    }

    /** the report if it belongs to this enterprise */
    private JSONObject mine(String id, String corp) {
        JSONObject rep = report(id);
        return rep != null && corp.equals(rep.getJSONObject("corporation").getString("registerNumber")) ? rep : null;
    }
}
