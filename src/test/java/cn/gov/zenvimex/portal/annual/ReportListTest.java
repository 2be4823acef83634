/*
 * Drives the annual report list screen under Robolectric. Each test makes an enterprise with corp,
 * sets up its session with loggedIn, starts AnnualActivity_, and then checks the list, the year
 * picker, a dialog or the next started activity. The first test goes from the title's right button
 * through SelectActivity_ and back to the list. It then waits for both the AnnualApi record and
 * the list's adapter to show the new report. The third test logs each enterprise type in through
 * LoginAnnualActivity_ and checks which hub a click on a listed report starts.
 */
package cn.gov.zenvimex.portal.annual;

import static cn.gov.zenvimex.portal.annual.Annual.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.AnnualActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.LoginAnnualActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.UpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.branch.BranchUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.cooperative.CooperativeUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.individual.IndividualUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonbranch.NonBranchUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonotherprivate.NonOtherPrivateUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonprivate.NonPrivateUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nzbranch.NzUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.otherprivate.OhterPrivateUpdateFillInformationActivity_;
import standin.server.AnnualApi;

/** The report list, 填报 with the year picker, and which hub each enterprise type opens. */
@RunWith(RobolectricTestRunner.class)
public class ReportListTest {

    /**
     * Builds a fresh view (no recycled view) for one position of the adapter the ListView returns,
     * then reads one TextView from it. That adapter also counts the footer view, so callers must
     * keep the position below the number of reports.
     */
    static String row(ListView list, int position, int id) {
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void fillPicksAnOpenYearAndTheNewReportIsListedWithNoWaitDialogLeft() {
        // A new corporation with no report yet, so the picker is expected to offer the last full
        // year first.
        String regNo = corp("08", "10");
        loggedIn(regNo, "私营公司", 600);
        Activity list = start(AnnualActivity_.class);
        ListView reports = list.findViewById(R.id.report_list);
        // The title button is only clicked once the list shows its single footer view.
        waitFor(() -> reports.getFooterViewsCount() == 1);
        click(list, R.id.tx_title_right);
        Activity pick = next(list, SelectActivity_.class);
        ListView years = pick.findViewById(R.id.select_type_list);
        // The year before the current calendar year, as text. If the clock is in year Y, the first
        // row of the picker must read Y-1.
        String last = "" + (Calendar.getInstance().get(Calendar.YEAR) - 1);
        assertEquals(last, ((cn.gov.zenvimex.portal.mode.SelectType) years.getAdapter().getItem(0)).getDictValue());
        years.performItemClick(null, 0, 0);
        // Passes the picker's result back to the list, which must then start
        // UpdateFillInformationActivity_ for the chosen year.
        result(pick, list);
        Activity hub = next(list, UpdateFillInformationActivity_.class);
        assertEquals("报告年度：" + last, text(hub, R.id.report_year));
        // Waits until the server side has exactly one report for this regNo, and only then checks
        // the list.
        waitFor(() -> AnnualApi.start().reportsOf(regNo).size() == 1);
        // The footer is subtracted so that only report rows are counted. For example, an adapter
        // count of 2 with 1 footer means one report.
        waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() - reports.getFooterViewsCount() == 1);
        assertEquals(last + "年年度报告", row(reports, 0, R.id.report_year));
        assertEquals("未公示", row(reports, 0, R.id.status_name));
        // the hub and the list behind it, both waiting at once, each close their dialog
        waitFor(() -> !waiting());
    }

    /**
     * With estYear set to the year before the last year and a report already seeded for the last
     * year, the title button answers with a dialog naming that year.
     */
    @Test
    public void nothingLeftToReportSaysSo() {
        String regNo = corp("08", "10");
        int last = Calendar.getInstance().get(Calendar.YEAR) - 1;
        AnnualApi.start().corp(regNo).put("estYear", last - 1);
        AnnualApi.seedReport(regNo, "" + last, "01");
        loggedIn(regNo, "私营公司", 600);
        Activity list = start(AnnualActivity_.class);
        click(list, R.id.tx_title_right);
        assertEquals("您已申报" + last + "年度年报数据，无需再次申报!", dialog());
    }

    @Test
    public void eachEnterpriseTypeOpensItsHub() {
        // Each row holds the two codes passed to corp, the EnterpriseType name the login must
        // store, and the hub class a click on a report must start. Several types share a hub; for
        // example, 非私营公司 and 外商投资企业 both expect NonPrivateUpdateFillInformationActivity_.
        Object[][] table = {
                {"08", "10", "私营公司", UpdateFillInformationActivity_.class},
                {"08", "11", "非私营公司", NonPrivateUpdateFillInformationActivity_.class},
                {"10", "100", "外商投资企业", NonPrivateUpdateFillInformationActivity_.class},
                {"10", "209", "非公司外商投资企业", NonOtherPrivateUpdateFillInformationActivity_.class},
                {"14", "10", "外商投资合伙企业", NonOtherPrivateUpdateFillInformationActivity_.class},
                {"06", "10", "非私营其他企业", NonOtherPrivateUpdateFillInformationActivity_.class},
                {"02", "10", "私营其他企业", OhterPrivateUpdateFillInformationActivity_.class},
                {"09", "10", "私营分支机构", BranchUpdateFillInformationActivity_.class},
                {"09", "17", "非私营分支机构", NonBranchUpdateFillInformationActivity_.class},
                {"13", "10", "外国企业经营活动", NonBranchUpdateFillInformationActivity_.class},
                {"01", "10", "个体工商户", IndividualUpdateFillInformationActivity_.class},
                {"30", "10", "农民专业合作社", CooperativeUpdateFillInformationActivity_.class},
                {"31", "10", "农民专业合作社分支机构", NzUpdateFillInformationActivity_.class},
        };
        for (Object[] t : table) {
            String regNo = corp((String) t[0], (String) t[1]);
            // Clearing the preferences first makes the EnterpriseType wait below end on this row's
            // login rather than on the value left by the previous row.
            prefs().edit().clear().commit();
            Activity login = start(LoginAnnualActivity_.class);
            set(login, R.id.regNo, regNo);
            set(login, R.id.liaison_cert_no, AGENT_ID);
            click(login, R.id.login_button);
            // The login is done once a non-empty EnterpriseType has been stored.
            waitFor(() -> !prefs().getString("EnterpriseType", "").isEmpty());
            assertEquals(t[2], prefs().getString("EnterpriseType", ""));

            // A seeded report gives the list a row to click. Its year must come back as the hub's
            // "year" extra.
            AnnualApi.seedReport(regNo, "2024", "02");
            loggedIn(regNo, (String) t[2], 600);
            Activity list = start(AnnualActivity_.class);
            ListView reports = list.findViewById(R.id.report_list);
            waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() > 0);
            reports.performItemClick(null, 0, 0);
            // Reads the intent the click fired without running the hub itself.
            Intent hub = shadowOf(list).getNextStartedActivity();
            // The type name is used as the failure message, so a mismatch names the table row it
            // came from.
            assertEquals(t[2].toString(), ((Class<?>) t[3]).getName(), hub.getComponent().getClassName());
            assertEquals("2024", hub.getStringExtra("year"));
        }
    }
}
