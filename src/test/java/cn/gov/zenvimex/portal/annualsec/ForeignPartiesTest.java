/*
 * Robolectric tests for the investor, partner and area-investor lists of foreign-capital
 * enterprises and the actual controllers attached to each investor. Each test opens a list page
 * from the Report hub and adds rows through tv_natural or tv_unnatural. It edits rows by item
 * click and deletes them with a row's tvDelete, checking the investorInformation JSON that
 * Report.held() returns. person fills the fields every investor form shares. controller adds one
 * natural-person controller through its own list page, using controllerForm. save completes a
 * form, waits until it finishes and hands it back to its list.
 */
package cn.gov.zenvimex.portal.annualsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.nonbranch.NonBranchUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonotherprivate.NonOtherPrivateUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonprivate.NonPrivateUpdateFillInformationActivity;
import cn.gov.zenvimex.portal.activity.jsqynb.nonprivate.NonPrivateUpdateFillInformationActivity_;
import standin.server.AnnualApi;

/** The investors, partners and area investors of foreign-capital enterprises, with their actual controllers. */
@RunWith(RobolectricTestRunner.class)
public class ForeignPartiesTest {

    /**
     * Builds a fresh view for the position from the adapter with no recycled view. Clicks on views
     * inside it act through whatever the adapter set on that view.
     */
    private static View row(Activity list, int listId, int row) {
        ListView lv = list.findViewById(listId);
        return lv.getAdapter().getView(row, null, lv);
    }

    /** Opens the form of the list's row. */
    private static Activity edit(Activity list, int listId, int row) {
        ListView lv = list.findViewById(listId);
        // The row index is passed as both position and id. The form the click starts is returned
        // from the list's queued activity.
        lv.performItemClick(row(list, listId, row), row, row);
        return Report.next(list);
    }

    private static void save(Activity form, Activity list) {
        // Waiting for finishing before Report.back means a refused form fails here instead of
        // handing stale data back to the list.
        Report.complete(form);
        Report.waitFor(form::isFinishing);
        Report.back(form, list);
    }

    private static void check(Activity a, int id) {
        ((android.widget.RadioButton) a.findViewById(id)).performClick();
    }

    /** Fills what every investor form asks: names, country, certificate, source of funds; no top-500 investment. */
    private static void person(Activity form, String name, String cerno) {
        // The English name is derived from the certificate number, e.g. "Investor E12345678".
        // Country index 4 is expected as code 840, shown as 美国. Answering no on radio_no_1 is
        // expected as worldentinv "0".
        Report.set(form, R.id.et_investor, name);
        Report.set(form, R.id.et_eninvestor, "Investor " + cerno);
        Report.pick(form, R.id.et_country, 4);
        Report.pick(form, R.id.et_certype, 0);
        Report.set(form, R.id.et_cerno, cerno);
        Report.pick(form, R.id.et_capsoul, 2);
        check(form, R.id.radio_no_1);
    }

    /** Fills the controller form of a natural person. */
    private static void controllerForm(Activity c, String name) {
        // The certificate number is built from the name's length: "Mary Smith" has 10 characters,
        // giving "P100012345". The same certificate type index 1 is re-picked as 0 for a
        // non-natural controller.
        Report.set(c, R.id.et_actco_name, name);
        Report.set(c, R.id.et_ebactcon_name, "Controller " + name);
        Report.pick(c, R.id.et_country, 4);
        Report.pick(c, R.id.et_actcon_type, 1);
        Report.pick(c, R.id.et_cer_type, 1);
        Report.set(c, R.id.et_cerno, "P" + name.length() + "0012345");
        Report.pick(c, R.id.et_actcon_mode, 0);
        check(c, R.id.radio_yes_1);
    }

    /** Adds one natural-person actual controller to the form through its controller list. */
    /** Fills a natural-person partner's form: 李明, 50 contributed at the given ratio, 李明 controlling. */
    private static void naturalPartner(Activity form, String ratio) {
        // On top of person this answers yes to the second question and contributes 50 at the given
        // ratio. It then attaches 李明 as controller. The ratio is left as given so callers can test
        // refused values such as "-".
        person(form, "李明", "G12345678");
        check(form, R.id.radio_yes_2);
        Report.pick(form, R.id.et_invtype, 0);
        Report.set(form, R.id.et_contequam, "50");
        Report.set(form, R.id.et_contequrratio, ratio);
        check(form, R.id.radio_no_3);
        check(form, R.id.radio_no_4);
        check(form, R.id.radio_yes_5);
        controller(form, "李明");
    }

    private static void controller(Activity form, String name) {
        // The controller list is completed and handed back without waiting for it to finish.
        // Afterwards the form shows 已填写 instead of an empty controller field.
        Activity list = Report.open(form, R.id.et_actual_controller);
        Activity c = Report.open(list, R.id.tv_natural);
        controllerForm(c, name);
        save(c, list);
        Report.complete(list);
        Report.back(list, form);
        assertEquals("已填写", Report.text(form, R.id.et_actual_controller));
    }

    @Test
    public void unpublishedInvestorsFollowTheShareholdersAndKeepTheirControllers() {
        Report r = new Report(NonPrivateUpdateFillInformationActivity_.class, "外商投资企业", "10", "100");
        // The report data that AnnualApi serves for this report gets two shareholders and one
        // natural-person investor, old1, whose name is no shareholder. onHeaderRefresh reloads it,
        // and the waits let the shareholders arrive and the investor row appear.
        JSONObject corp = AnnualApi.start().report(Report.info().getIdentifier()).getJSONObject("corporation");
        corp.put("shareholders", JSON.parseArray("[{\"id\":1,\"name\":\"John Smith\"},{\"id\":2,\"name\":\"山田株式会社\"}]"));
        corp.getJSONObject("investorInformation").getJSONArray("naturalPersons")
                .add(JSON.parseObject("{\"invid\":\"old1\",\"investor\":\"已退出的投资者\",\"tzzxx\":\"1\"}"));
        ((NonPrivateUpdateFillInformationActivity) r.hub).onHeaderRefresh(null);
        Report.waitFor(() -> Report.info().getCorporation().getShareholders() != null);
        Report.waitFor(() -> r.hub.findViewById(R.id.layout_investor_info).getVisibility() == View.VISIBLE);

        Activity list = Report.open(r.hub, R.id.layout_investor_info);
        ListView lv = list.findViewById(R.id.list_slide_view);
        assertEquals(2, lv.getAdapter().getCount()); // one row a shareholder; the investor no shareholder names goes
        // The investor old1 matches no shareholder, so it is dropped from the held natural
        // persons.
        Report.waitFor(() -> r.held().getJSONObject("investorInformation").getJSONArray("naturalPersons").isEmpty());
        assertEquals("请完善相关信息", ((android.widget.TextView) row(list, R.id.list_slide_view, 0).findViewById(R.id.validity)).getText().toString());
        Report.complete(list);
        assertFalse(list.isFinishing()); // the investors are not filled in yet

        // Row 0 opens prefilled with the first shareholder's name, John Smith.
        Activity form = edit(list, R.id.list_slide_view, 0);
        assertEquals("John Smith", Report.text(form, R.id.et_investor));
        assertFalse(form.findViewById(R.id.et_investor).isFocusable()); // the shareholder's name stays
        check(form, R.id.radio_natural_person);
        person(form, "John Smith", "E12345678");
        check(form, R.id.radio_yes_2);
        Report.pick(form, R.id.et_invtype, 0);
        Report.set(form, R.id.et_contequam, "120.5");
        // The ratio -150 is accepted by the field but refused when the form completes; -20 later
        // passes.
        Report.set(form, R.id.et_contequrratio, "-150");
        check(form, R.id.radio_yes_3);
        check(form, R.id.radio_no_4);
        check(form, R.id.radio_no_5);

        Activity controllers = Report.open(form, R.id.et_actual_controller);
        Activity c = Report.open(controllers, R.id.tv_natural);
        // An empty controller form is refused.
        Report.complete(c);
        assertFalse(c.isFinishing());
        controllerForm(c, "Mary Smith");
        save(c, controllers);
        // The non-natural controller form has its own certificate list, where index 0 is 营业执照.
        c = Report.open(controllers, R.id.tv_unnatural);
        controllerForm(c, "Smith Holdings");
        Report.pick(c, R.id.et_cer_type, 0); // a non-natural person's certificate types
        assertEquals("营业执照", Report.text(c, R.id.et_cer_type));
        save(c, controllers);
        // Renaming natural controller 0 edits it in place, and deleting the only non-natural
        // controller empties that list. One controller is left, expected with kzrType "1".
        c = edit(controllers, R.id.slide_list_natural, 0);
        assertEquals("Mary Smith", Report.text(c, R.id.et_actco_name));
        Report.set(c, R.id.et_actco_name, "Mary Ann Smith");
        save(c, controllers);
        row(controllers, R.id.slide_list_unnatural, 0).findViewById(R.id.tvDelete).performClick();
        assertEquals(0, ((ListView) controllers.findViewById(R.id.slide_list_unnatural)).getAdapter().getCount());
        Report.complete(controllers);
        Report.back(controllers, form);

        Report.complete(form);
        assertFalse(form.isFinishing()); // a reverse investment ratio beyond -100..100 is refused
        Report.set(form, R.id.et_contequrratio, "-20");
        save(form, list);

        JSONObject held = r.held().getJSONObject("investorInformation").getJSONArray("naturalPersons").getJSONObject(0);
        assertEquals("John Smith", held.getString("investor"));
        assertEquals("840", held.getString("country"));
        assertEquals("-20", held.getString("contequrratio"));
        JSONArray ctl = held.getJSONArray("actualController");
        assertEquals(1, ctl.size());
        assertEquals("Mary Ann Smith", ctl.getJSONObject(0).getString("actcoName"));
        assertEquals("1", ctl.getJSONObject(0).getString("kzrType"));
        // The row's text changes from the fill-in prompt to the investor's country once the form
        // is saved.
        assertEquals("国别(或地区)：美国", ((android.widget.TextView) row(list, R.id.list_slide_view, 0).findViewById(R.id.validity)).getText().toString());
    }

    @Test
    public void investorsOfANonCompanyEnterpriseAreAddedEditedAndDeleted() {
        // A non-company enterprise lists investors on the partner page and refuses to complete
        // with none.
        Report r = new Report(NonOtherPrivateUpdateFillInformationActivity_.class, "非公司外商投资企业", "10", "100");
        Report.waitFor(() -> r.hub.findViewById(R.id.layout_partner_info).getVisibility() == View.VISIBLE);
        Activity list = Report.open(r.hub, R.id.layout_partner_info);
        Report.complete(list);
        assertFalse(list.isFinishing()); // at least one investor

        Activity form = Report.open(list, R.id.tv_unnatural);
        person(form, "南京投资有限公司", "91320100MA1ABC0001");
        form.findViewById(R.id.et_invtype).performClick();
        assertNull(shadowOf(form).getNextStartedActivity()); // the nature comes first
        // Answering the nature question unlocks the investor-type picker. Index 1 is then expected
        // as invnature "2", and a non-natural row holds tzzxx "2".
        check(form, R.id.radio_no_2);
        Report.pick(form, R.id.et_invtype, 1);
        controller(form, "王五");
        save(form, list);
        JSONArray held = r.held().getJSONObject("investorInformation").getJSONArray("nonNaturalPersons");
        assertEquals("2", held.getJSONObject(0).getString("tzzxx"));
        assertEquals("2", held.getJSONObject(0).getString("invnature"));
        // The tv_unnatural_none placeholder is hidden while a non-natural row exists and shows
        // again after the delete.
        assertTrue(Report.gone(list.findViewById(R.id.tv_unnatural_none)));

        form = edit(list, R.id.slide_list_unnatural, 0);
        assertEquals("南京投资有限公司", Report.text(form, R.id.et_investor));
        assertEquals("已填写", Report.text(form, R.id.et_actual_controller));
        Report.set(form, R.id.et_investor, "南京投资集团有限公司");
        Report.pick(form, R.id.et_invtype, 1);
        save(form, list);
        held = r.held().getJSONObject("investorInformation").getJSONArray("nonNaturalPersons");
        // A size of 1 after the edit shows that saving an edited row replaces it rather than
        // appending.
        assertEquals(1, held.size());
        assertEquals("南京投资集团有限公司", held.getJSONObject(0).getString("investor"));

        row(list, R.id.slide_list_unnatural, 0).findViewById(R.id.tvDelete).performClick();
        Report.waitFor(() -> r.held().getJSONObject("investorInformation").getJSONArray("nonNaturalPersons").isEmpty());
        Report.waitFor(() -> !Report.gone(list.findViewById(R.id.tv_unnatural_none)));
    }

    @Test
    public void partnersAreAddedEditedAndDeleted() {
        Report r = new Report(NonOtherPrivateUpdateFillInformationActivity_.class, "外商投资合伙企业", "10", "100");
        Report.waitFor(() -> r.hub.findViewById(R.id.layout_partner_info).getVisibility() == View.VISIBLE);
        // A partnership relabels the same layout as 合伙人信息.
        assertEquals("合伙人信息", Report.text(r.hub, R.id.partner_info_tv));
        Activity list = Report.open(r.hub, R.id.layout_partner_info);
        Activity form = Report.open(list, R.id.tv_natural);
        naturalPartner(form, "10");
        save(form, list);
        JSONObject held = r.held().getJSONObject("investorInformation").getJSONArray("naturalPersons").getJSONObject(0);
        assertEquals("1", held.getString("invoverseachinese"));
        assertEquals("李明", held.getJSONArray("actualController").getJSONObject(0).getString("actcoName"));

        // The edited form reopens with the saved amount 50. The investor type is picked again
        // before saving 80.
        form = edit(list, R.id.slide_list_natural, 0);
        assertEquals("50", Report.text(form, R.id.et_contequam));
        Report.set(form, R.id.et_contequam, "80");
        Report.pick(form, R.id.et_invtype, 0);
        save(form, list);
        held = r.held().getJSONObject("investorInformation").getJSONArray("naturalPersons").getJSONObject(0);
        assertEquals("80", held.getString("contequam"));

        row(list, R.id.slide_list_natural, 0).findViewById(R.id.tvDelete).performClick();
        Report.waitFor(() -> r.held().getJSONObject("investorInformation").getJSONArray("naturalPersons").isEmpty());
    }

    @Test
    public void aPartnersRatioOfOnlyAMinusSignIsRefused() {
        Report r = new Report(NonOtherPrivateUpdateFillInformationActivity_.class, "外商投资合伙企业", "10", "100");
        Report.waitFor(() -> r.hub.findViewById(R.id.layout_partner_info).getVisibility() == View.VISIBLE);
        Activity list = Report.open(r.hub, R.id.layout_partner_info);
        Activity form = Report.open(list, R.id.tv_natural);
        // A ratio of only a minus sign is refused, and -10 is then accepted and held as typed.
        naturalPartner(form, "-");
        Report.complete(form);
        assertFalse(form.isFinishing());
        Report.set(form, R.id.et_contequrratio, "-10");
        save(form, list);
        assertEquals("-10", r.held().getJSONObject("investorInformation").getJSONArray("naturalPersons").getJSONObject(0).getString("contequrratio"));
    }

    @Test
    public void anAreaInvestorWhoseTopEnterprisesAreAllTakenOffAsksForOne() {
        // A foreign enterprise's business activity lists area investors through
        // layout_foreign_regional.
        Report r = new Report(NonBranchUpdateFillInformationActivity_.class, "外国企业经营活动", "07", "10");
        Report.waitFor(() -> r.hub.findViewById(R.id.layout_foreign_regional).getVisibility() == View.VISIBLE);
        Activity list = Report.open(r.hub, R.id.layout_foreign_regional);
        Activity form = Report.open(list, R.id.tv_natural);
        person(form, "Tanaka Ichiro", "TK0012345");
        controller(form, "Tanaka Ichiro");
        // Switching the top-500 answer to yes after person set no makes et_entname lead to an
        // enterprise list. ForeignTest.options adds one entry there through layout_add.
        check(form, R.id.radio_yes_1);
        Activity top = Report.open(form, R.id.et_entname);
        ForeignTest.options(top, R.id.layout_add, 1);
        Report.complete(top);
        Report.back(top, form);
        assertEquals("已填写", Report.text(form, R.id.et_entname));

        top = Report.open(form, R.id.et_entname);
        ListView lv = top.findViewById(R.id.InfoList);
        // Deleting the only enterprise leaves the field text empty, and the form then refuses to
        // complete while yes is still chosen.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvDelete).performClick();
        Report.complete(top);
        Report.back(top, form);
        assertEquals("", Report.text(form, R.id.et_entname));
        Report.complete(form);
        assertFalse(form.isFinishing()); // "yes" asks for at least one enterprise
    }

    @Test
    public void areaInvestorsOfAForeignEnterpriseAreAddedEditedAndDeleted() {
        Report r = new Report(NonBranchUpdateFillInformationActivity_.class, "外国企业经营活动", "07", "10");
        Report.waitFor(() -> r.hub.findViewById(R.id.layout_foreign_regional).getVisibility() == View.VISIBLE);
        Activity list = Report.open(r.hub, R.id.layout_foreign_regional);
        Activity form = Report.open(list, R.id.tv_natural);
        person(form, "Tanaka Ichiro", "TK0012345");
        // With person filled but no controller, complete is refused.
        Report.complete(form);
        assertFalse(form.isFinishing()); // the controllers are asked for
        controller(form, "Tanaka Ichiro");
        save(form, list);
        JSONObject held = r.held().getJSONObject("investorInformation").getJSONArray("naturalPersons").getJSONObject(0);
        assertEquals("Tanaka Ichiro", held.getString("investor"));
        // A natural-person row holds tzzxx "1", against "2" for the non-natural row in the
        // non-company test.
        assertEquals("0", held.getString("worldentinv"));
        assertEquals("1", held.getString("tzzxx"));

        form = edit(list, R.id.slide_list_natural, 0);
        assertEquals("TK0012345", Report.text(form, R.id.et_cerno));
        // Only the certificate number changes; the held row keeps its place at index 0.
        Report.set(form, R.id.et_cerno, "TK0099999");
        save(form, list);
        assertEquals("TK0099999", r.held().getJSONObject("investorInformation").getJSONArray("naturalPersons").getJSONObject(0).getString("cerno"));

        // Deleting the single natural row empties naturalPersons, which the wait polls for because
        // the removal may not be immediate.
        row(list, R.id.slide_list_natural, 0).findViewById(R.id.tvDelete).performClick();
        Report.waitFor(() -> r.held().getJSONObject("investorInformation").getJSONArray("naturalPersons").isEmpty());
    }
}
