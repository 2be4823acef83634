/*
 * Tests name declaration from the tile screen through the first step's checks, the investor list
 * and the submitted declaration, against the test business server with a fresh user logged in
 * before each test. pick() never builds the picker: it catches the startActivityForResult intent
 * and feeds an answer back. answerType() runs the real type picker and relays its result.
 * firstStep() and fill() give the individual-business flow a complete first page. Submissions are
 * confirmed by polling the server's declarations and businesses maps, and the adjustment tests
 * seed declarations straight into those maps.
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
import java.util.List;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.HomeActivity_;
import cn.gov.zenvimex.portal.activity.SelectTypeActivity_;
import cn.gov.zenvimex.portal.activity.declare.EnterpriseDeclare1stActivity_;
import cn.gov.zenvimex.portal.activity.declare.FarmerDeclare1stActivity_;
import cn.gov.zenvimex.portal.activity.declare.IndividualDeclare1stActivity_;
import cn.gov.zenvimex.portal.activity.declare.InvestorActivity_;
import cn.gov.zenvimex.portal.activity.declare.IndividualDeclare2ndActivity_;
import cn.gov.zenvimex.portal.activity.declare.InvestorManageActivity_;
import cn.gov.zenvimex.portal.activity.declare.SelectIndustryActivity_;
import cn.gov.zenvimex.portal.activity.home.NameAdjustmentActivity_;
import cn.gov.zenvimex.portal.activity.home.NameDeclarationActivity_;
import cn.gov.zenvimex.portal.mode.NameDeclarationInfo;
import cn.gov.zenvimex.portal.mode.NameStockInfo;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import standin.server.PortalBusinessApi;

/** 名称自主申报: the tiles, the first step's checks against the portal, the investors and the declaration. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NameDeclarationTest {

    private PortalBusinessApi api;

    @Before
    public void setUp() {
        api = Biz.login();
    }

    /** The individual tile opens the first step as an individual business (01). */
    private IndividualDeclare1stActivity_ firstStep() {
        NameDeclarationActivity_ tiles = Robolectric.buildActivity(NameDeclarationActivity_.class).setup().get();
        tiles.findViewById(R.id.layout_3).performClick();
        IndividualDeclare1stActivity_ first = Biz.next(tiles, IndividualDeclare1stActivity_.class);
        // The tile puts the declaration info into the intent as a Serializable, already typed
        // before any field is filled.
        NameDeclarationInfo info = (NameDeclarationInfo) first.getIntent().getSerializableExtra("nameDeclarationInfo");
        assertEquals("01", info.getAdminMain());
        return first;
    }

    /** Opens a picker row and answers it as the picker does (name and id). */
    private static void pick(Activity a, int row, String name, String id) {
        a.findViewById(row).performClick();
        // Biz.asked drains both started lists, so the next pick sees only its own request.
        Intent asked = Biz.asked(a);
        assertEquals(SelectIndustryActivity_.class.getName(), asked.getComponent().getClassName());
        // The answer carries a name and an id as the picker would.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("name", name).putExtra("id", id));
    }

    /**
     * fill sets every required field, so a test can change one field afterwards to check a single
     * rule.
     */
    private static void fill(IndividualDeclare1stActivity_ a, String chinaName) {
        pick(a, R.id.layout_place, "玄武区", "320102");
        pick(a, R.id.layout_regionalism, "南京", "320100");
        ((EditText) a.findViewById(R.id.chinaName)).setText(chinaName);
        pick(a, R.id.layout_tradeDiction, "餐饮", "100");
        pick(a, R.id.layout_organizeMode, "店", "102");
        ((EditText) a.findViewById(R.id.nameCapi)).setText("10");
    }

    @Test
    public void declaresANameWithItsOperatorAndTheWorkListHoldsIt() {
        IndividualDeclare1stActivity_ first = firstStep();
        fill(first, "老张");
        // The shown name is composed as region, trade name, industry and organisation form: 南京 +
        // 老张 + 餐饮 + 店 gives 南京老张餐饮店.
        assertEquals("南京老张餐饮店", ((TextView) first.findViewById(R.id.corp_name_input)).getText().toString());

        Biz.right(first);
        // Submitting opens a confirm dialog, and only the confirm click starts the checks whose
        // reply later starts the second step.
        Biz.dialog(R.id.dialog_negative);
        Biz.until(() -> shadowOf(first).peekNextStartedActivity() != null);
        IndividualDeclare2ndActivity_ second = Biz.next(first, IndividualDeclare2ndActivity_.class);
        assertEquals("南京老张餐饮店", ((TextView) second.findViewById(R.id.corp_name)).getText().toString());
        // The applicant shown is the logged-in user's name, 张三.
        assertEquals("张三", ((TextView) second.findViewById(R.id.apply_name)).getText().toString());

        second.findViewById(R.id.layout_investor).performClick();
        Intent asked = Biz.asked(second);
        assertEquals(InvestorManageActivity_.class.getName(), asked.getComponent().getClassName());
        // The test edits the info handed to the investor screen and returns it as that screen
        // would; the 1人 shown next comes from the returned list.
        NameDeclarationInfo info = (NameDeclarationInfo) asked.getSerializableExtra("nameDeclarationInfo");
        NameStockInfo operator = new NameStockInfo();
        operator.setStockName("张三");
        operator.setCertificateNo("320102199001011234");
        List<NameStockInfo> stocks = new ArrayList<>();
        stocks.add(operator);
        info.setNameStocks(stocks);
        shadowOf(second).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("nameDeclarationInfo", info));
        assertEquals("1人", ((TextView) second.findViewById(R.id.investor_val)).getText().toString());

        Biz.right(second);
        JSONObject[] mine = new JSONObject[1];
        // Polled by user, because the declaration's key is not known to the test in advance.
        Biz.until(() -> (mine[0] = api.declarations.values().stream().filter(d -> Biz.user.equals(d.getString("user"))).findFirst().orElse(null)) != null);
        JSONObject declared = mine[0];
        assertEquals("南京老张餐饮店", declared.getString("corpName"));
        assertEquals("张三", declared.getJSONArray("nameStocks").getJSONObject(0).getString("stockName"));
        boolean listed = false;
        // A declaration must also put a type 04 entry on the work list whose receipt is the
        // declaration's nameRegNo; |= keeps any match found across the loop.
        for (JSONObject b : api.businesses.values())
            listed |= Biz.user.equals(b.getString("user")) && "04".equals(b.getString("businessType")) && declared.getString("nameRegNo").equals(b.getString("receipt"));
        assertTrue(listed);
    }

    @Test
    public void theDeclarationNamesTheAuthorityOfItsPlace() {
        IndividualDeclare1stActivity_ first = firstStep();
        fill(first, "老李");
        NameDeclarationInfo info = (NameDeclarationInfo) first.getIntent().getSerializableExtra("nameDeclarationInfo");
        // The authority arrives asynchronously into the same info object the intent carries, so it
        // is awaited before submitting.
        Biz.until(() -> info.getSetOrgName() != null);
        Biz.right(first);
        Biz.dialog(R.id.dialog_negative);
        Biz.until(() -> shadowOf(first).peekNextStartedActivity() != null);
        NameDeclarationInfo handed = (NameDeclarationInfo) shadowOf(first).getNextStartedActivity().getSerializableExtra("nameDeclarationInfo");
        // Both the authority code and the picked district 320102 must reach the second step in the
        // handed info.
        assertEquals("1402", handed.getSetOrg());
        assertEquals("320102", handed.getDistrict());
    }

    @Test
    public void aCapitalThatIsNoNumberIsMarked() {
        IndividualDeclare1stActivity_ first = firstStep();
        fill(first, "老张");
        ((EditText) first.findViewById(R.id.nameCapi)).setText(".");
        Biz.right(first);
        assertEquals(first.getString(R.string.input_error), Biz.toast());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void theEnterpriseAndCooperativeTilesAskForTheirOwnRegionNames() {
        NameDeclarationActivity_ tiles = Robolectric.buildActivity(NameDeclarationActivity_.class).setup().get();
        tiles.findViewById(R.id.layout_1).performClick();
        EnterpriseDeclare1stActivity_ enterprise = Biz.next(tiles, EnterpriseDeclare1stActivity_.class);
        pick(enterprise, R.id.layout_place, "玄武区", "320102");
        enterprise.findViewById(R.id.layout_regionalism).performClick();
        // The region picker is told the flow's adminMain: 03 for the enterprise tile and 02 for
        // the cooperative one, while firstStep already checks 01 for individuals.
        assertEquals("03", Biz.asked(enterprise).getStringExtra("adminMain"));
        // The tile screen is still live after the first launch, so a second tile can be clicked on
        // it.
        tiles.findViewById(R.id.layout_2).performClick();
        FarmerDeclare1stActivity_ farmer = Biz.next(tiles, FarmerDeclare1stActivity_.class);
        pick(farmer, R.id.layout_place, "玄武区", "320102");
        farmer.findViewById(R.id.layout_regionalism).performClick();
        assertEquals("02", Biz.asked(farmer).getStringExtra("adminMain"));
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsChecked() {
        IndividualDeclare1stActivity_ first = firstStep();
        Biz.right(first);
        // An empty form fails locally: no confirm dialog is answered and no step starts.
        assertEquals(first.getString(R.string.input_error), Biz.toast());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void aForbiddenTradeNameIsRefused() {
        // Seeds the server's forbidden-word table before the flow starts; the refusal shows as a
        // second dialog whose title contains the name_already_used string.
        api.forbiddenWords.put("国家", "不得使用国家名称");
        IndividualDeclare1stActivity_ first = firstStep();
        fill(first, "国家");
        Biz.right(first);
        Biz.dialog(R.id.dialog_negative);
        // The latest dialog is polled until it is the refusal, because the confirm dialog stays
        // the latest until the reply lands.
        Biz.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null
                && ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString().contains(first.getString(R.string.name_already_used)));
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(api.declarations.values().stream().anyMatch(d -> "南京国家餐饮店".equals(d.getString("corpName"))));
    }
    @Test
    public void theOperatorIsAddedThroughTheInvestorForm() {
        // the home, where login leads, loads the pickers' dictionaries
        Robolectric.buildActivity(HomeActivity_.class).setup();
        // The investor form's type pickers read dictionaries saved by the home screen's load, so
        // the test waits until the certificate-type list is stored.
        Biz.until(() -> !SharedPredUtil.getAgentCertificateType(RuntimeEnvironment.getApplication()).isEmpty());
        NameDeclarationInfo info = new NameDeclarationInfo();
        info.setAdminMain("01");
        InvestorManageActivity_ manage = Biz.start(InvestorManageActivity_.class, new Intent().putExtra("nameDeclarationInfo", info));
        Biz.right(manage);
        Intent asked = Biz.asked(manage);
        // Biz.start calls setClass on the intent it gets, so a copy is passed to keep asked intact
        // for receiveResult.
        InvestorActivity_ form = Biz.start(InvestorActivity_.class, new Intent(asked));
        ((EditText) form.findViewById(R.id.stockName)).setText("张三");
        ((EditText) form.findViewById(R.id.certificateNo)).setText("320102199001011234");
        answerType(form, R.id.layout_invest, "自然人");
        answerType(form, R.id.layout_IDType, "中华人民共和国居民身份证");
        Biz.right(form);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The form's result is passed to the manage screen by hand; the back press then makes that
        // screen return its info, which must hold the one investor.
        shadowOf(manage).receiveResult(asked, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        manage.onBackPressed();
        NameDeclarationInfo back = (NameDeclarationInfo) shadowOf(manage).getResultIntent().getSerializableExtra("nameDeclarationInfo");
        assertEquals(1, back.getNameStocks().size());
        assertEquals("张三", back.getNameStocks().get(0).getStockName());
        assertEquals("自然人", back.getNameStocks().get(0).getStockTypeName());
        assertEquals("中华人民共和国居民身份证", back.getNameStocks().get(0).getCertificateTypeName());
        // 中国 was never entered, so the form or its pickers fill the country in.
        assertEquals("中国", back.getNameStocks().get(0).getCountryName());
    }

    /** Opens a type row, taps the option in the picker it opens and hands the picker's result back. */
    private static void answerType(Activity a, int row, String name) {
        a.findViewById(row).performClick();
        Intent asked = Biz.asked(a);
        assertEquals(SelectTypeActivity_.class.getName(), asked.getComponent().getClassName());
        SelectTypeActivity_ picker = Biz.start(SelectTypeActivity_.class, new Intent(asked));
        ListView list = picker.findViewById(R.id.select_list);
        // Every row is built and compared by its visible text, and the matching row's select
        // layout is clicked; the picker's result is read afterwards.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) v.findViewById(R.id.depart_name_text)).getText().toString())) v.findViewById(R.id.select_layout).performClick();
        }
        // Whatever the picker set, a cancel included, is handed back unchanged.
        shadowOf(a).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aDeclaredNameIsAdjusted() {
        // The declaration is seeded straight into the server map and kept by reference, so the
        // adjustment's effect is read from this same object.
        JSONObject d = new JSONObject();
        d.put("corpName", "南京老吴茶社");
        d.put("nameCapi", 10);
        d.put("protectDate", "2027-06-30");
        d.put("nameRegNo", "MC9001");
        d.put("user", Biz.user);
        api.declarations.put("MC9001", d);
        NameAdjustmentActivity_ adjust = Biz.start(NameAdjustmentActivity_.class, new Intent());
        ((EditText) adjust.findViewById(R.id.name_RegNo)).setText("MC9001");
        Biz.right(adjust);
        TextView corp = adjust.findViewById(R.id.corpName);
        // The first right click looks the number up, and the details arrive asynchronously.
        Biz.until(() -> corp.getText().length() > 0);
        assertEquals("南京老吴茶社", corp.getText().toString());
        // nameCapi is stored as 10 and shown with the 万元 unit appended.
        assertEquals("10万元", ((TextView) adjust.findViewById(R.id.nameCapi)).getText().toString());
        ((EditText) adjust.findViewById(R.id.nameCapi_new)).setText("30");
        Biz.right(adjust);
        // The second right click submits: the capital becomes the string 30 while protectDate
        // stays unchanged.
        Biz.until(() -> "30".equals(d.getString("nameCapi")));
        assertEquals("2027-06-30", d.getString("protectDate"));
    }

    @Test
    public void aChangedNumberIsLookedUpBeforeItIsAdjusted() {
        // Seeds two declarations for the same user, MC9001 and MC9002, each with capital 10.
        JSONObject[] d = new JSONObject[2];
        for (int i = 0; i < 2; i++) {
            d[i] = new JSONObject();
            d[i].put("corpName", i == 0 ? "南京老吴茶社" : "南京老周面馆");
            d[i].put("nameCapi", 10);
            d[i].put("nameRegNo", "MC900" + (i + 1));
            d[i].put("user", Biz.user);
            api.declarations.put("MC900" + (i + 1), d[i]);
        }
        NameAdjustmentActivity_ adjust = Biz.start(NameAdjustmentActivity_.class, new Intent());
        EditText regNo = adjust.findViewById(R.id.name_RegNo);
        regNo.setText("MC9001");
        Biz.right(adjust);
        TextView corp = adjust.findViewById(R.id.corpName);
        Biz.until(() -> "南京老吴茶社".equals(corp.getText().toString()));
        ((EditText) adjust.findViewById(R.id.nameCapi_new)).setText("30");
        // Changing the number after a lookup must make the next right click a new lookup, not a
        // submission of the typed 30.
        regNo.setText("MC9002");
        Biz.right(adjust);
        Biz.until(() -> "南京老周面馆".equals(corp.getText().toString()));
        // The lookup alone changes nothing on the server.
        assertEquals("10", d[1].getString("nameCapi"));
        Biz.right(adjust);
        Biz.until(() -> "30".equals(d[1].getString("nameCapi")));
        // Only the declaration looked up last is adjusted, so the first keeps 10.
        assertEquals("10", d[0].getString("nameCapi"));
    }
}
