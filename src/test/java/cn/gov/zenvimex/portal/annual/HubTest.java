/*
 * Tests the report hub screens against the server state that AnnualApi keeps. Each test seeds an
 * enterprise with corp, stores a login with loggedIn and opens a hub through hub(), then checks
 * the server's report records, which rows are visible and the status icons. hub() blocks until the
 * report info saved through SharedPredUtil carries the requested year and an identifier, so no
 * assertion runs before the hub has created or loaded its report. The helpers info, shown and icon
 * read that saved info, a view's visibility, and the resource a view's background was built from.
 */
package cn.gov.zenvimex.portal.annual;

import static cn.gov.zenvimex.portal.annual.Annual.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.UpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonprivate.NonPrivateUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.mode.jsqynb.AnnualReportInfo;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import standin.server.AnnualApi;

/** The report hub: a new report is created and loaded, its rows follow the year and the flags, done sections are marked. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    /** Opens the hub as the report list does for a row (or for a picked year, with no id). */
    @SuppressWarnings("unchecked")
    static Activity hub(Class<? extends Activity> c, String regNo, String id, String status, String year) {
        // corpName comes from the JSGS preferences, so loggedIn must run before this; without it
        // the extra is an empty string.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("ID", id).putExtra("status", status)
                .putExtra("year", year).putExtra("corpName", prefs().getString("CORP_NAME", "")).putExtra("registerNumber", regNo);
        Activity hub = start((Class<Activity>) c, i);
        // Checking the year as well as the identifier keeps a report info saved for another year
        // from ending the wait early; the null check comes first because nothing may be saved yet.
        waitFor(() -> info() != null && info().getYear().equals(year) && info().getIdentifier() != null);
        return hub;
    }

    static AnnualReportInfo info() {
        // waitFor conditions call this on every poll rather than keeping one result, so each poll
        // sees what the screen has saved by then.
        return (AnnualReportInfo) SharedPredUtil.get(RuntimeEnvironment.getApplication());
    }

    /**
     * INVISIBLE and GONE both count as not shown.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int icon(Activity a, int id) {
        // Compares resource ids rather than drawables, using the id Robolectric's shadow records
        // when the background is created; a null background fails here, so the done-sections test
        // first waits for one.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aNewReportIsCreatedLoadedAndItsRowsFollowTheFlags() {
        // Passing an empty ID opens the hub as it opens for a picked year, so the hub itself must
        // create the report.
        String regNo = corp("08", "10");
        // The flag is put on the server's record before the hub opens, so the hub reads it as part
        // of its first load.
        AnnualApi.start().corp(regNo).put("haiguanCustom", true);
        loggedIn(regNo, "私营公司", 600);
        Activity hub = hub(UpdateFillInformationActivity_.class, regNo, "", "02", "2024");
        // hub() has already seen an identifier, so by now exactly one report must exist on the
        // server for this enterprise.
        assertEquals(1, AnnualApi.start().reportsOf(regNo).size());
        JSONObject held = AnnualApi.start().reportsOf(regNo).get(0);
        assertEquals(held.getString("identifier"), info().getIdentifier());
        assertEquals("2024", held.getString("year"));
        // This row appears only after a later server answer, so the test waits for it before
        // asserting the rows around it.
        waitFor(() -> shown(hub, R.id.layout10));
        assertEquals(false, shown(hub, R.id.layout11));
        assertEquals(true, shown(hub, R.id.layout9));
        assertEquals(true, shown(hub, R.id.layout_special_equipment));
        // A new report has no completed sections, so the first section still shows the unchecked
        // icon.
        assertEquals(R.drawable.round_uncheck, icon(hub, R.id.layout1_status));
    }

    @Test
    public void before2016NoSocialSecurityAndNoCustomsRows() {
        String regNo = corp("08", "10");
        AnnualApi.start().corp(regNo).put("haiguanCustom", true);
        loggedIn(regNo, "私营公司", 600);
        // Same enterprise codes and flag as the first test, but year 2015, so only the year can
        // hide these rows.
        Activity hub = hub(UpdateFillInformationActivity_.class, regNo, "", "02", "2015");
        assertEquals(false, shown(hub, R.id.layout9));
        assertEquals(false, shown(hub, R.id.layout10));
        assertEquals(false, shown(hub, R.id.layout_special_equipment));
    }

    @Test
    public void foreignRowsShowOnlyForAForeignInvestedEnterprise() {
        // corp derives the register number from System.nanoTime, so each pass gets its own
        // enterprise and report.
        for (boolean wstz : new boolean[]{true, false}) {
            String regNo = corp("10", "100");
            AnnualApi.start().corp(regNo).put("wstz", wstz);
            loggedIn(regNo, "外商投资企业", 600);
            Activity hub = hub(NonPrivateUpdateFillInformationActivity_.class, regNo, "", "02", "2024");
            // When wstz is false the waitFor below returns at once, so these idles are the only
            // chance for queued work to change row visibility before the assert.
            for (int i = 0; i < 20; i++) idle();
            waitFor(() -> !wstz || shown(hub, R.id.layout_foreign_basic_info));
            assertEquals(wstz, shown(hub, R.id.layout_investor_info));
        }
    }

    @Test
    public void doneSectionsAreMarkedAndPublishAsksForTheFirstMissingOne() {
        String regNo = corp("08", "10");
        // Contact fields and one shareholder are filled, so the first two sections count as done
        // while layout6's section stays empty.
        JSONObject rep = AnnualApi.seedReport(regNo, "2024", "02");
        JSONObject contact = rep.getJSONObject("corporation").getJSONObject("contact");
        contact.put("email", "a@b.cn");
        contact.put("address", "南京市玄武区");
        contact.put("phoneNumber", "02588888888");
        rep.getJSONObject("corporation").put("shareholders", JSONArray.parseArray("[{\"id\":1,\"name\":\"张三\"}]"));
        loggedIn(regNo, "私营公司", 600);
        Activity hub = hub(UpdateFillInformationActivity_.class, regNo, rep.getString("identifier"), "02", "2024");
        // The background is set only once the section status is known, and icon() needs it to be
        // non-null.
        waitFor(() -> hub.findViewById(R.id.layout1_status).getBackground() != null);
        waitFor(() -> !waiting()); // opened from a row: no wait dialog stays
        assertEquals(R.drawable.round_check, icon(hub, R.id.layout1_status));
        assertEquals(R.drawable.round_check, icon(hub, R.id.layout2_status));
        assertEquals(R.drawable.round_uncheck, icon(hub, R.id.layout6_status));
        // Publishing while layout6's section is unchecked is refused with a toast rather than a
        // dialog; the click idles the looper before the toast is read.
        click(hub, R.id.tx_title_right);
        assertEquals("请完成对资产状况信息", ShadowToast.getTextOfLatestToast());
    }
}
