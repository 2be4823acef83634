/*
 * Drives the individual-business opening flow on Robolectric, against the PortalBusinessApi that
 * setUp gets from Biz.login. Tests seed the api's restrictedWords, forbiddenWords or declarations
 * maps before building screens, and read the finished application back from api.businesses. The
 * helpers are meant to be called in order: first fills the first step through its picker rows,
 * aliases submits it and expects three name suggestions on SelectAliasActivity_, and choose
 * confirms one suggestion. After that, each test follows the screen that is started next: the
 * duplicate check, the restricted-word screen, a warning dialog or the second step.
 */
package cn.gov.zenvimex.portal.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.SelectTypeActivity_;
import cn.gov.zenvimex.portal.activity.home.SelfEmpOpenedFirActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.DuplicateCheckActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.PlaceBusinessActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.RangeBussinessActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.RestrictedWordActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.SelectAliasActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.SelfEmpAddMemberActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.SelfEmpOpenedSndActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.SelfEmpOpenedThrActivity_;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;
import cn.gov.zenvimex.portal.mode.ReportInfo;
import cn.gov.zenvimex.portal.model.BusinessSite;
import cn.gov.zenvimex.portal.model.IndividualBizParticipant;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import standin.server.PortalBusinessApi;

/** 个体户开业: the name, its checks, the form hub and the application the work list then holds. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OpenSelfEmployedTest {

    /**
     * The server object returned by login; tests put entries into its maps before screens load and
     * inspect api.businesses after submitting.
     */
    private PortalBusinessApi api;

    @Before
    public void setUp() {
        // Runs before every test, so each test seeds and reads the api object assigned here.
        api = Biz.login();
    }

    /**
     * Clicks a form row, checks that the row asked for the expected picker, then hands the data
     * back as that picker's RESULT_OK result, as if the user had chosen in it.
     */
    private static void answer(Activity a, int row, Class<?> picker, Intent data) {
        a.findViewById(row).performClick();
        Intent asked = Biz.asked(a);
        // Comparing the started class name makes a wrong row id fail here, instead of later as a
        // field that stayed empty.
        assertEquals(picker.getName(), asked.getComponent().getClassName());
        // The same asked intent is passed back, so Robolectric pairs the result with the request
        // code the screen used when it started the picker.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
    }

    /** First step filled for 玄武区 + the trade name. */
    private static SelfEmpOpenedFirActivity_ first(String chineseName) {
        // setup() moves the activity through create, start and resume, so its views and first
        // loads exist before any row is clicked.
        SelfEmpOpenedFirActivity_ fir = Robolectric.buildActivity(SelfEmpOpenedFirActivity_.class).setup().get();
        // The area is only answered once the unit dictionary stored through SharedPredUtil is
        // non-empty; the department check below expects that field to fill in after the area is
        // chosen.
        Biz.until(() -> !SharedPredUtil.getDictTMUnit(RuntimeEnvironment.getApplication()).isEmpty());
        // The picker result carries an "id" and a "name" extra, here 320102 with 玄武区.
        answer(fir, R.id.area, SelectTypeActivity_.class, new Intent().putExtra("id", "320102").putExtra("name", "玄武区"));
        Biz.until(() -> ((TextView) fir.findViewById(R.id.depertment)).getText().length() > 0);
        ((EditText) fir.findViewById(R.id.chinese_name)).setText(chineseName);
        // The industry name 电子商务 becomes part of the composed name; its id "104" is the same pair
        // that PickersTest expects this picker to return.
        answer(fir, R.id.layout_industryCharacteristic, cn.gov.zenvimex.portal.activity.declare.SelectIndustryActivity_.class,
                new Intent().putExtra("name", "电子商务").putExtra("id", "104"));
        // The organization form 店 is the last part of the name. With trade name 小李 the parts give
        // 玄武区 + 小李 + 电子商务 + 店.
        answer(fir, R.id.layout_organizationForm, cn.gov.zenvimex.portal.activity.startBusiness.SelectOrganizationFormActivity_.class,
                new Intent().putExtra("name", "店").putExtra("id", "100"));
        // Returned without submitting, so a test can still press the right action on an empty or
        // invalid trade name.
        return fir;
    }

    /** The alias list SelectAliasActivity_ gives for the first step. */
    private SelectAliasActivity_ aliases(String chineseName) {
        SelfEmpOpenedFirActivity_ fir = first(chineseName);
        // Worked example: 小李 must show as 玄武区小李电子商务店 before the step is submitted.
        assertEquals("玄武区" + chineseName + "电子商务店", ((TextView) fir.findViewById(R.id.corp_name_input)).getText().toString());
        Biz.right(fir);
        // The first step's submit must have started SelectAliasActivity_; Biz.next is expected to
        // return that started screen.
        SelectAliasActivity_ alias = Biz.next(fir, SelectAliasActivity_.class);
        ListView list = alias.findViewById(R.id.listView);
        // The suggestions arrive after the screen is built, so the test only continues once the
        // adapter holds exactly three rows.
        Biz.until(() -> list.getAdapter().getCount() == 3);
        return alias;
    }

    /** Picks the alias at the position and confirms it, which runs the name checks. */
    private static void choose(SelectAliasActivity_ alias, int position) {
        ListView list = alias.findViewById(R.id.listView);
        // getView with a null convertView inflates a separate row, whose select_layout click
        // handler still acts on this position.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.select_layout).performClick();
        // Choosing raises a confirmation dialog; pressing its dialog_negative button is what lets
        // the name checks run.
        Biz.dialog(R.id.dialog_negative);
    }

    @Test
    public void opensABusinessThroughItsStepsAndTheWorkListHoldsIt() {
        SelectAliasActivity_ alias = aliases("小李");
        ListView list = alias.findViewById(R.id.listView);
        // Row 1 is the city-prefixed variant 南京玄武区小李电子商务店; row 0, chosen next, is the form that
        // the second step later shows as 玄武区小李电子商务店.
        assertEquals("南京玄武区小李电子商务店", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.depart_name_text)).getText().toString());
        choose(alias, 0);
        // The checks finish later, so a started activity must be queued before Biz.next reads it.
        Biz.until(() -> shadowOf(alias).peekNextStartedActivity() != null);
        DuplicateCheckActivity_ dup = Biz.next(alias, DuplicateCheckActivity_.class);
        Biz.until(() -> ((TextView) dup.findViewById(R.id.tv_full_name)).getText().length() > 0);
        // No record shares the full name, so the count in brackets is 0.
        assertEquals("全称相同（0）", ((TextView) dup.findViewById(R.id.tv_full_name)).getText().toString());

        Biz.right(dup);
        SelfEmpOpenedSndActivity_ snd = Biz.next(dup, SelfEmpOpenedSndActivity_.class);
        assertEquals("玄武区小李电子商务店", ((TextView) snd.findViewById(R.id.corp_name)).getText().toString());
        // Submitting before the operator, premises and scope are filled is refused with the
        // input_error toast, and nothing is started.
        Biz.right(snd);
        assertEquals(snd.getString(R.string.input_error), Biz.toast());

        IndividualBizParticipant operator = new IndividualBizParticipant();
        operator.setName("张三");
        operator.setIdNumber("320102199001011234");
        operator.setPhoneNumber("13900000000");
        // The operator travels back as the "newOperate" extra, the key the second step reads for
        // the manage row.
        answer(snd, R.id.manage_layout, SelfEmpAddMemberActivity_.class, new Intent().putExtra("newOperate", operator));
        BusinessSite site = new BusinessSite();
        site.setStreetAddress("南京市玄武区中山路1号");
        // The premises result needs BusinessSite, pathList (empty here) and detailAddress; only
        // the site's street address is checked in the stored record.
        answer(snd, R.id.layout_place_business, PlaceBusinessActivity_.class,
                new Intent().putExtra("BusinessSite", site).putExtra("pathList", new ArrayList<String>()).putExtra("detailAddress", "中山路1号"));
        // The scope text and its "ifAudit" value are passed back as given.
        answer(snd, R.id.layout_range_business, RangeBussinessActivity_.class,
                new Intent().putExtra("range_val", "日用百货销售").putExtra("ifAudit", "2618"));
        ((EditText) snd.findViewById(R.id.total_num)).setText("5");
        ((EditText) snd.findViewById(R.id.employees_num)).setText("2");
        // The manage row shows the operator's name taken from the returned participant.
        assertEquals("张三", ((TextView) snd.findViewById(R.id.manage_val)).getText().toString());
        assertEquals("日用百货销售", ((TextView) snd.findViewById(R.id.tv_range_scope)).getText().toString());

        Biz.right(snd);
        Biz.until(() -> shadowOf(snd).peekNextStartedActivity() != null);
        // With every field filled, submitting starts the third step, SelfEmpOpenedThrActivity_.
        assertEquals(SelfEmpOpenedThrActivity_.class.getName(), shadowOf(snd).getNextStartedActivity().getComponent().getClassName());
        // The loop scans every business for this user's type "01" record. If several match, the
        // last one seen wins; if none match, opened stays null and the next assertion throws.
        JSONObject opened = null;
        for (JSONObject b : api.businesses.values())
            if (Biz.user.equals(b.getString("user")) && "01".equals(b.getString("businessType"))) opened = b;
        assertEquals("玄武区小李电子商务店", opened.getString("entityName"));
        assertEquals("A", opened.getString("statusCode"));
        // corpAddress holds the site's street address, not the separate detailAddress extra.
        assertEquals("南京市玄武区中山路1号", opened.getString("corpAddress"));
        assertEquals("张三", opened.getJSONObject("operator").getString("name"));
        assertEquals("日用百货销售", opened.getJSONObject("application").getString("businessScope"));
    }

    /** 选择已申报名称 hides the form and lists the user's declared names; one opens the application in its region, at its authority. */
    @Test
    public void aDeclaredNameOpensTheApplicationInItsRegion() {
        // Each row is nameRegNo, corporate name and district code: two declared names in different
        // districts, both put under authority 1402 below.
        String[][] declared = {{"MC0201", "玄武区老钱茶社", "320102"}, {"MC0202", "建邺区老孙茶社", "320105"}};
        for (String[] x : declared) {
            JSONObject d = new JSONObject();
            d.put("corpName", x[1]);
            d.put("nameRegNo", x[0]);
            d.put("district", x[2]);
            d.put("setOrg", "1402");
            d.put("user", Biz.user);
            // Declarations are keyed by their nameRegNo.
            api.declarations.put(x[0], d);
        }
        SelfEmpOpenedFirActivity_ fir = Robolectric.buildActivity(SelfEmpOpenedFirActivity_.class).setup().get();
        // The second radio button switches the step to declared names and hides the trade-name
        // input.
        fir.findViewById(R.id.radioButton2).performClick();
        assertFalse(fir.findViewById(R.id.chinese_name).isShown());
        Biz.right(fir);
        // Submitting before a declared name is picked is refused with a toast.
        assertEquals("请选择已申报名称", Biz.toast());
        ListView list = fir.findViewById(R.id.listView);
        // The declared names load into the list after the switch; both of this user's entries must
        // appear.
        Biz.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The list order is not assumed: the row index is found by comparing the ReportInfo name.
        int row = "建邺区老孙茶社".equals(((ReportInfo) list.getAdapter().getItem(0)).getName()) ? 0 : 1;
        list.performItemClick(null, row, row);
        SelfEmpOpenedSndActivity_ snd = Biz.next(fir, SelfEmpOpenedSndActivity_.class);
        // The second step shows the region of the chosen declaration, 建邺区 for district 320105.
        assertEquals("建邺区", ((TextView) snd.findViewById(R.id.preferredRegion_name)).getText().toString());
        GthRegisterInfo info = (GthRegisterInfo) snd.getIntent().getSerializableExtra("GthRegisterInfo");
        assertEquals("建邺区老孙茶社", info.getName());
        // The district string 320105 is carried into GthRegisterInfo as an Integer region id, and
        // setOrg 1402 becomes the registered authority.
        assertEquals(Integer.valueOf(320105), info.getRegionId());
        assertEquals("1402", info.getRegisteredAuthorityId());
    }

    @Test
    public void anEmptyOrOneCharacterTradeNameIsRefused() {
        // An empty trade name is the first case; the other choices are filled, so only the name is
        // refused.
        SelfEmpOpenedFirActivity_ fir = first("");
        Biz.right(fir);
        assertEquals("请输入中文字号", Biz.toast());
        ((EditText) fir.findViewById(R.id.chinese_name)).setText("李");
        Biz.right(fir);
        // A single character such as 李 gets a second, separate message.
        assertEquals("字号必须由两个或两个以上汉字组成", Biz.toast());
        // Neither refusal may start any screen.
        assertNull(shadowOf(fir).getNextStartedActivity());
    }

    @Test
    public void aRestrictedTradeNameGoesThroughItsOwnScreenFirst() {
        // A restricted word maps to the message the restricted-word screen must show.
        api.restrictedWords.put("中华", "使用“中华”须经批准");
        SelectAliasActivity_ alias = aliases("中华");
        choose(alias, 0);
        Biz.until(() -> shadowOf(alias).peekNextStartedActivity() != null);
        RestrictedWordActivity_ restricted = Biz.next(alias, RestrictedWordActivity_.class);
        // contains is used because the screen may add text around the message.
        assertTrue(((TextView) restricted.findViewById(R.id.restricted_content)).getText().toString().contains("使用“中华”须经批准"));
        restricted.findViewById(R.id.btn_continue).performClick();
        // Continuing past the warning leads to the same duplicate check as an ordinary name.
        assertEquals(DuplicateCheckActivity_.class.getName(), shadowOf(restricted).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForbiddenTradeNameStopsAtTheWarning() {
        // A forbidden word maps to the reason the warning dialog must show.
        api.forbiddenWords.put("联合国", "不得使用国际组织名称");
        SelectAliasActivity_ alias = aliases("联合国");
        choose(alias, 0);
        // The condition holds only once the latest dialog has a message view whose text contains
        // the reason.
        Biz.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null
                && ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString().contains("不得使用国际组织名称"));
        Biz.dialog(R.id.dialog_negative);
        // After the dialog is dismissed nothing is started, so the flow stops at the warning.
        assertNull(shadowOf(alias).getNextStartedActivity());
    }
}
