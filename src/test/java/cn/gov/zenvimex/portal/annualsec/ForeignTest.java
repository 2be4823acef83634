package cn.gov.zenvimex.portal.annualsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.nonprivate.NonPrivateUpdateFillInformationActivity_;

/** The foreign-capital sections of a foreign-invested enterprise (外商投资企业). */
@RunWith(RobolectricTestRunner.class)
public class ForeignTest {

    /** Opens the row's form, fills every field with the value, saves it and waits until it closes. */
    private static void saveAll(Report r, int row, String value) {
        Report.waitFor(() -> r.hub.findViewById(row).getVisibility() == android.view.View.VISIBLE);
        Activity form = Report.open(r.hub, row);
        Report.complete(form);
        assertFalse(form.isFinishing());
        Report.fillAll(form, value);
        Report.complete(form);
        Report.waitFor(form::isFinishing);
    }

    @Test
    public void operationClaimsAndAssetsLiabilitiesSavedComeBackInTheReport() {
        Report r = new Report(NonPrivateUpdateFillInformationActivity_.class, "外商投资企业", "10", "100");
        saveAll(r, R.id.layout_investment_operation, "12.5");
        assertEquals("12.5", r.held().getJSONObject("foreignInvestmentOperation").getString("vat"));
        saveAll(r, R.id.layout_claims_liabilities, "300");
        assertEquals("300", r.held().getJSONObject("debtObligation").getString("credrightTotal"));
        saveAll(r, R.id.layout_assets_liabilities, "40");
        assertEquals("40", r.held().getJSONObject("assetLiability").getString("currentAssets"));
    }
}
