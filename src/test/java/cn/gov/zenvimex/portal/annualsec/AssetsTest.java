/*
 * Opens the assets page from each enterprise type's hub with Report.open and the hub's row id,
 * then fills the money fields and completes the page. When the page finishes, the test reads what
 * the report holds under propertyInfo through held(). Each publish toggle clicked before
 * completing shows up as the matching open flag. Several tests first complete with a refused value
 * and check that the page stays open, then correct it.
 */
package cn.gov.zenvimex.portal.annualsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.UpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.branch.BranchUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.cooperative.CooperativeUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.individual.IndividualUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nzbranch.NzUpdateFillInformationActivity_;

/** Assets (资产状况信息) opened from the hub of each type of enterprise. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    /**
     * The eight fields of a company's assets page. The first test pairs FIELDS[i] with values[i],
     * so the two arrays must keep the same order.
     */
    private static final int[] FIELDS = {R.id.NET_AMOUNT, R.id.TOTAL_EQUITY, R.id.SALE_INCOME, R.id.SERV_FARE_INCOME,
            R.id.PROFIT_TOTAL, R.id.PROFIT_RETA, R.id.TAX_TOTAL, R.id.DEBT_AMOUNT};

    @Test
    public void assetsSavedComeBackInTheReport() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity assets = Report.open(r.hub, R.id.layout6);
        // Following the field order, NET_AMOUNT gets 1200.5 (held as totalAssets),
        // SERV_FARE_INCOME gets 900 (mainSale), DEBT_AMOUNT gets 400 (totalDebt) and TOTAL_EQUITY
        // gets 800.
        String[] values = {"1200.5", "800", "950", "900", "120", "90", "33", "400"};
        for (int i = 0; i < FIELDS.length; i++) {
            Report.set(assets, FIELDS[i], values[i]);
        }
        // This publish toggle must set openTotalAssets to true.
        assets.findViewById(R.id.NET_AMOUNT_PUBLISH).performClick();
        Report.complete(assets);
        Report.waitFor(assets::isFinishing);

        JSONObject held = r.held().getJSONObject("propertyInfo");
        assertEquals("1200.5", held.getString("totalAssets"));
        assertEquals("900", held.getString("mainSale"));
        assertEquals("400", held.getString("totalDebt"));
        assertTrue(held.getBooleanValue("openTotalAssets"));
        // The total equity is also checked through the report info's Corporation, not only through
        // the held JSON.
        assertEquals("800", Report.info().getCorporation().getPropertyInfo().getTotalEquity());
    }

    @Test
    public void aMoneyFieldRefusesMoreThanTwelveIntegerDigitsAndMainIncomeAboveTotal() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity assets = Report.open(r.hub, R.id.layout6);
        Report.set(assets, R.id.NET_AMOUNT, "123456789012");
        // After thirteen integer digits are typed, the field must still read the twelve-digit
        // value.
        Report.set(assets, R.id.NET_AMOUNT, "1234567890123");
        assertEquals("123456789012", Report.text(assets, R.id.NET_AMOUNT));

        for (int id : FIELDS) {
            Report.set(assets, id, "10");
        }
        // Every field is 10, but the main service income is 11. Completing must then be refused
        // and nothing held, so totalAssets reads null.
        Report.set(assets, R.id.SERV_FARE_INCOME, "11");
        Report.complete(assets);
        assertTrue(!assets.isFinishing());
        assertEquals(null, r.held().getJSONObject("propertyInfo").getString("totalAssets"));
    }

    /**
     * The five fields of a cooperative's assets page, each set to 20 before the loan is tested.
     */
    private static final int[] COOP = {R.id.SALE_INCOME, R.id.PROFIT_TOTAL, R.id.TAX_TOTAL, R.id.SUBSIDY, R.id.LOAN};

    /** Fills the five fields of a cooperative's assets, refuses a malformed number, publishes the sales and saves. */
    private static JSONObject cooperativeAssets(Report r, int row, String loan) {
        Activity assets = Report.open(r.hub, row);
        for (int id : COOP) {
            Report.set(assets, id, "20");
        }
        // "5." with a trailing dot is refused, so the page stays open.
        Report.set(assets, R.id.LOAN, "5.");
        Report.complete(assets);
        assertTrue(!assets.isFinishing());
        Report.set(assets, R.id.LOAN, loan);
        // One more digit is typed after the loan. Each page keeps or refuses it by its own length
        // limit, and the caller checks the value that was saved.
        Report.set(assets, R.id.LOAN, loan + "1");
        assets.findViewById(R.id.SALE_INCOME_PUBLISH).performClick();
        Report.complete(assets);
        Report.waitFor(assets::isFinishing);
        return r.held().getJSONObject("propertyInfo");
    }

    @Test
    public void aCooperativeAndItsBranchSaveTheirAssetsEachWithItsOwnLengths() {
        Report c = new Report(CooperativeUpdateFillInformationActivity_.class, "农民专业合作社", "30", "10");
        // Here the extra digit after twelve is refused, so totalLoan holds the twelve digits.
        JSONObject held = cooperativeAssets(c, R.id.layout5, "123456789012");
        assertEquals("123456789012", held.getString("totalLoan"));
        assertEquals("20", held.getString("totalSubsidy"));
        assertTrue(held.getBooleanValue("openTotalSale"));

        Report nz = new Report(NzUpdateFillInformationActivity_.class, "农民专业合作社分支机构", "31", "10");
        // The branch page keeps the extra digit: fifteen digits plus 1 are held as sixteen.
        held = cooperativeAssets(nz, R.id.layout5, "123456789012345");
        assertEquals("1234567890123451", held.getString("totalLoan"));
        assertEquals("20", held.getString("totalProfit"));
        assertTrue(held.getBooleanValue("openTotalSale"));
    }

    @Test
    public void anIndividualAndABranchSaveTheirIncomeAndTax() {
        Report i = new Report(IndividualUpdateFillInformationActivity_.class, "个体工商户", "01", "10");
        Activity assets = Report.open(i.hub, R.id.layout3);
        // A negative sale of -3.5 is accepted, but a tax written as ".5" with no leading digit is
        // refused until it is retyped as "0.5".
        Report.set(assets, R.id.SALE_INCOME, "-3.5");
        Report.set(assets, R.id.TAX_TOTAL, ".5");
        Report.complete(assets);
        assertTrue(!assets.isFinishing());
        Report.set(assets, R.id.TAX_TOTAL, "0.5");
        assets.findViewById(R.id.TAX_TOTAL_PUBLISH).performClick();
        Report.complete(assets);
        Report.waitFor(assets::isFinishing);
        JSONObject held = i.held().getJSONObject("propertyInfo");
        assertEquals("-3.5", held.getString("totalSale"));
        assertEquals("0.5", held.getString("totalRatal"));
        assertTrue(held.getBooleanValue("openTotalRatal"));

        Report b = new Report(BranchUpdateFillInformationActivity_.class, "私营分支机构", "09", "10");
        Activity production = Report.open(b.hub, R.id.layout3);
        // For a branch, sales and tax alone do not let the page finish; PROFIT_RETA must also be
        // filled, and it is held as netProfit.
        Report.set(production, R.id.SALE_INCOME, "300");
        Report.set(production, R.id.TAX_TOTAL, "12");
        Report.complete(production);
        assertTrue(!production.isFinishing());
        Report.set(production, R.id.PROFIT_RETA, "45");
        production.findViewById(R.id.PROFIT_RETA_PUBLISH).performClick();
        Report.complete(production);
        Report.waitFor(production::isFinishing);
        held = b.held().getJSONObject("propertyInfo");
        assertEquals("300", held.getString("totalSale"));
        assertEquals("45", held.getString("netProfit"));
        assertTrue(held.getBooleanValue("openNetProfit"));
    }
}
