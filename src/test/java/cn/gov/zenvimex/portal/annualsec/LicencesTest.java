/*
 * Saves the special-equipment section and the vaccine licences of a private company's report under
 * Robolectric and checks them in r.held(). The vaccine list is driven through add, edit and
 * delete, including the case where the only licence cannot be removed. It is then reopened after a
 * pull-to-refresh reload, to show that the saved dates still load into the edit form.
 */
package cn.gov.zenvimex.portal.annualsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.UpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

/** Special equipment (2019 on) and the product licences (vaccine production) of a report. */
@RunWith(RobolectricTestRunner.class)
public class LicencesTest {

    @Test
    public void specialEquipmentAndAVaccineLicenceSavedComeBackInTheReport() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity eq = Report.open(r.hub, R.id.layout_special_equipment);
        Report.set(eq, R.id.register_equipment, "4");
        Report.complete(eq);
        // Only the first count is given, so the save is refused until the second is set.
        assertFalse(eq.isFinishing());
        Report.set(eq, R.id.validity_equipment, "3");
        Report.complete(eq);
        Report.waitFor(eq::isFinishing);
        JSONObject held = r.held().getJSONObject("specialEquipment");
        // Both counts are held as numbers and are read with getIntValue.
        assertEquals(4, held.getIntValue("speequipmentusage"));
        assertEquals(3, held.getIntValue("speequipmentvalid"));

        // The vaccine row asks for confirmation in a dialog first. Its OK starts the licence list
        // activity, which next() then picks up once the start is recorded.
        r.hub.findViewById(R.id.layout_vaccine).performClick();
        Report.clickDialog(r.hub.getString(R.string.ok));
        Report.waitFor(() -> org.robolectric.Shadows.shadowOf(r.hub).peekNextStartedActivity() != null);
        Activity list = Report.next(r.hub);
        Activity form = Report.open(list, R.id.layout_add);
        Report.set(form, R.id.licenseName, "疫苗生产许可证");
        Report.set(form, R.id.licenseNo, "苏20240001");
        Report.set(form, R.id.licenseFromDate, "2024年01月01日");
        Report.set(form, R.id.licenseToDate, "2028年12月31日");
        Report.complete(form);
        Report.waitFor(form::isFinishing);
        Report.back(form, list);
        JSONObject lic = r.held().getJSONArray("vaccineLicenses").getJSONObject(0);
        assertEquals("苏20240001", lic.getString("licNo"));
        assertEquals("1", lic.getString("type"));

        // the last licence of a kind is kept: deleting it only shows a tip
        ListView lv = list.findViewById(R.id.vaccineList);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvDelete).performClick();
        // idle runs pending work, so a deletion, had it happened, would show in both counts
        // checked below.
        Report.idle();
        assertEquals(1, r.held().getJSONArray("vaccineLicenses").size());
        assertEquals(1, lv.getAdapter().getCount());

        // a second one added, the first edited, then the second deleted
        form = Report.open(list, R.id.layout_add);
        Report.set(form, R.id.licenseName, "疫苗配送许可证");
        Report.set(form, R.id.licenseNo, "苏20240002");
        Report.set(form, R.id.licenseFromDate, "2024年02月01日");
        Report.set(form, R.id.licenseToDate, "2026年12月31日");
        Report.complete(form);
        Report.waitFor(form::isFinishing);
        Report.back(form, list);
        // Clicking row 0 opens its licence for editing, loaded with the saved number.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        form = Report.next(list);
        assertEquals("苏20240001", Report.text(form, R.id.licenseNo));
        Report.set(form, R.id.licenseNo, "苏20240009");
        Report.complete(form);
        Report.waitFor(form::isFinishing);
        Report.back(form, list);
        assertEquals(2, r.held().getJSONArray("vaccineLicenses").size());
        assertEquals("苏20240009", r.held().getJSONArray("vaccineLicenses").getJSONObject(0).getString("licNo"));
        // With two licences the delete goes through; the wait covers the adapter refreshing after
        // the change.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvDelete).performClick();
        Report.waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals(1, r.held().getJSONArray("vaccineLicenses").size());

        // the details loaded again (pull to refresh): the saved licence still opens for editing
        ((PullToRefreshView) r.hub.findViewById(R.id.pull_refresh_view)).onHeaderFrirstLoading();
        Report.settle();
        // This time the list is reopened from the hub without answering a dialog. The saved date
        // still shows in the 年月日 form it was typed in.
        list = Report.open(r.hub, R.id.layout_vaccine);
        ListView again = list.findViewById(R.id.vaccineList);
        again.performItemClick(again.getAdapter().getView(0, null, again), 0, 0);
        assertEquals("2024年01月01日", Report.text(Report.next(list), R.id.licenseFromDate));
    }
}
