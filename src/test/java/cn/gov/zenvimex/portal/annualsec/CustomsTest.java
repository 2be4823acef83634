/*
 * Robolectric tests that drive the customs declaration of the annual report for a private company,
 * a branch, an individual business and a cooperative, then check the JSON that Report.held()
 * returns. Each test builds a Report for one fill-in activity and opens the declaration from its
 * hub with layout10. It fills fields and pickers, opens each sub-page and closes it with done,
 * which hands the result back to the page that opened it. Completing the declaration saves it, and
 * the assertions then read corpCustomInfo. The first test also fills the customs goods page and
 * reads corpCustomGoodsInfo.
 */
package cn.gov.zenvimex.portal.annualsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.UpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.branch.BranchUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.cooperative.CooperativeUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.individual.IndividualUpdateFillInformationActivity_;

/** Customs declaration with its sub-pages and pickers, and the customs goods, for each type of enterprise. */
@RunWith(RobolectricTestRunner.class)
public class CustomsTest {

    /**
     * Opens a sub-page from a row of main and sets ids[i] to values[i], then closes it with done.
     * Extra values are ignored; fewer values than ids throws ArrayIndexOutOfBoundsException.
     */
    private static void form(Activity main, int row, int[] ids, String... values) {
        Activity page = Report.open(main, row);
        for (int i = 0; i < ids.length; i++) {
            Report.set(page, ids[i], values[i]);
        }
        done(page, main);
    }

    /**
     * The page is completed and the wait ends only once it is finishing, so a page that refuses
     * its input never reaches Report.back and leaves the wait unsatisfied.
     */
    private static void done(Activity page, Activity main) {
        Report.complete(page);
        Report.waitFor(page::isFinishing);
        Report.back(page, main);
    }

    @Test
    public void customsDeclarationAndGoodsSavedComeBackInTheReport() {
        // The private company entry, whose hub opens the customs declaration through layout10.
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity main = Report.open(r.hub, R.id.layout10);
        Report.set(main, R.id.enFullCo, "TEST CO., LTD.");
        Report.set(main, R.id.enAddrCo, "1 ZHONGSHAN RD, NANJING");
        Report.set(main, R.id.accoBanknm, "中国银行南京分行");
        Report.set(main, R.id.accoNo, "6216600000000001");

        // The click on layout_3 is repeated until a started activity is queued, so a click that
        // starts nothing is not mistaken for the area picker.
        Report.waitFor(() -> {
            main.findViewById(R.id.layout_3).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Activity area = Report.next(main);
        ListView areas = area.findViewById(R.id.listview);
        // Waits for all 10 area rows. Row 2 is then chosen: the page should show 徐州综合保税区 and the
        // saved data should hold code 3203.
        Report.waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 10);
        areas.getAdapter().getView(2, null, areas).findViewById(R.id.select_layout).performClick();
        done(area, main);
        assertEquals("徐州综合保税区", Report.text(main, R.id.specialTradeZone));

        // Answering yes comes before the trade-kind page. Child 1 of group 0 is then shown as
        // 电子商务交易平台 and held as flag "2".
        main.findViewById(R.id.radio_yes).performClick();
        Activity kinds = Report.open(main, R.id.layout_1);
        ExpandableListView types = kinds.findViewById(R.id.listView);
        types.getExpandableListAdapter().getChildView(0, 1, false, null, types).findViewById(R.id.childCheckBox).performClick();
        done(kinds, main);
        assertEquals("电子商务交易平台", Report.text(main, R.id.crossBorderTradeFlags));

        // Index 1 on both pickers. The saved siteFlag is then expected to be "2"; common picks
        // index 0 and gets "1".
        Report.pick(main, R.id.layout_4, 1);
        Report.pick(main, R.id.layout_7, 1);

        // The customs specialist page uses certificate type 0 here, while people picks type 1 with
        // the number E12345678.
        Activity people = Report.open(main, R.id.layout_5);
        Report.pick(people, R.id.layout_cusSpeCerType, 0);
        int[] p = {R.id.cusSpeName, R.id.cusSpeCerNO, R.id.cusSpeTel, R.id.cusSpeMobile, R.id.cusSpeEmail};
        String[] pv = {"王五", "320102199003033456", "025-84000000", "13800000002", "ww@example.cn"};
        for (int i = 0; i < p.length; i++) {
            Report.set(people, p[i], pv[i]);
        }
        done(people, main);
        form(main, R.id.layout_6, new int[]{R.id.contacName, R.id.contactTel, R.id.contactMobile, R.id.contactEmail, R.id.contactFax},
                "赵六", "025-84000001", "13800000003", "zl@example.cn", "025-84000002");

        Activity finance = Report.open(main, R.id.layout_8);
        Report.set(finance, R.id.finSoft, "用友");
        // Account type index 0 is held as accountType "1".
        Report.pick(finance, R.id.layout_accountType, 0);
        done(finance, main);
        form(main, R.id.layout_9, new int[]{R.id.goodsInStock, R.id.cashLiability, R.id.circulatingAssets, R.id.netCashFlow,
                R.id.operatingProfit, R.id.ownersEquity}, "10", "0.5", "300", "20", "40", "500");

        Activity regulation = Report.open(main, R.id.layout_10);
        // Picking index 1 for the audited question leads to isAudited "2" in the cooperative test.
        // With no audit entry yet, complete leaves this page open.
        Report.pick(regulation, R.id.layout_isAudited, 1);
        Report.set(regulation, R.id.problems, "无");
        Report.complete(regulation);
        assertFalse(regulation.isFinishing());
        Activity audits = Report.open(regulation, R.id.layout_auditInfoList);
        // One audit entry is added from the audits list. The pages then close innermost first:
        // audits, regulation, then back to main.
        form(audits, R.id.layout_add, new int[]{R.id.auditPeriod, R.id.auditinstitution}, "2024年12月", "某会计师事务所");
        done(audits, regulation);
        done(regulation, main);

        // Completing main saves the whole declaration, and the wait confirms it was accepted
        // before the held JSON is read.
        Report.complete(main);
        Report.waitFor(main::isFinishing);
        JSONObject held = r.held().getJSONObject("corpCustomInfo");
        assertEquals("TEST CO., LTD.", held.getString("enFullCo"));
        assertEquals("3203", held.getString("specialTradeZone"));
        assertEquals("2", held.getJSONArray("crossBorderTradeFlags").getString(0));
        assertEquals("2", held.getString("siteFlag"));
        assertEquals("王五", held.getString("cusSpeName"));
        assertEquals("赵六", held.getString("contacName"));
        assertEquals("1", held.getString("accountType"));
        assertEquals("某会计师事务所", held.getJSONArray("auditInfoList").getJSONObject(0).getString("auditinstitution"));

        // The goods page is opened from the hub itself, not from the declaration. With the other
        // matters field and the six yes/no answers empty, complete leaves it open.
        Activity goods = Report.open(r.hub, R.id.layout11);
        Report.complete(goods);
        assertFalse(goods.isFinishing());
        Report.set(goods, R.id.otherMatters, "无其他事项");
        for (int id : new int[]{R.id.radio_yes, R.id.radio2_no, R.id.radio3_no, R.id.radio4_no, R.id.radio5_no, R.id.radio6_no}) {
            goods.findViewById(id).performClick();
        }
        Report.complete(goods);
        Report.waitFor(goods::isFinishing);
        assertEquals("无其他事项", r.held().getJSONObject("corpCustomGoodsInfo").getString("otherMatters"));
    }

    /** Fills what the declarations of all types share: names, bank, area, region, site, linkman and finance. */
    private static void common(Activity main) {
        // These are the same values as the first test except area row 0, picker index 0 and 金蝶 as
        // finance software. The saved zone is therefore 3201 and siteFlag is 1.
        Report.set(main, R.id.enFullCo, "TEST CO., LTD.");
        Report.set(main, R.id.enAddrCo, "1 ZHONGSHAN RD, NANJING");
        Report.set(main, R.id.accoBanknm, "中国银行南京分行");
        Report.set(main, R.id.accoNo, "6216600000000001");
        Report.waitFor(() -> {
            main.findViewById(R.id.layout_3).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Activity area = Report.next(main);
        ListView areas = area.findViewById(R.id.listview);
        // Any loaded row is enough, because only row 0 is picked.
        Report.waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
        areas.getAdapter().getView(0, null, areas).findViewById(R.id.select_layout).performClick();
        done(area, main);
        Report.pick(main, R.id.layout_4, 0);
        Report.pick(main, R.id.layout_7, 0);
        form(main, R.id.layout_6, new int[]{R.id.contacName, R.id.contactTel, R.id.contactMobile, R.id.contactEmail, R.id.contactFax},
                "赵六", "025-84000001", "13800000003", "zl@example.cn", "025-84000002");
        Activity finance = Report.open(main, R.id.layout_8);
        Report.set(finance, R.id.finSoft, "金蝶");
        Report.pick(finance, R.id.layout_accountType, 0);
        done(finance, main);
    }

    private static void people(Activity main) {
        Activity people = Report.open(main, R.id.layout_5);
        // Certificate type 1 with number E12345678. The held key is cusSpeCerNo, although the view
        // id is cusSpeCerNO.
        Report.pick(people, R.id.layout_cusSpeCerType, 1);
        int[] p = {R.id.cusSpeName, R.id.cusSpeCerNO, R.id.cusSpeTel, R.id.cusSpeMobile, R.id.cusSpeEmail};
        String[] pv = {"王五", "E12345678", "025-84000000", "13800000002", "ww@example.cn"};
        for (int i = 0; i < p.length; i++) {
            Report.set(people, p[i], pv[i]);
        }
        done(people, main);
    }

    /** Completes the declaration and returns what the stand-in holds. */
    private static JSONObject save(Report r, Activity main) {
        // The JSON is read only after main finishes, so the result reflects the completed save.
        Report.complete(main);
        Report.waitFor(main::isFinishing);
        return r.held().getJSONObject("corpCustomInfo");
    }

    @Test
    public void aBranchDeclaresItsCustomsWithTheBranchSupplement() {
        Report r = new Report(BranchUpdateFillInformationActivity_.class, "私营分支机构", "09", "10");
        Activity main = Report.open(r.hub, R.id.layout10);
        common(main);
        people(main);
        // The branch declaration stays open until its layout_9 supplement has been visited. There,
        // answering no is held as sustainedLosses "2".
        Report.complete(main);
        assertFalse(main.isFinishing());
        Activity supplement = Report.open(main, R.id.layout_9);
        supplement.findViewById(R.id.radio_no).performClick();
        done(supplement, main);
        JSONObject held = save(r, main);
        assertEquals("2", held.getString("sustainedLosses"));
        // Area row 0 from common gives zone 3201.
        assertEquals("3201", held.getString("specialTradeZone"));
        assertEquals("1", held.getString("siteFlag"));
        assertEquals("金蝶", held.getString("finSoft"));
        assertEquals("王五", held.getString("cusSpeName"));
    }

    @Test
    public void anIndividualDeclaresItsTaxAndImportExportCodes() {
        Report r = new Report(IndividualUpdateFillInformationActivity_.class, "个体工商户", "01", "10");
        Activity main = Report.open(r.hub, R.id.layout10);
        common(main);
        // The individual supplement is opened and closed without input, and sustainedLosses is
        // still held as "1".
        Activity supplement = Report.open(main, R.id.layout_9);
        done(supplement, main);
        Report.set(main, R.id.taxID, "92320100MA1XYZ0003");
        // With the tax id set but the import/export code empty, complete is refused. Once imExCode
        // is filled, save succeeds.
        Report.complete(main);
        assertFalse(main.isFinishing());
        Report.set(main, R.id.imExCode, "3201960001");
        JSONObject held = save(r, main);
        // The view id taxID is held under the key taxId.
        assertEquals("92320100MA1XYZ0003", held.getString("taxId"));
        assertEquals("3201960001", held.getString("imExCode"));
        assertEquals("1", held.getString("sustainedLosses"));
        assertEquals("赵六", held.getString("contacName"));
    }

    @Test
    public void aCooperativeDeclaresItsCustomsWithItsSelfRegulation() {
        Report r = new Report(CooperativeUpdateFillInformationActivity_.class, "农民专业合作社", "30", "10");
        Activity main = Report.open(r.hub, R.id.layout10);
        common(main);
        people(main);
        // A cooperative fills the layout_9 finance figures and still needs the layout_10
        // self-regulation page before main completes.
        form(main, R.id.layout_9, new int[]{R.id.goodsInStock, R.id.cashLiability, R.id.circulatingAssets, R.id.netCashFlow,
                R.id.operatingProfit, R.id.ownersEquity}, "1", "0.2", "30", "2", "4", "50");
        Report.complete(main);
        assertFalse(main.isFinishing());
        Activity regulation = Report.open(main, R.id.layout_10);
        Report.pick(regulation, R.id.layout_isAudited, 1);
        Report.set(regulation, R.id.problems, "无");
        Activity audits = Report.open(regulation, R.id.layout_auditInfoList);
        // Two audit entries are added in order, so row 0 is 甲事务所 and row 1 is 乙事务所.
        form(audits, R.id.layout_add, new int[]{R.id.auditPeriod, R.id.auditinstitution}, "2024年06月", "甲事务所");
        form(audits, R.id.layout_add, new int[]{R.id.auditPeriod, R.id.auditinstitution}, "2024年12月", "乙事务所");
        ListView lv = audits.findViewById(R.id.silideList);
        // An item click on row 0 starts the detail page for that entry. Renaming it to 丙事务所
        // replaces 甲事务所 in place.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Activity audit = Report.next(audits);
        assertEquals("甲事务所", Report.text(audit, R.id.auditinstitution));
        Report.set(audit, R.id.auditinstitution, "丙事务所");
        done(audit, audits);
        // Deleting row 1 removes 乙事务所, so the saved list has one entry, 丙事务所.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvDelete).performClick();
        done(audits, regulation);
        done(regulation, main);
        JSONObject held = save(r, main);
        assertEquals("2", held.getString("isAudited"));
        assertEquals(1, held.getJSONArray("auditInfoList").size());
        assertEquals("丙事务所", held.getJSONArray("auditInfoList").getJSONObject(0).getString("auditinstitution"));
        assertEquals("无", held.getString("problems"));
        assertEquals("50", held.getString("ownersEquity"));
        assertEquals("E12345678", held.getString("cusSpeCerNo"));
    }
}
