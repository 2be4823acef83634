/*
 * Stand-in for the portal API's business endpoints (https, port 19008, /yzwH5/home/api/...): not the
 * real service. It keeps the name declarations, the self-employed opening and closing applications with
 * their documents and signatures, the user's registered entities and the dictionaries the pickers load;
 * it checks names against what it holds (forbidden and restricted words, names already taken, rejected
 * records) and answers the work list from what was applied for. Replies use the envelope of
 * mode.Response: {code, body{success, error, message, data}}; code 3 = no valid access_token
 * (PortalApi.userOf). Statuses follow MsgActivity.showStep: A = documents to sign, B = submitted,
 * I = returned for changes, K = approved, L = licence ready, Z = withdrawn.
 */
package standin.server;

import static standin.server.PortalApi.fail;
import static standin.server.PortalApi.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PortalBusinessApi {

    private static PortalBusinessApi instance;
    private static final String API = "/yzwH5/home/api/";

    /** all applications (declarations 04, openings 01, closings 02) by business id, as the work list shows them */
    public final Map<String, JSONObject> businesses = new ConcurrentHashMap<>();
    /** name declarations by name registration number */
    public final Map<String, JSONObject> declarations = new ConcurrentHashMap<>();
    /** registered entities per user id (what can be closed) */
    public final Map<String, JSONArray> entities = new ConcurrentHashMap<>();
    /** documents by uuid: {name, uuid, size, hasPdf, business, html} */
    public final Map<String, JSONObject> documents = new ConcurrentHashMap<>();
    /** trade names (字号) that may not be used, and those that need approval, with the reason */
    public final Map<String, String> forbiddenWords = new ConcurrentHashMap<>();
    public final Map<String, String> restrictedWords = new ConcurrentHashMap<>();
    /** full names rejected before: the authority's opinion (webAuditNotion) and the date (createDate) */
    public final Map<String, JSONObject> rejected = new ConcurrentHashMap<>();
    /** dictionaries: name -> [{id, name}] */
    public final Map<String, JSONArray> dicts = new ConcurrentHashMap<>();
    /** the sign type each signer used last, by business id + id number */
    private final Map<String, String> signTypes = new ConcurrentHashMap<>();
    private int next = 1000;
    private PortalApi portal;

    public static synchronized PortalBusinessApi start() {
        StubServer s = StubServer.on(19008, true); // also takes the port back after a test in another sandbox served it
        if (instance == null) {
            instance = new PortalBusinessApi();
            instance.portal = PortalApi.start();
            instance.seedDicts();
            instance.routes(s);
        }
        return instance;
    }

    private synchronized String nextId() {
        return String.valueOf(++next);
    }

    private static final String TIMEOUT = "{\"code\":3}";

    private static JSONObject kv(Object id, String name) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("id", id);
        o.put("name", name);
        return o;
    }

    private void dict(String name, String... values) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < values.length; i++) a.add(kv(100 + i, values[i]));
        dicts.put(name, a);
    }

    /**
     * The pickers get short fixed lists, with one city (南京市), four of its districts and a single
     * authority, instead of the full dictionaries. The ids come from dict: 100, 101, 102 and so
     * on, in list order.
     */
    private void seedDicts() {
        dict("industry_characteristics", "餐饮", "服装", "商贸", "信息咨询", "电子商务", "文化传媒");
        dict("industries", "批发业", "零售业", "餐饮业", "居民服务业", "软件和信息技术服务业");
        dict("organization_forms", "店", "馆", "坊", "部", "行", "工作室");
        dict("district_type", "南京", "南京市", "江苏");
        dict("country", "中国", "中国香港", "中国澳门", "中国台湾");
        // the lists of mode.SelectTypes, under its field names
        dict("nations", "汉族", "回族", "满族", "蒙古族", "壮族");
        dict("politicalRoles", "中共党员", "共青团员", "民主党派", "群众");
        dict("educationLevels", "研究生", "大学本科", "大学专科", "高中", "初中及以下");
        dict("employmentStatus", "在业", "下岗失业", "退休", "在校学生", "其他");
        dict("houseOwnership", "自有", "租赁", "无偿使用");
        dict("hourseUsages", "商业用房", "办公用房", "城镇住宅", "农村住宅", "农村自建房");
        dict("personalIdTypes", "中华人民共和国居民身份证", "中华人民共和国护照", "港澳居民来往内地通行证", "台湾居民来往大陆通行证");
        dict("businessSitePropertyTypes", "自有", "租用", "无偿使用");
        dict("investmentCurrencys", "人民币", "美元", "欧元", "港元");
        dict("investorTypes", "自然人", "企业法人", "事业法人", "社团法人");
        JSONArray regions = new JSONArray();
        String[][] r = {{"320102", "玄武区"}, {"320104", "秦淮区"}, {"320105", "建邺区"}, {"320106", "鼓楼区"}};
        for (String[] x : r) {
            JSONObject o = kv(Long.parseLong(x[0]), x[1]);
            o.put("code", x[0]);
            o.put("shortName", x[1]);
            o.put("parentId", "2"); // 南京市, the city available_cities serves
            regions.add(o);
        }
        dicts.put("regions", regions);
        JSONArray authorities = new JSONArray();
        authorities.add(kv(1402L, "南京市市场监督管理局"));
        dicts.put("register_authorities", authorities);
        JSONArray towns = new JSONArray();
        String[] t = {"新街口街道", "梅园新村街道", "玄武门街道"};
        for (int i = 0; i < t.length; i++) {
            JSONObject o = new JSONObject();
            o.put("identifier", 3201020001L + i);
            o.put("name", t[i]);
            towns.add(o);
        }
        dicts.put("towns", towns);
        JSONArray combos = new JSONArray();
        combos.add(combo("10", "零售", null));
        combos.add(combo("1001", "日用品零售", "10"));
        combos.add(combo("1002", "服装零售", "10"));
        combos.add(combo("20", "餐饮服务", null));
        combos.add(combo("2001", "小吃服务", "20"));
        dicts.put("combos", combos);
        JSONArray items = new JSONArray();
        String[][] it = {{"S1", "日用百货销售", "1001", "一般事项"}, {"S2", "化妆品零售", "1001", "一般事项"}, {"S3", "服装服饰零售", "1002", "一般事项"},
                {"S4", "鞋帽零售", "1002", "一般事项"}, {"S5", "小餐饮", "2001", "前置事项"}, {"S6", "食品销售", "2001", "后置事项"}};
        for (String[] x : it) {
            JSONObject o = new JSONObject();
            o.put("scopeId", x[0]);
            o.put("opScopeItem", x[1]);
            o.put("heading", x[1]);
            o.put("comboId", x[2]);
            o.put("scopeType", x[3]);
            items.add(o);
        }
        dicts.put("scopes", items);
        JSONArray yesNo = new JSONArray();
        yesNo.add(kv("1", "是"));
        yesNo.add(kv("0", "否"));
        dicts.put("sf_zmq", yesNo);
    }

    private static JSONObject combo(String id, String name, String parent) {
        JSONObject o = new JSONObject();
        o.put("comboId", id);
        o.put("comboName", name);
        o.put("parentId", parent);
        return o;
    }

    /** One page of a dictionary, filtered by keyword: OptionResult / IndustrieResult. */
    private String page(JSONArray all, StubServer.Req req, String keyParam) {
        String kw = req.param(keyParam);
        JSONArray hit = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (kw == null || kw.isEmpty() || String.valueOf(o.get("name")).contains(kw)) hit.add(o);
        }
        int page = parse(req.param("page"), 1), count = parse(req.param("count"), 20);
        JSONArray content = new JSONArray();
        for (int i = (page - 1) * count; i < hit.size() && i < page * count; i++) content.add(hit.get(i));
        JSONObject r = new JSONObject();
        r.put("content", content);
        r.put("totalElements", hit.size());
        r.put("count", content.size());
        return ok(r);
    }

    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    /** A new entry of the user's work list (MsgResults, and the RegisterBusiness detail), in the region and at the authority the application names. */
    private JSONObject business(String user, String type, String typeName, String name, String regionCode, String regionName, String authorityCode, String authorityName) {
        JSONObject b = new JSONObject();
        b.put("identifier", nextId());
        b.put("user", user);
        b.put("businessType", type);
        b.put("businessName", typeName);
        b.put("entityName", name);
        b.put("corpName", name);
        b.put("statusCode", "B");
        b.put("statusName", "已提交");
        b.put("createTime", String.valueOf(System.currentTimeMillis()));
        b.put("cancellable", true);
        b.put("success", true);
        JSONObject region = new JSONObject();
        region.put("id", regionCode);
        region.put("code", regionCode);
        region.put("name", regionName);
        b.put("region", region);
        JSONObject authority = new JSONObject();
        authority.put("code", authorityCode);
        authority.put("name", authorityName);
        b.put("registeredAuthority", authority);
        businesses.put(b.getString("identifier"), b);
        return b;
    }

    /** Sets a business's status (what the authority decided); tests use it for returns and approvals. At L its licence may be downloaded, under the credit code the approval gave it. */
    public void status(String businessId, String code, String name, String opinion) {
        JSONObject b = businesses.get(businessId);
        b.put("statusCode", code);
        b.put("statusName", name);
        b.put("opinion", opinion);
        b.put("canDownloadLicense", "L".equals(code));
        if ("L".equals(code) && b.getString("entityIdentifier") == null) b.put("entityIdentifier", creditCode());
    }

    /** A unified social credit code for an approved self-employed business: 92, 南京市 (the city the stand-in serves), a serial. */
    private String creditCode() {
        // The 18th character of a real unified social credit code is a check character computed
        // from the other seventeen. Here it is simply the last digit of the serial: nextId 1005
        // gives 92320100MA00001005, with no check computed.
        return String.format("92320100MA%08d", Integer.parseInt(nextId()));
    }

    private JSONObject document(String business, String name, String html) {
        JSONObject d = new JSONObject();
        d.put("uuid", UUID.randomUUID().toString().replace("-", ""));
        d.put("name", name);
        d.put("hasPdf", false);
        d.put("size", html.getBytes(StandardCharsets.UTF_8).length);
        d.put("business", business);
        d.put("html", html);
        documents.put(d.getString("uuid"), d);
        return d;
    }

    private JSONArray docsOf(String business) {
        JSONArray a = new JSONArray();
        for (JSONObject d : documents.values()) {
            if (business.equals(d.getString("business"))) {
                JSONObject c = (JSONObject) d.clone(); // new JSONObject(d) would wrap d itself and lose its html
                c.remove("html");
                a.add(c);
            }
        }
        return a;
    }

    /** Names already taken: declared, applied for, or registered. */
    private List<String> takenNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject d : declarations.values()) names.add(d.getString("corpName"));
        for (JSONArray a : entities.values()) for (int i = 0; i < a.size(); i++) names.add(a.getJSONObject(i).getString("name"));
        for (JSONObject b : businesses.values()) if ("01".equals(b.getString("businessType")) && !"Z".equals(b.getString("statusCode"))) names.add(b.getString("entityName"));
        return names;
    }

    /** NameCheckInfo for a full name and its trade name. */
    private JSONObject nameCheck(String corpName, String chinaName) {
        JSONObject r = new JSONObject();
        JSONArray dup = new JSONArray(), forbidden = new JSONArray();
        for (String n : takenNames()) {
            if (n != null && n.equals(corpName)) {
                JSONObject d = new JSONObject();
                d.put("corpName", n);
                dup.add(d);
            }
        }
        for (String w : forbiddenWords.keySet()) if (chinaName != null && chinaName.contains(w)) forbidden.add(w);
        r.put("nameDuplicates", dup);
        r.put("matchedForbiddenWords", forbidden);
        r.put("matchedTrademark", new JSONArray());
        return r;
    }

    private JSONObject mine(StubServer.Req req, String id) {
        String user = portal.userOf(req);
        JSONObject b = id == null ? null : businesses.get(id);
        return b != null && b.getString("user").equals(user) ? b : null;
    }

    private interface UserRoute {
        String handle(StubServer.Req req, String user) throws Exception;
    }

    /** A route that answers code 3 without a valid access token. */
    private void on(StubServer s, String path, UserRoute r) {
        s.route(API + path, req -> {
            String user = portal.userOf(req);
            return user == null ? TIMEOUT : r.handle(req, user);
        });
    }

    private void routes(StubServer s) {
        on(s, "user/businesses", (req, user) -> {
            boolean done = "2".equals(req.param("category"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject b : businesses.values()) {
                boolean finished = "Z".equals(b.getString("statusCode")) || "L".equals(b.getString("statusCode"));
                if (user.equals(b.getString("user")) && finished == done) list.add(b);
            }
            list.sort((a, b) -> Integer.compare(b.getIntValue("identifier"), a.getIntValue("identifier")));
            JSONObject page = new JSONObject();
            page.put("content", list);
            page.put("totalElements", list.size());
            return ok(page);
        });
        // ---- name declaration ----
        on(s, "entities/declare_check_name", (req, user) -> {
            JSONObject d = JSON.parseObject(req.body);
            return ok(nameCheck(d.getString("corpName"), d.getString("chinaName")));
        });
        on(s, "entities/declare_name", (req, user) -> {
            JSONObject d = JSON.parseObject(req.body);
            JSONObject check = nameCheck(d.getString("corpName"), d.getString("chinaName"));
            if (!check.getJSONArray("nameDuplicates").isEmpty() || !check.getJSONArray("matchedForbiddenWords").isEmpty())
                return fail(-722, "名称已被使用");
            String regNo = "MC" + nextId();
            d.put("nameRegNo", regNo);
            d.put("createDate", String.valueOf(System.currentTimeMillis()));
            d.put("user", user);
            declarations.put(regNo, d);
            JSONObject b = business(user, "04", "名称自主申报", d.getString("corpName"), d.getString("regionalism"), d.getString("regionalismName"), d.getString("setOrg"), d.getString("setOrgName"));
            b.put("receipt", regNo);
            return ok(regNo);
        });
        on(s, "businesses/gth/name_declare_detail_by_reg_no", (req, user) -> {
            JSONObject d = declarations.get(String.valueOf(req.param("name_RegNo")));
            return d == null ? fail(-522, "未找到该名称申报") : ok(d);
        });
        on(s, "businesses/gth/name_adjust", (req, user) -> {
            JSONObject d = declarations.get(String.valueOf(req.param("name_RegNo")));
            if (d == null || !user.equals(d.getString("user"))) return fail(-522, "未找到该名称申报");
            if (req.param("nameCapi") != null && !req.param("nameCapi").isEmpty()) d.put("nameCapi", req.param("nameCapi"));
            if (req.param("protectDate") != null && !req.param("protectDate").isEmpty()) d.put("protectDate", req.param("protectDate"));
            return ok(d.getString("nameRegNo"));
        });
        on(s, "search_name_report", (req, user) -> {
            JSONArray a = new JSONArray();
            for (JSONObject d : declarations.values()) {
                if (!user.equals(d.getString("user"))) continue;
                JSONObject region = region(d.getString("district")); // where the business will be, as the declaration picked it
                JSONObject r = new JSONObject();
                r.put("name", d.getString("corpName"));
                r.put("chineseName", d.getString("chinaName"));
                r.put("nameRegNo", d.getString("nameRegNo"));
                r.put("regionId", region == null ? null : region.getString("code"));
                r.put("regionName", region == null ? null : region.getString("name"));
                r.put("regionParentId", region == null ? null : region.getString("parentId"));
                r.put("industryCharacteristic", d.getString("tradeDictionName"));
                r.put("organizeMode", d.getString("organizeModeName"));
                r.put("registeredAuthorityId", d.getString("setOrg"));
                r.put("registeredCapital", d.get("nameCapi"));
                a.add(r);
            }
            return ok(a);
        });
        // ---- name checks of the opening ----
        on(s, "check_name/restrict_and_ban", (req, user) -> {
            String name = JSON.parseObject(req.body).getString("chinaName");
            JSONObject w = new JSONObject();
            w.put("result", "success");
            for (Map.Entry<String, String> e : forbiddenWords.entrySet())
                if (name != null && name.contains(e.getKey())) word(w, "0", e.getValue());
            if (w.get("type") == null) for (Map.Entry<String, String> e : restrictedWords.entrySet())
                if (name != null && name.contains(e.getKey())) word(w, "1", e.getValue());
            return ok(w);
        });
        on(s, "check_name/similar_list", (req, user) -> {
            JSONObject d = JSON.parseObject(req.body);
            String corp = d.getString("corpName"), china = d.getString("chinaName");
            JSONArray records = new JSONArray();
            for (String n : takenNames()) {
                if (n == null) continue;
                String act = n.equals(corp) ? "1" : (china != null && n.contains(china)) ? "2" : null;
                if (act == null) continue;
                JSONObject r = new JSONObject();
                r.put("corpName", n);
                r.put("actfield", act);
                records.add(r);
            }
            JSONObject data = new JSONObject();
            data.put("total", records.size());
            data.put("records", records);
            JSONObject r = new JSONObject();
            r.put("result", "success");
            r.put("dataList", data);
            return ok(r);
        });
        on(s, "check_name/rejected_record", (req, user) -> {
            String corp = JSON.parseObject(req.body).getString("corpName");
            JSONObject record = rejected.get(corp);
            JSONObject r = record == null ? new JSONObject() : new JSONObject(record);
            r.put("result", record != null ? "true" : "false");
            return ok(r);
        });
        on(s, "entities/check_name", (req, user) -> {
            JSONObject d = JSON.parseObject(req.body);
            return ok(nameCheck(d.getString("name"), d.getString("chineseName")));
        });
        // ---- opening, progress, signing ----
        on(s, "businesses/gth", (req, user) -> {
            String id = req.path.substring((API + "businesses/gth").length()).replace("/", "");
            if (id.isEmpty()) {
                return ok(open(user, JSON.parseObject(req.body)).getString("identifier"));
            }
            JSONObject b = mine(req, id);
            return b == null ? fail(-503, "未找到指定的登记业务") : ok(b);
        });
        on(s, "businesses/gth/is_closeable", (req, user) -> {
            for (JSONObject b : businesses.values())
                if ("02".equals(b.getString("businessType")) && String.valueOf(req.param("reg_no")).equals(b.getString("receipt")) && !"Z".equals(b.getString("statusCode")))
                    return fail(-506, "该个体户正在办理网上其他业务");
            return ok("true");
        });
        on(s, "businesses/gth_open/return_modify/", (req, user) -> {
            JSONObject b = mine(req, req.path.substring(req.path.lastIndexOf('/') + 1));
            if (b == null || !"I".equals(b.getString("statusCode"))) return fail(-509, "该业务不能退回修改");
            status(b.getString("identifier"), "Z", "已退回修改", b.getString("opinion"));
            return ok(b.get("application"));
        });
        on(s, "businesses/gth_close/return_modify/", (req, user) -> {
            JSONObject b = mine(req, req.path.substring(req.path.lastIndexOf('/') + 1));
            if (b == null || !"I".equals(b.getString("statusCode"))) return fail(-509, "该业务不能退回修改");
            status(b.getString("identifier"), "Z", "已退回修改", b.getString("opinion"));
            return ok(b.get("application"));
        });
        on(s, "businesses/gth_close", (req, user) -> {
            JSONObject close = JSON.parseObject(req.body);
            JSONObject e = new JSONObject(); // the entity it closes: its region and authority
            for (Object o : entities.getOrDefault(user, new JSONArray()))
                if (((JSONObject) o).getString("corpIdentifier").equals(close.getString("individualIdentifier"))) e = (JSONObject) o;
            JSONObject b = business(user, "02", "个体户注销", close.getString("corpName"), e.getString("regionId"), e.getString("regionName"), e.getString("registeredAuthorityId"), e.getString("registeredAuthorityName"));
            b.put("receipt", close.getString("individualIdentifier"));
            b.put("entityIdentifier", close.getString("individualIdentifier")); // the progress screen looks the business up by it
            b.put("closeReason", close.getString("reasonStr"));
            b.put("taxSettleNumber", close.getString("taxSettleNumber"));
            b.put("application", close);
            return ok(b.getString("identifier"));
        });
        on(s, "businesses/re_sumbit_request", (req, user) -> {
            JSONObject b = mine(req, req.param("id"));
            if (b == null) return fail(-503, "未找到指定的登记业务");
            b.put("lastSyncTime", String.valueOf(System.currentTimeMillis()));
            return ok(true);
        });
        on(s, "show/cancel_details", (req, user) -> {
            for (JSONArray a : entities.values())
                for (int i = 0; i < a.size(); i++)
                    if (String.valueOf(req.param("reg_no")).equals(a.getJSONObject(i).getString("corpIdentifier"))) return ok(a.getJSONObject(i));
            return fail(-507, "该个体户不存在");
        });
        on(s, "users/entities", (req, user) -> {
            JSONArray all = entities.containsKey(user) ? entities.get(user) : new JSONArray();
            JSONObject page = new JSONObject();
            page.put("content", all);
            page.put("total", all.size());
            return ok(page);
        });
        on(s, "user/sign_tasks", (req, user) -> {
            JSONArray a = new JSONArray();
            for (JSONObject b : businesses.values()) {
                if (!user.equals(b.getString("user")) || !"A".equals(b.getString("statusCode"))) continue;
                JSONObject t = new JSONObject();
                t.put("businessId", b.getString("identifier"));
                t.put("businessName", b.getString("businessName"));
                t.put("businessType", b.getString("businessType"));
                t.put("entityName", b.getString("entityName"));
                t.put("createDate", b.getString("createTime"));
                t.put("documents", docsOf(b.getString("identifier")));
                t.put("source", "1");
                JSONObject signer = new JSONObject();
                signer.put("name", portal.user(user) == null ? null : portal.user(user).get("name"));
                signer.put("idNumber", portal.user(user) == null ? null : portal.user(user).get("idNumber"));
                signer.put("type", 1);
                t.put("signer", signer);
                a.add(t);
            }
            return ok(a);
        });
        on(s, "businesses/docs/", (req, user) -> {
            String file = req.path.substring(req.path.lastIndexOf('/') + 1);
            JSONObject d = documents.get(file.replaceAll("\\.(pdf|html)$", ""));
            return d == null ? null : new String(d.getString("html").getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        });
        on(s, "businesses/", (req, user) -> {
            String[] p = req.path.substring((API + "businesses/").length()).split("/");
            JSONObject b = mine(req, p[0]);
            if (b == null) return fail(-503, "未找到指定的登记业务");
            String what = p.length > 1 ? p[1] : "";
            switch (what) {
                case "docs": {
                    JSONObject r = new JSONObject();
                    r.put("documents", docsOf(p[0]));
                    r.put("canSign", "A".equals(b.getString("statusCode")));
                    return ok(r);
                }
                case "cancel":
                    if (!b.getBooleanValue("cancellable")) return fail(-509, "该业务不能进行终止操作");
                    status(p[0], "Z", "已终止", null);
                    b.put("cancellable", false);
                    return ok(true);
                case "clean":
                    businesses.remove(p[0]);
                    return ok(true);
                case "get_sign_type":
                    return ok(signTypes.get(p[0] + req.param("signer_id_number")));
                case "update_sign_type":
                    signTypes.put(p[0] + req.param("signer_id_number"), String.valueOf(req.param("sign_type")));
                    return ok(true);
                case "sign":
                    if (!"A".equals(b.getString("statusCode"))) return fail(-703, "该业务相关文书已签名");
                    // The signature is stored as sent and is never verified against the original
                    // text or any certificate. Any value moves the business from A to B.
                    b.put("signature", req.param("signature"));
                    b.put("signResult", req.param("sign_result"));
                    b.put("signedText", req.param("original_text"));
                    status(p[0], "B", "已提交", null);
                    return ok(true);
                case "qr_code.png": {
                    // what the counter scans to print the documents: where they are kept
                    com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                            .encode("https://portal.example:19008" + API + "businesses/" + p[0] + "/docs", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
                    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
                    for (int x = 0; x < 200; x++)
                        for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
                    java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                    javax.imageio.ImageIO.write(img, "png", png);
                    return new String(png.toByteArray(), StandardCharsets.ISO_8859_1);
                }
                case "prepare_license_download":
                    return "L".equals(b.getString("statusCode")) ? ok(true) : fail(-517, "主体尚未核准通过");
                default:
                    return null;
            }
        });
        // ---- dictionaries ----
        on(s, "industry_characteristics", (req, user) -> page(dicts.get("industry_characteristics"), req, "keyword"));
        on(s, "industries", (req, user) -> page(dicts.get("industries"), req, "keyword"));
        on(s, "organization_forms", (req, user) -> page(dicts.get("organization_forms"), req, "keyword"));
        on(s, "district_type/search", (req, user) -> page(dicts.get("district_type"), req, "keyword"));
        on(s, "country/search", (req, user) -> page(dicts.get("country"), req, "keyword"));
        on(s, "district/search", (req, user) -> page(dicts.get("regions"), req, "keyword"));
        on(s, "select_types", (req, user) -> {
            JSONObject r = new JSONObject();
            for (String k : new String[]{"hourseUsages", "houseOwnership", "personalIdTypes", "politicalRoles", "educationLevels", "nations",
                    "employmentStatus", "businessSitePropertyTypes", "investmentCurrencys", "investorTypes"}) r.put(k, dicts.get(k));
            return ok(r);
        });
        on(s, "political_regions", (req, user) -> {
            if (req.param("parent_id") != null) {
                JSONObject r = new JSONObject();
                r.put("Location", dicts.get("regions"));
                return ok(r);
            }
            return ok(dicts.get("regions"));
        });
        on(s, "available_cities", (req, user) -> {
            JSONArray a = new JSONArray();
            JSONObject o = kv("2", "南京市");
            o.put("shortName", "南京");
            a.add(o);
            return ok(a);
        });
        on(s, "political_regions_alias/search", (req, user) -> {
            JSONArray a = new JSONArray();
            JSONObject r = region(req.param("code"));
            if (r != null) {
                String name = r.getString("name");
                for (String alias : new String[]{name, "南京" + name, "南京市" + name}) {
                    JSONObject x = new JSONObject();
                    x.put("choiceName", alias);
                    x.put("code", r.getString("code"));
                    a.add(x);
                }
            }
            return ok(a);
        });
        on(s, "register_authorities", (req, user) -> ok(dicts.get("register_authorities")));
        on(s, "towns/search", (req, user) -> ok(dicts.get("towns")));
        on(s, "businesses/sf_zmq", (req, user) -> ok(dicts.get("sf_zmq")));
        on(s, "busiserv/opscopesearch/combo", (req, user) -> {
            JSONObject r = new JSONObject();
            r.put("records", dicts.get("combos"));
            return ok(r);
        });
        on(s, "busiserv/opscopesearch/itemofcombo", (req, user) -> {
            JSONArray hit = new JSONArray();
            for (Object o : dicts.get("scopes")) if (((JSONObject) o).getString("comboId").equals(req.param("comboId"))) hit.add(o);
            JSONObject r = new JSONObject();
            r.put("records", hit);
            r.put("total", String.valueOf(hit.size()));
            return ok(r);
        });
        on(s, "busiserv/opscopesearch/keyword", (req, user) -> {
            JSONArray hit = new JSONArray();
            String kw = String.valueOf(req.param("keyWord"));
            for (Object o : dicts.get("scopes")) if (((JSONObject) o).getString("opScopeItem").contains(kw)) hit.add(o);
            JSONObject r = new JSONObject();
            r.put("records", hit);
            r.put("total", String.valueOf(hit.size()));
            return ok(r);
        });
    }

    private static void word(JSONObject w, String type, String reason) {
        w.put("type", type);
        w.put("reason", reason);
        w.put("according", "《企业名称登记管理规定》第十一条");
        w.put("nameHoleder", "");
    }

    /** Keeps an opening application (GthRegisterInfo as JSON): documents to sign, status A; region and authority those of the declared name it takes, or those it names. */
    public JSONObject open(String user, JSONObject info) {
        JSONObject d = info.getString("nameRegNo") == null ? null : declarations.get(info.getString("nameRegNo"));
        String authority = null;
        for (Object o : dicts.get("register_authorities")) if (((JSONObject) o).getString("id").equals(info.getString("registeredAuthorityId"))) authority = ((JSONObject) o).getString("name");
        JSONObject region = d == null ? null : region(d.getString("district")); // where the business will be, as search_name_report answered it
        JSONObject b = d != null ? business(user, "01", "个体户开业", info.getString("name"), region == null ? null : region.getString("code"), region == null ? null : region.getString("name"), d.getString("setOrg"), d.getString("setOrgName"))
                : business(user, "01", "个体户开业", info.getString("name"), info.getString("regionId"), info.getString("regionName"), info.getString("registeredAuthorityId"), authority);
        b.put("statusCode", "A");
        b.put("statusName", "待签名");
        b.put("registeredCapital", info.get("registeredCapital"));
        b.put("isOnline", info.getBooleanValue("isOnline"));
        b.put("businessOnlineList", info.get("businessOnline") == null ? new JSONArray() : info.get("businessOnline"));
        JSONArray people = info.getJSONArray("participants");
        if (people != null && !people.isEmpty()) b.put("operator", people.get(0));
        JSONObject site = info.getJSONObject("businessSite");
        if (site != null) b.put("corpAddress", site.getString("streetAddress"));
        b.put("application", info);
        document(b.getString("identifier"), "个体工商户开业登记申请书",
                "<html><body><h3>个体工商户开业登记申请书</h3><p>名称：" + info.getString("name") + "</p><p>经营范围：" + info.getString("businessScope") + "</p></body></html>");
        return b;
    }

    /** The region the stand-in serves under that code, or null. */
    private JSONObject region(String code) {
        for (Object o : dicts.get("regions")) if (((JSONObject) o).getString("code").equals(code)) return (JSONObject) o;
        return null;
    }

    /** Gives a user a registered self-employed business (what the close flow lists), in 玄武区 at the city's authority. */
    public JSONObject seedEntity(String user, String corpIdentifier, String name) {
        JSONObject c = new JSONObject();
        c.put("corpIdentifier", corpIdentifier);
        c.put("corpId", corpIdentifier);
        c.put("id", corpIdentifier);
        c.put("name", name);
        c.put("registeredCapital", 10);
        c.put("streetAddress", "南京市玄武区中山路1号");
        c.put("regionId", region("320102").getString("code"));
        c.put("regionName", region("320102").getString("name"));
        JSONObject authority = dicts.get("register_authorities").getJSONObject(0);
        c.put("registeredAuthorityId", authority.getString("id"));
        c.put("registeredAuthorityName", authority.getString("name"));
        entities.computeIfAbsent(user, k -> new JSONArray()).add(c);
        return c;
    }
}
