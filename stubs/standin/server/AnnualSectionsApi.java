/*
 * Stand-in for the section routes of the annual-report API (https, port 8081, /api/corps/reports/...):
 * not the real service. Saves write into the report AnnualApi keeps (report(id), same JSON as
 * AnnualReportInfo), so the saved sections come back in /corps/report/details; deletes take the item
 * out again. It also holds the dictionaries of the foreign-capital pickers (ForeignOption lists), the
 * special customs areas and answers an enterprise's registered business scope (corp "fareScope").
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnnualSectionsApi {

    private static AnnualSectionsApi instance;
    private static final String P = "/api/corps/reports/";

    private final AnnualApi api;
    private final Map<String, JSONArray> options = new ConcurrentHashMap<>();
    private int nextId = 1;

    /** single-form sections: route -> key in the corporation */
    private static final String[][] SECTIONS = {
            {"save_property_info", "propertyInfo"}, {"save_party_info", "partyInfo"},
            {"save_social_ensurance", "socialEnsurance"}, {"save_custom_info", "corpCustomInfo"},
            {"save_custom_goods_info", "corpCustomGoodsInfo"}, {"save_special_equipment", "specialEquipment"},
            {"save_foreign_basicInfo", "foreignBasicInfo"}, {"save_foreign_investment_operation", "foreignInvestmentOperation"},
            {"save_debt_obligation", "debtObligation"}, {"save_asset_liability", "assetLiability"},
            {"save_imported_equipment_tax_relief", "importedEquipmentTaxRelief"}};

    /** list sections: save route, delete route, its id parameter, key in the corporation */
    private static final String[][] LISTS = {
            {"save_website", "delete_website", "website_id", "websites"},
            {"save_shareholder", "delete_shareholder", "shareholder_id", "shareholders"},
            {"save_stockchange", "delete_stockchange", "stockchange_id", "stockChanges"},
            {"save_investment", "delete_investment", "investment_id", "investments"},
            {"save_debt", "delete_debt", "debt_id", "debts"},
            {"save_license", "delete_license", "license_id", "licenses"},
            {"save_branch", "delete_branch", "branch_id", "branches"}};

    /** product licences by type "1", "2", "3" */
    private static final String[] LICENCES = {"vaccineLicenses", "specialEquipmentLicense", "fillingUnitPermitLicenses"};

    public static synchronized AnnualSectionsApi start() {
        StubServer s = StubServer.on(8081, true); // also takes the port back after a test in another sandbox served it
        if (instance == null) {
            instance = new AnnualSectionsApi(AnnualApi.start());
            instance.routes(s);
        }
        return instance;
    }

    private AnnualSectionsApi(AnnualApi api) {
        this.api = api;
        option("get_company_type", "1:境内上市公司", "2:境外上市公司", "3:境内外同时上市公司");
        option("get_functional_mechanism_type", "1:地区总部", "2:研发中心", "3:采购中心", "4:财务管理中心", "5:结算中心");
        option("get_special_management_code", "1:股比限制", "2:高管要求", "3:其他限制性措施");
        option("get_foreign_investment_industries", "101:现代农业", "205:新材料制造", "312:集成电路设计", "418:软件开发", "520:现代物流");
        option("get_advantageous_industry_code", "3201:电子信息", "3202:装备制造", "3203:生物医药", "3204:新能源");
        option("get_top_enterprises", "1:沃尔玛", "2:丰田汽车", "3:大众汽车", "4:苹果公司", "5:三星电子");
        option("get_sp_area", "3201:南京综合保税区", "3202:无锡高新区综合保税区", "3203:徐州综合保税区", "3204:常州综合保税区",
                "3205:苏州工业园综合保税区", "3206:南通综合保税区", "3207:连云港综合保税区", "3208:淮安综合保税区",
                "3209:盐城综合保税区", "3210:扬州综合保税区", "3211:镇江综合保税区", "3212:泰州综合保税区");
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

    /** the report of the query's report_id, if it belongs to this enterprise */
    private JSONObject report(StubServer.Req r, String corp) {
        JSONObject rep = api.report(r.param("report_id"));
        return rep != null && corp.equals(rep.getJSONObject("corporation").getString("registerNumber")) ? rep : null;
    }

    private JSONArray list(JSONObject corporation, String key) {
        JSONArray l = corporation.getJSONArray(key);
        if (l == null) {
            corporation.put(key, l = new JSONArray());
        }
        return l;
    }

    /** Puts the item into the list, replacing the one with its id, or appending it under a new id; returns the id. */
    private String store(JSONObject rep, JSONArray l, JSONObject item, String idKey) {
        String id = item.getString(idKey);
        if (id == null || id.isEmpty()) {
            id = "" + nextId++;
            item.put(idKey, id);
        }
        for (int i = 0; i < l.size(); i++) {
            if (id.equals(l.getJSONObject(i).getString(idKey))) {
                l.remove(i);
                l.add(i, item);
                return id;
            }
        }
        l.add(item);
        return id;
    }

    /**
     * Takes the item with this id out of the given lists of the enterprise's reports (a delete names
     * the item only); false when there is none.
     */
    private boolean remove(String id, String idKey, JSONObject[] holders, String... keys) {
        boolean found = false;
        for (JSONObject holder : holders) {
            for (String key : keys) {
                JSONArray l = holder == null ? null : holder.getJSONArray(key);
                if (l != null) found |= l.removeIf(x -> id != null && id.equals(((JSONObject) x).getString(idKey)));
            }
        }
        return found;
    }

    /** the corporations of the enterprise's reports, or their investorInformation */
    private JSONObject[] holders(String corp, boolean investors) {
        List<JSONObject> l = api.reportsOf(corp);
        JSONObject[] h = new JSONObject[l.size()];
        for (int i = 0; i < h.length; i++) {
            h[i] = l.get(i).getJSONObject("corporation");
            if (investors) h[i] = h[i].getJSONObject("investorInformation");
        }
        return h;
    }

    private void routes(StubServer s) {
        for (String[] sec : SECTIONS) {
            s.route(P + sec[0], api.authed(P + sec[0], (r, corp) -> {
                JSONObject rep = report(r, corp);
                if (rep == null) return AnnualApi.fail(-101, "指定年报不存在");
                rep.getJSONObject("corporation").put(sec[1], JSON.parseObject(r.body));
                return AnnualApi.ok(rep.getString("identifier"));
            }));
        }
        for (String[] ls : LISTS) {
            s.route(P + ls[0], api.authed(P + ls[0], (r, corp) -> {
                JSONObject rep = report(r, corp);
                if (rep == null) return AnnualApi.fail(-101, "指定年报不存在");
                return AnnualApi.ok(store(rep, list(rep.getJSONObject("corporation"), ls[3]), JSON.parseObject(r.body), "id"));
            }));
            s.route(P + ls[1], api.authed(P + ls[1], (r, corp) ->
                    remove(r.param(ls[2]), "id", holders(corp, false), ls[3]) ? AnnualApi.ok(null) : AnnualApi.fail(-2, "数据不存在")));
        }
        s.route(P + "save_vaccine_license", api.authed(P + "save_vaccine_license", (r, corp) -> {
            JSONObject rep = report(r, corp);
            if (rep == null) return AnnualApi.fail(-101, "指定年报不存在");
            JSONObject lic = AnnualApi.licenceDates(JSON.parseObject(r.body));
            String key = LICENCES[Integer.parseInt(lic.getString("type")) - 1];
            return AnnualApi.ok(store(rep, list(rep.getJSONObject("corporation"), key), lic, "licId"));
        }));
        s.route(P + "delete_vaccine_license", api.authed(P + "delete_vaccine_license", (r, corp) ->
                remove(r.param("Lic_id"), "licId", holders(corp, false), LICENCES) ? AnnualApi.ok(null) : AnnualApi.fail(-2, "数据不存在")));
        // investors, partners and area investors: natural persons (tzzxx "1") and the others
        s.route(P + "save_foreign_investors_report", api.authed(P + "save_foreign_investors_report", (r, corp) -> {
            JSONObject rep = report(r, corp);
            if (rep == null) return AnnualApi.fail(-101, "指定年报不存在");
            JSONObject inv = JSON.parseObject(r.body);
            JSONObject info = rep.getJSONObject("corporation").getJSONObject("investorInformation");
            if (info == null) rep.getJSONObject("corporation").put("investorInformation", info = new JSONObject());
            String key = "1".equals(inv.getString("tzzxx")) ? "naturalPersons" : "nonNaturalPersons";
            // both lists are there once there is an investor; one that changed kind leaves the other
            String other = key.equals("naturalPersons") ? "nonNaturalPersons" : "naturalPersons";
            list(info, other).removeIf(x -> inv.getString("invid") != null && inv.getString("invid").equals(((JSONObject) x).getString("invid")));
            return AnnualApi.ok(store(rep, list(info, key), inv, "invid"));
        }));
        s.route(P + "delete_foreign_investors_report", api.authed(P + "delete_foreign_investors_report", (r, corp) ->
                remove(r.param("invid"), "invid", holders(corp, true), "naturalPersons", "nonNaturalPersons")
                        ? AnnualApi.ok(null) : AnnualApi.fail(-2, "数据不存在")));
        // ForeignOptionActivity's lists; the searchable ones filter on key_word
        for (String name : new String[]{"get_company_type", "get_functional_mechanism_type", "get_special_management_code",
                "get_foreign_investment_industries", "get_advantageous_industry_code", "get_top_enterprises"}) {
            s.route(P + name, api.authed(P + name, (r, corp) -> {
                String kw = r.param("key_word");
                JSONArray l = new JSONArray();
                for (Object o : options.get(name)) {
                    if (kw == null || ((JSONObject) o).getString("name").contains(kw)) l.add(o);
                }
                return AnnualApi.ok(l);
            }));
        }
        // special customs areas, by keyword, a page (from 1) of count items
        s.route(P + "get_sp_area", api.authed(P + "get_sp_area", (r, corp) -> {
            String kw = r.param("keyword") == null ? "" : r.param("keyword");
            JSONArray all = new JSONArray();
            for (Object o : options.get("get_sp_area")) {
                if (((JSONObject) o).getString("name").contains(kw)) all.add(o);
            }
            int count = Integer.parseInt(r.param("count")), from = (Integer.parseInt(r.param("page")) - 1) * count;
            JSONObject d = new JSONObject();
            d.put("content", new JSONArray(all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(Math.max(from, 0) + count, all.size()))));
            d.put("totalElements", all.size());
            return AnnualApi.ok(d);
        }));
        s.route(P + "get_business_scope", api.authed(P + "get_business_scope", (r, corp) -> {
            JSONObject c = api.corp(r.param("reg_no"));
            return c == null ? AnnualApi.fail(-401, "企业信息有误") : AnnualApi.ok(c.getString("fareScope"));
        }));
    }
}
