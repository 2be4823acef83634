/*
 * Runs the foreign-investment sections of an annual report under Robolectric. Each test builds a
 * Report on a filling hub activity and waits for a section row to show. It then opens the row's
 * form and any picker or list screen that form leads to, answers it and saves. Finally it reads
 * the saved section back from r.held() as fastjson objects. saveAll, reliefForm, check and options
 * hold the steps the tests share, and each nested screen is completed and left with Report.back
 * before its parent is saved. A save on an unfinished form is expected to leave it open, so
 * several tests assert isFinishing() is false before giving the missing answers.
 */
package cn.gov.zenvimex.portal.annualsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.nonbranch.NonBranchUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonprivate.NonPrivateUpdateFillInformationActivity_;
import standin.server.AnnualApi;

/** The foreign-capital sections of a foreign-invested enterprise (外商投资企业), and the basic information of a foreign enterprise's activities. */
@RunWith(RobolectricTestRunner.class)
public class ForeignTest {

    /** Opens the row's form, fills every field with the value, saves it and waits until it closes. */
    private static void saveAll(Report r, int row, String value) {
        // The test waits for the section row to become visible before tapping it, since the hub
        // may show it only after loading.
        Report.waitFor(() -> r.hub.findViewById(row).getVisibility() == android.view.View.VISIBLE);
        Activity form = Report.open(r.hub, row);
        // The first save is made on the empty form and must be refused, which shows the section
        // has required fields before any are filled.
        Report.complete(form);
        assertFalse(form.isFinishing());
        Report.fillAll(form, value);
        Report.complete(form);
        // Closing is waited for rather than asserted at once, so a save that finishes after this
        // call still passes.
        Report.waitFor(form::isFinishing);
    }

    /**
     * Three sections are saved one after another on one hub. Each is checked by a single key of
     * its own JSON object, so the value given to every field, such as 12.5, must come back
     * unchanged as text.
     */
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

    /** Checks the radio button (as a tap does). */
    /** Opens the imported-equipment relief form of r and answers yes, the given encouraged-industry answer, no and yes. */
    private static Activity reliefForm(Report r, int encourageIndustry) {
        // Like saveAll, this waits for the imported-equipment row to be visible before opening it.
        Report.waitFor(() -> r.hub.findViewById(R.id.layout_imported_equipment).getVisibility() == View.VISIBLE);
        Activity form = Report.open(r.hub, R.id.layout_imported_equipment);
        // Tax reduction yes comes first, since the later answers belong to it; the answeringNo
        // test shows that switching it to no clears them.
        check(form, R.id.tax_reduction_yes);
        check(form, encourageIndustry);
        check(form, R.id.advantage_industry_no);
        check(form, R.id.other_yes);
        return form;
    }

    /**
     * performClick runs the button's click listener as well as checking it. The cast throws
     * ClassCastException if the id is not a RadioButton, and a missing id gives null and so a
     * NullPointerException.
     */
    static void check(Activity a, int id) {
        ((android.widget.RadioButton) a.findViewById(id)).performClick();
    }

    /** Taps the row that opens ForeignOptionActivity, ticks the options at the indexes once listed, and returns. */
    static void options(Activity from, int id, int... indexes) {
        Activity pick = Report.open(from, id);
        android.widget.ListView list = pick.findViewById(R.id.listView);
        // The adapter may only be set after the screen opens, so the wait holds until it exists
        // and has a row past the last index. The indexes are expected in ascending order: 0, 2, 3
        // needs at least 4 rows. An empty indexes array throws ArrayIndexOutOfBoundsException
        // here.
        Report.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > indexes[indexes.length - 1]);
        for (int i : indexes) {
            // Each row view is built fresh through getView rather than taken from the laid-out
            // children, so rows off screen can still be clicked; the position is also passed as
            // the item id.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        // The picker is completed before going back to from, the same order every nested screen in
        // these tests follows.
        Report.complete(pick);
        Report.back(pick, from);
    }

    @Test
    public void basicInformationWithItsScopeAndSubsidiariesComesBackInTheReport() {
        Report r = new Report(NonPrivateUpdateFillInformationActivity_.class, "外商投资企业", "10", "100");
        // The corp record is looked up by r.regNo, so the fareScope set here is the one the scope
        // screen later shows for this report's company.
        AnnualApi.start().corp(r.regNo).put("fareScope", "电子产品的研发、生产与销售");
        Report.waitFor(() -> r.hub.findViewById(R.id.layout_foreign_basic_info).getVisibility() == View.VISIBLE);
        Activity form = Report.open(r.hub, R.id.layout_foreign_basic_info);
        // An immediate save of the empty form must be refused.
        Report.complete(form);
        assertFalse(form.isFinishing());

        Activity scope = Report.open(form, R.id.et_ops_cope);
        // The scope text arrives after the screen opens, so the test waits for it before
        // answering.
        Report.waitFor(() -> "电子产品的研发、生产与销售".equals(Report.text(scope, R.id.et_ops_cope)));
        check(scope, R.id.radio_yes_1);
        Report.complete(scope);
        assertFalse(scope.isFinishing()); // the measures, licences and listing areas are asked for
        // Ticks measures 0 and 2, which come back as the two entries of specMameasuresList.
        options(scope, R.id.et_spec_mameasures, 0, 2);
        Activity licences = Report.openCopied(scope, R.id.et_industry_license);
        // The licence form opens from the licence list's add row; its number is read back from
        // industryLicenses[0].licNo.
        Activity licence = Report.open(licences, R.id.layout_add);
        Report.set(licence, R.id.et_license_name, "危险化学品经营许可证");
        Report.set(licence, R.id.et_license_number, "苏危化经字00123");
        Report.set(licence, R.id.et_license_time, "2027年06月30日");
        Report.complete(licence);
        Report.back(licence, licences);
        Report.complete(licences);
        Report.back(licences, scope);
        check(scope, R.id.radio_no_2);
        Report.complete(scope);
        // With the last answer given, the scope screen finishes at once, so this is asserted
        // rather than waited for.
        assertTrue(scope.isFinishing());
        Report.back(scope, form);

        Report.pick(form, R.id.et_foreigninv_type, 0); // 外商投资的投资性公司: its subsidiaries are asked for
        // Picking this type shows the subsidiary block; gone() returning false means it is on
        // screen.
        assertFalse(Report.gone(form.findViewById(R.id.ll_subsidiary)));
        Activity subs = Report.open(form, R.id.et_sub_company);
        // The 12-digit fill fits every subsidiary field, and the next fill checks the limit.
        Report.fillAll(subs, "123456789012");
        Report.fillAll(subs, "1234567890123"); // a 13th digit is taken back: the fields hold 12
        assertEquals("123456789012", Report.text(subs, R.id.et_foreign_equity));
        // The last fill, 15.5, is what is kept; it comes back as subComForDividend.
        Report.fillAll(subs, "15.5");
        Report.complete(subs);
        Report.back(subs, form);

        Report.set(form, R.id.et_enent_name, "Zenvimex Electronics Co., Ltd.");
        check(form, R.id.radio_no_1);
        check(form, R.id.radio_yes_2);
        check(form, R.id.radio_no_3);
        check(form, R.id.radio_yes_4);
        check(form, R.id.radio_no_5);
        check(form, R.id.radio_yes_6);
        check(form, R.id.radio_no_7);
        // Every other required field is filled, so the refused save below is caused by this 0
        // alone.
        Report.set(form, R.id.et_subcomrdcent_num, "0");
        for (int id : new int[]{R.id.et_foreem_num, R.id.et_uniaboemp_num, R.id.et_cur_year_salary, R.id.et_demdepauth_num, R.id.et_outdepauth_num}) {
            Report.set(form, id, "3");
        }
        Report.complete(form);
        assertFalse(form.isFinishing()); // a research centre count must be above 0
        Report.set(form, R.id.et_subcomrdcent_num, "2");
        Report.complete(form);
        Report.waitFor(form::isFinishing);

        // Read back after the form closes. The picked type index 0 is held as 1, and the two
        // ticked measures as a list of two.
        JSONObject held = r.held().getJSONObject("foreignBasicInfo");
        assertEquals("Zenvimex Electronics Co., Ltd.", held.getString("enentName"));
        assertEquals("电子产品的研发、生产与销售", held.getString("opsCope"));
        assertEquals("1", held.getString("specManagement"));
        assertEquals(2, held.getJSONArray("specMameasuresList").size());
        assertEquals("苏危化经字00123", held.getJSONArray("industryLicenses").getJSONObject(0).getString("licNo"));
        assertEquals("1", held.getString("foreigninvType"));
        assertEquals("15.5", held.getString("subComForDividend"));
        assertEquals("2", held.getString("subcomrdcentNum"));
        assertEquals("1", held.getString("publicCompany"));

        // Reopening from the hub checks the reverse direction, saved JSON to widgets, including
        // the type name rebuilt from its held value 1.
        Activity again = Report.open(r.hub, R.id.layout_foreign_basic_info); // the saved answers come back into the form
        assertEquals("Zenvimex Electronics Co., Ltd.", Report.text(again, R.id.et_enent_name));
        assertEquals("外商投资的投资性公司", Report.text(again, R.id.et_foreigninv_type));
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.radio_yes_6)).isChecked());
    }

    @Test
    public void importedEquipmentTaxReliefWithItsIndustryListComesBackInTheReport() {
        Report r = new Report(NonPrivateUpdateFillInformationActivity_.class, "外商投资企业", "10", "100");
        // Answering yes to encouraged industry makes the industries list required before the form
        // can be saved.
        Activity form = reliefForm(r, R.id.encourage_industry_yes);
        Report.complete(form);
        assertFalse(form.isFinishing()); // the encouraged industries are not picked yet

        Activity list = Report.open(form, R.id.ll_encourage_industry);
        // Adds industries 0, 2 and 3 through the picker, then deletes the middle one from a
        // freshly built row view, leaving two.
        options(list, R.id.layout_add, 0, 2, 3);
        android.widget.ListView lv = list.findViewById(R.id.InfoList);
        assertEquals(3, lv.getAdapter().getCount());
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tvDelete).performClick();
        assertEquals(2, lv.getAdapter().getCount());
        Report.complete(list);
        Report.back(list, form);
        Report.complete(form);
        Report.waitFor(form::isFinishing);

        JSONObject held = r.held().getJSONObject("importedEquipmentTaxRelief");
        assertEquals("1", held.getString("imEqDuty"));
        // The two remaining industries are held as their codes joined by a vertical bar.
        assertEquals("101|418", held.getString("forInvindustryCode"));
        assertEquals("0", held.getString("cenwesForInvind"));
        assertEquals("1", held.getString("isOtherInd"));
    }

    @Test
    public void answeringNoToTheReliefClearsItsSubAnswersShownOnTheForm() {
        Report r = new Report(NonPrivateUpdateFillInformationActivity_.class, "外商投资企业", "10", "100");
        Activity form = reliefForm(r, R.id.encourage_industry_no);
        // Switching the relief to no and back to yes clears the answers reliefForm gave, so
        // other_yes is no longer checked.
        check(form, R.id.tax_reduction_no);
        check(form, R.id.tax_reduction_yes);
        assertFalse(((android.widget.RadioButton) form.findViewById(R.id.other_yes)).isChecked());
        Report.complete(form);
        assertFalse(form.isFinishing()); // the sub-answers are asked again

        // The sub-answers are given again, this time with encouraged industry no, so no industry
        // list is needed.
        check(form, R.id.encourage_industry_no);
        check(form, R.id.advantage_industry_no);
        check(form, R.id.other_yes);
        Report.complete(form);
        Report.waitFor(form::isFinishing);
        JSONObject held = r.held().getJSONObject("importedEquipmentTaxRelief");
        // The relief itself is still held as yes, 1, after the toggle.
        assertEquals("1", held.getString("imEqDuty"));
        assertEquals("0", held.getString("forInvinDustry"));
        assertEquals("1", held.getString("isOtherInd"));
    }

    @Test
    public void partnershipBasicInformationKeepsItsScopeWithoutSpecialMeasures() {
        // A foreign enterprise's activities are filled through the branch hub instead, with a
        // different type name and codes. On this path a no to special measures is all the scope
        // screen needs before it can be left.
        Report r = new Report(NonBranchUpdateFillInformationActivity_.class, "外国企业经营活动", "07", "10");
        AnnualApi.start().corp(r.regNo).put("fareScope", "在华从事工程承包活动");
        Report.waitFor(() -> r.hub.findViewById(R.id.layout_foreign_basic_info).getVisibility() == View.VISIBLE);
        Activity form = Report.open(r.hub, R.id.layout_foreign_basic_info);
        Activity scope = Report.open(form, R.id.et_ops_cope);
        Report.waitFor(() -> "在华从事工程承包活动".equals(Report.text(scope, R.id.et_ops_cope)));
        assertFalse(scope.findViewById(R.id.et_ops_cope).isFocusable()); // the registered scope is not edited
        Report.complete(scope);
        assertFalse(scope.isFinishing()); // special measures: yes or no
        check(scope, R.id.radio_no_1);
        Report.complete(scope);
        Report.back(scope, form);
        // Every field is filled with 6 first and the name is then overwritten, so numeric fields
        // such as outdepauthNum come back as 6.
        Report.fillAll(form, "6");
        Report.set(form, R.id.et_enent_name, "Acme Engineering Ltd.");
        Report.complete(form);
        Report.waitFor(form::isFinishing);

        JSONObject held = r.held().getJSONObject("foreignBasicInfo");
        assertEquals("在华从事工程承包活动", held.getString("opsCope"));
        assertEquals("0", held.getString("specManagement"));
        assertEquals("Acme Engineering Ltd.", held.getString("enentName"));
        assertEquals("6", held.getString("outdepauthNum"));
    }
}
