/*
 * Covers the list sections of the annual report: websites, stock changes, investments, guarantees,
 * permits, cooperative branches and shareholder contributions. Most of them are added through a
 * form, edited from their list row and deleted. add, save, edit, row and delete are the shared
 * steps. Forms open from the list's add row or an item click, and save completes a form and waits
 * for it to close before returning to the list. Each change is checked in r.held() and sometimes
 * in Report.info()'s corporation. Dates typed as 2024年03月01日 are checked as held in 2024-03-01
 * form.
 */
package cn.gov.zenvimex.portal.annualsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.UpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.cooperative.CooperativeUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.individual.IndividualUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonprivate.NonPrivateUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.mode.jsqynb.AnnualReportInfo;
import cn.gov.zenvimex.portal.mode.jsqynb.Shareholder;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

/** The list sections: each item added, edited and deleted through its list and form screens. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** Opens the form for a new item from the list's add row, fills it and saves it. */
    private static void add(Activity list, int[] ids, String... values) {
        // Values pair with ids by index, so values must be at least as long as ids: extra values
        // are ignored, and fewer throw ArrayIndexOutOfBoundsException.
        Activity form = Report.open(list, R.id.layout_add);
        for (int i = 0; i < ids.length; i++) {
            Report.set(form, ids[i], values[i]);
        }
        save(form, list);
    }

    private static void save(Activity form, Activity list) {
        // Waiting for isFinishing before going back makes sure the save was accepted, so save is
        // only for forms expected to pass.
        Report.complete(form);
        Report.waitFor(form::isFinishing);
        Report.back(form, list);
    }

    /** Opens the form of the list's row. */
    private static Activity edit(Activity list, int row) {
        // Every list screen here uses the same silideList id. The row view is built by getView, so
        // rows off screen can be clicked too.
        ListView lv = list.findViewById(R.id.silideList);
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        return Report.next(list);
    }

    private static View row(Activity list, int row) {
        ListView lv = list.findViewById(R.id.silideList);
        return lv.getAdapter().getView(row, null, lv);
    }

    private static void delete(Activity list, int row) {
        // The delete button is clicked on a freshly built row view from getView, not on a laid-out
        // child.
        row(list, row).findViewById(R.id.tvDelete).performClick();
    }

    @Test
    public void websitesStockChangesAndInvestmentsAreAddedEditedAndDeleted() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity sites = Report.open(r.hub, R.id.layout3);
        add(sites, new int[]{R.id.WEB_NAME, R.id.WEB_URL}, "官网", "www.example.cn");
        add(sites, new int[]{R.id.WEB_NAME, R.id.WEB_URL}, "网店", "shop.example.cn");
        JSONArray held = r.held().getJSONArray("websites");
        assertEquals(2, held.size());
        Activity form = edit(sites, 0);
        assertEquals("官网", Report.text(form, R.id.WEB_NAME));
        Report.set(form, R.id.WEB_NAME, "门户网站");
        save(form, sites);
        assertEquals("门户网站", r.held().getJSONArray("websites").getJSONObject(0).getString("name"));
        assertEquals(2, r.held().getJSONArray("websites").size());
        // After the deletion is waited for, the count is also checked in Report.info(), so both
        // the held JSON and the report model must drop it.
        delete(sites, 1);
        Report.waitFor(() -> r.held().getJSONArray("websites").size() == 1);
        assertEquals(1, Report.info().getCorporation().getWebsites().size());

        Activity stock = Report.open(r.hub, R.id.layout4);
        add(stock, new int[]{R.id.STOCK_NAME, R.id.CHANGE_DATE, R.id.CHANGE_BEFORE, R.id.CHANGE_AFTER},
                "王五", "2024年03月01日", "30", "20");
        // The typed 2024年03月01日 is held as 2024-03-01.
        assertEquals("2024-03-01", r.held().getJSONArray("stockChanges").getJSONObject(0).getString("date"));
        Activity bad = Report.open(stock, R.id.layout_add);
        Report.set(bad, R.id.STOCK_NAME, "赵六");
        Report.set(bad, R.id.CHANGE_DATE, "2024年03月01日");
        // A before value of 120 is refused and the form stays open, while 30 earlier and 10 below
        // are accepted.
        Report.set(bad, R.id.CHANGE_BEFORE, "120");
        Report.set(bad, R.id.CHANGE_AFTER, "20");
        Report.complete(bad);
        assertFalse(bad.isFinishing());
        Report.set(bad, R.id.CHANGE_BEFORE, "10");
        save(bad, stock);
        Activity form2 = edit(stock, 1);
        assertEquals("赵六", Report.text(form2, R.id.STOCK_NAME));
        Report.set(form2, R.id.CHANGE_AFTER, "5");
        save(form2, stock);
        // The second stock change keeps index 1 after editing, with newValue taken from
        // CHANGE_AFTER.
        assertEquals("5", r.held().getJSONArray("stockChanges").getJSONObject(1).getString("newValue"));
        delete(stock, 0);
        Report.waitFor(() -> r.held().getJSONArray("stockChanges").size() == 1);

        Activity invest = Report.open(r.hub, R.id.layout5);
        add(invest, new int[]{R.id.INVEST_NAME, R.id.INVEST_REG_NO}, "南京子公司", "91320100MA1XYZ0001");
        form = edit(invest, 0);
        Report.set(form, R.id.INVEST_NAME, "南京子公司有限公司");
        save(form, invest);
        assertEquals("南京子公司有限公司", r.held().getJSONArray("investments").getJSONObject(0).getString("investedCorpName"));
        delete(invest, 0);
        Report.waitFor(() -> r.held().getJSONArray("investments").isEmpty());
    }

    @Test
    public void aGuaranteeIsSavedThroughItsPickersAndItsPublishToggleIsSaved() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity list = Report.open(r.hub, R.id.layout7);
        Activity form = Report.open(list, R.id.layout_add);
        Report.set(form, R.id.CRED_NAME, "银行");
        Report.set(form, R.id.DEBT_NAME, "某公司");
        Report.set(form, R.id.CRED_AMOUNT, "100");
        // Picks credit type 0 and guarantee type 1; the guarantee type comes back as method 2.
        Report.pick(form, R.id.ll_CRED_TYPE, 0);
        Report.pick(form, R.id.ll_GUAR_TYPE, 1);
        Report.set(form, R.id.START_DATE, "2024年01月02日");
        // An end date earlier than the start date is refused.
        Report.set(form, R.id.END_DATE, "2023年12月31日");
        Report.complete(form);
        assertFalse(form.isFinishing());
        Report.set(form, R.id.END_DATE, "2025年12月31日");
        save(form, list);
        JSONArray held = r.held().getJSONArray("debts");
        assertEquals("2024-01-02", held.getJSONObject(0).getString("startDate"));
        assertEquals("2", held.getJSONObject(0).getString("method"));
        // The publish flag is read rather than assumed, since the form never sets it; the edit
        // below must keep it as it was.
        boolean open = held.getJSONObject(0).getBooleanValue("open");
        form = edit(list, 0);
        assertEquals("银行", Report.text(form, R.id.CRED_NAME));
        Report.set(form, R.id.CRED_AMOUNT, "150");
        save(form, list);
        assertEquals("150", r.held().getJSONArray("debts").getJSONObject(0).getString("debtAmount"));
        assertEquals(open, r.held().getJSONArray("debts").getJSONObject(0).getBooleanValue("open"));

        // The publicity control on row 0 flips the flag in place, both in the held JSON and in the
        // model.
        row(list, 0).findViewById(R.id.layout_publicity).performClick();
        Report.waitFor(() -> r.held().getJSONArray("debts").getJSONObject(0).getBooleanValue("open") != open);
        assertEquals(!open, Report.info().getCorporation().getDebts().get(0).isOpen());
        delete(list, 0);
        Report.waitFor(() -> r.held().getJSONArray("debts").isEmpty());
    }

    @Test
    public void permitsOfAnIndividualAndBranchesOfACooperative() {
        // An individual business's permits also sit under layout4, with the date held as
        // expiryDate.
        Report r = new Report(IndividualUpdateFillInformationActivity_.class, "个体工商户", "01", "10");
        Activity permits = Report.open(r.hub, R.id.layout4);
        add(permits, new int[]{R.id.AUDIT_NAME, R.id.VALID_END_DATE}, "食品经营许可证", "2026年05月01日");
        assertEquals("食品经营许可证", r.held().getJSONArray("licenses").getJSONObject(0).getString("name"));
        Activity permit = edit(permits, 0);
        Report.set(permit, R.id.VALID_END_DATE, "2027年05月01日");
        save(permit, permits);
        assertEquals("2027-05-01", r.held().getJSONArray("licenses").getJSONObject(0).getString("expiryDate"));
        delete(permits, 0);
        Report.waitFor(() -> r.held().getJSONArray("licenses").isEmpty());

        // A second Report, for a cooperative, is built in the same test, and its branches list
        // also uses layout4.
        Report c = new Report(CooperativeUpdateFillInformationActivity_.class, "农民专业合作社", "30", "10");
        Activity branches = Report.open(c.hub, R.id.layout4);
        add(branches, new int[]{R.id.BRANCH_NAME, R.id.BRANCH_REG_NO}, "一分社", "93320100MA1XYZ0002");
        Activity form = edit(branches, 0);
        Report.set(form, R.id.BRANCH_NAME, "第一分社");
        save(form, branches);
        assertEquals("第一分社", c.held().getJSONArray("branches").getJSONObject(0).getString("name"));
        assertTrue(c.held().getJSONArray("branches").size() == 1);
        delete(branches, 0);
        Report.waitFor(() -> c.held().getJSONArray("branches").isEmpty());
    }

    /** Ticks the contribution forms at the indexes in the picker the row opens and returns. */
    private static void forms(Activity form, int row, int... items) {
        // Each item is the child at that index in group 0 of the expandable list, built fresh so
        // its checkbox can be clicked. complete and back then return the picks to the contribution
        // form.
        Activity kinds = Report.open(form, row);
        ExpandableListView l = kinds.findViewById(R.id.listView);
        for (int i : items) {
            l.getExpandableListAdapter().getChildView(0, i, false, null, l).findViewById(R.id.childCheckBox).performClick();
        }
        Report.complete(kinds);
        Report.back(kinds, form);
    }

    @Test
    public void aShareholdersContributionIsSavedWithItsTypeAndFormsEditedAndDeleted() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity list = Report.open(r.hub, R.id.layout2);
        Activity form = Report.open(list, R.id.layout_add);
        // A new contribution starts with this type shown.
        Report.waitFor(() -> "境内中国公民".equals(Report.text(form, R.id.STOCK_TYPE_NAME))); // the default type
        Report.set(form, R.id.STOCK_NAME, "王五");
        // Index 1 shows 企业法人 and is held as type 2.
        Report.pick(form, R.id.ll_STOCK_TYPE_NAME, 1);
        assertEquals("企业法人", Report.text(form, R.id.STOCK_TYPE_NAME));
        Report.set(form, R.id.SHOULD_CAPI, "100");
        Report.set(form, R.id.SHOULD_CAPI_DATE, "2024年01月05日");
        forms(form, R.id.ll_SHOULD_CAPI_TYPE_NAME, 0, 2);
        // The picked forms are shown as their names joined by commas, in index order.
        assertEquals("货币,知识产权", Report.text(form, R.id.SHOULD_CAPI_TYPE_NAME));
        Report.set(form, R.id.REAL_CAPI_DATE, "2024年02月01日");
        forms(form, R.id.ll_REAL_CAPI_TYPE_NAME, 1);
        // Actual capital of 120 above the promised 100 is refused. 80 passes, and later 100 does
        // too, so equal amounts are allowed.
        Report.set(form, R.id.REAL_CAPI, "120");
        Report.complete(form);
        assertFalse(form.isFinishing());
        Report.set(form, R.id.REAL_CAPI, "80");
        save(form, list);
        JSONObject held = r.held().getJSONArray("shareholders").getJSONObject(0);
        assertEquals("2", held.getString("type"));
        // The same picks are held as codes joined by commas.
        assertEquals("20511,92213106", held.getString("promisedCoCForm"));
        assertEquals("20512", held.getString("actualCoCForm"));
        assertEquals("2024-01-05", held.getString("promisedCoCDate"));
        assertEquals("80", held.getString("actualCoC"));

        Activity again = edit(list, 0);
        assertEquals("货币,知识产权", Report.text(again, R.id.SHOULD_CAPI_TYPE_NAME));
        // The type name is filled in after the form opens, so the test waits for it before
        // editing.
        Report.waitFor(() -> "企业法人".equals(Report.text(again, R.id.STOCK_TYPE_NAME)));
        Report.set(again, R.id.REAL_CAPI, "100");
        save(again, list);
        // Editing replaces the entry: there is still one shareholder, and its type is kept.
        assertEquals(1, r.held().getJSONArray("shareholders").size());
        assertEquals("100", r.held().getJSONArray("shareholders").getJSONObject(0).getString("actualCoC"));
        assertEquals("2", r.held().getJSONArray("shareholders").getJSONObject(0).getString("type"));
        delete(list, 0);
        Report.waitFor(() -> r.held().getJSONArray("shareholders").isEmpty());
        assertTrue(Report.info().getCorporation().getShareholders().isEmpty());
    }

    @Test
    public void aShareholderWithNoActualContributionDateYetIsListed() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        // The shareholder is written straight into the saved report with SharedPredUtil.save, with
        // no actual contribution date, before the list opens.
        Shareholder held = new Shareholder();
        held.setName("王五");
        held.setPromisedCoC("100");
        held.setPromisedCoCDate("2024-01-05");
        AnnualReportInfo info = Report.info();
        info.getCorporation().setShareholders(new ArrayList<>(List.of(held)));
        SharedPredUtil.save(r.hub, info);
        Activity list = Report.open(r.hub, R.id.layout2);
        // The row shows the promised amount with 万 and turns the held 2024-01-05 back into
        // 2024年01月05日.
        assertEquals("认缴: 100万 , 2024年01月05日", ((TextView) row(list, 0).findViewById(R.id.renjiao)).getText().toString());
    }

    @Test
    public void aForeignInvestedCompanysContributionIsConvertedAtItsRates() {
        Report r = new Report(NonPrivateUpdateFillInformationActivity_.class, "外商投资企业", "10", "100");
        Activity list = Report.open(r.hub, R.id.layout2);
        Activity form = Report.open(list, R.id.layout_add);
        Report.waitFor(() -> "境内中国公民".equals(Report.text(form, R.id.STOCK_TYPE_NAME)));
        Report.set(form, R.id.STOCK_NAME, "HK Holdings Ltd.");
        // Type index 4 is picked and its two rates are filled in.
        Report.pick(form, R.id.ll_STOCK_TYPE_NAME, 4);
        Report.set(form, R.id.RATE_DOLLAR, "0.15");
        Report.set(form, R.id.RATE_RMB, "1.1");
        Report.set(form, R.id.SHOULD_CAPI, "200");
        // Each derived amount is the promised capital times a rate, held as the same string that
        // is shown. 200 × 0.15 shows as 30.00, to two places, and 200 × 1.1 as 220.0.
        assertEquals("30.00", Report.text(form, R.id.FOREIGN_CAPI_DOLLAR));
        assertEquals("220.0", Report.text(form, R.id.FOREIGN_CAPI_RMB));
        Report.set(form, R.id.SHOULD_CAPI_DATE, "2024年01月05日");
        forms(form, R.id.ll_SHOULD_CAPI_TYPE_NAME, 0);
        Report.set(form, R.id.REAL_CAPI, "200");
        Report.set(form, R.id.REAL_CAPI_DATE, "2024年01月05日");
        forms(form, R.id.ll_REAL_CAPI_TYPE_NAME, 0);
        save(form, list);
        JSONObject held = r.held().getJSONArray("shareholders").getJSONObject(0);
        assertEquals("30.00", held.getString("foreignCapiDollar"));
        assertEquals("0.15", held.getString("rateDollar"));
        assertEquals("220.0", held.getString("foreignCapiRmb"));
    }
}
