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

/** Assets (资产状况信息) opened from the private company's hub. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    private static final int[] FIELDS = {R.id.NET_AMOUNT, R.id.TOTAL_EQUITY, R.id.SALE_INCOME, R.id.SERV_FARE_INCOME,
            R.id.PROFIT_TOTAL, R.id.PROFIT_RETA, R.id.TAX_TOTAL, R.id.DEBT_AMOUNT};

    @Test
    public void assetsSavedComeBackInTheReport() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity assets = Report.open(r.hub, R.id.layout6);
        String[] values = {"1200.5", "800", "950", "900", "120", "90", "33", "400"};
        for (int i = 0; i < FIELDS.length; i++) {
            Report.set(assets, FIELDS[i], values[i]);
        }
        assets.findViewById(R.id.NET_AMOUNT_PUBLISH).performClick();
        Report.complete(assets);
        Report.waitFor(assets::isFinishing);

        JSONObject held = r.held().getJSONObject("propertyInfo");
        assertEquals("1200.5", held.getString("totalAssets"));
        assertEquals("900", held.getString("mainSale"));
        assertEquals("400", held.getString("totalDebt"));
        assertTrue(held.getBooleanValue("openTotalAssets"));
        assertEquals("800", Report.info().getCorporation().getPropertyInfo().getTotalEquity());
    }

    @Test
    public void aMoneyFieldRefusesMoreThanTwelveIntegerDigitsAndMainIncomeAboveTotal() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity assets = Report.open(r.hub, R.id.layout6);
        Report.set(assets, R.id.NET_AMOUNT, "123456789012");
        Report.set(assets, R.id.NET_AMOUNT, "1234567890123");
        assertEquals("123456789012", Report.text(assets, R.id.NET_AMOUNT));

        for (int id : FIELDS) {
            Report.set(assets, id, "10");
        }
        Report.set(assets, R.id.SERV_FARE_INCOME, "11");
        Report.complete(assets);
        assertTrue(!assets.isFinishing());
        assertEquals(null, r.held().getJSONObject("propertyInfo").getString("totalAssets"));
    }
}
