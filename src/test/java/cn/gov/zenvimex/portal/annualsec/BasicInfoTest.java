/*
 * Tests the basic information page of each enterprise type together with its contact and staff
 * sub-pages. Each page is opened from a hub row with Report.open, filled with pick and set, and
 * completed. Sub-pages are completed and then left with Report.back, which returns to the basic
 * page. Many tests first complete with a missing or malformed value to show the page stays open,
 * then fix it and compare the JSON the report holds. page, done and tick wrap these steps. blank
 * starts a sub-page on an empty Corporation and returns the Corporation its result hands back.
 */
package cn.gov.zenvimex.portal.annualsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.UpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.branch.BranchUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.branch.NewBranchEssentialInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.cooperative.CooperativeUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.cooperative.NewCooperaEssential2ndActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.cooperative.NewCooperaEssential3rdActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.individual.IndividualUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.individual.NewIndividualEssential2ndActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonbranch.NewNonBranchEssential3rdActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonbranch.NewNonBranchEssentialInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonbranch.NonBranchUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonprivate.NewNonPrivateEssential3rdActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nonprivate.NonPrivateUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nzbranch.NewNzBranchEssential3rdActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nzbranch.NewNzEssential2ndActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.nzbranch.NzUpdateFillInformationActivity_;
import cn.gov.zenvimex.portal.mode.jsqynb.Corporation;

/** The basic information pages (基本信息, contact, employees) of each type of enterprise. */
@RunWith(RobolectricTestRunner.class)
public class BasicInfoTest {

    @Test
    public void basicInformationOfAllThreePagesComesBackInTheReport() {
        Report r = new Report(UpdateFillInformationActivity_.class, "私营公司", "08", "10");
        Activity basic = Report.open(r.hub, R.id.layout1);
        // The basic page must show the regNo the Report was made with before anything is typed.
        assertEquals(r.regNo, Report.text(basic, R.id.registerNumber));
        Report.pick(basic, R.id.status, 0);
        Report.pick(basic, R.id.holdingType, 1);
        Report.set(basic, R.id.mainBusiness, "软件开发");

        Activity contact = Report.open(basic, R.id.contact);
        // A five-digit phone number is refused, so the contact page stays open until an
        // eleven-digit number is typed.
        Report.set(contact, R.id.phoneNumber, "12345");
        Report.set(contact, R.id.email, "info@example.cn");
        Report.set(contact, R.id.address, "南京市中山路1号");
        Report.set(contact, R.id.zipCode, "210000");
        Report.complete(contact);
        assertFalse(contact.isFinishing());
        Report.set(contact, R.id.phoneNumber, "13800000009");
        Report.complete(contact);
        Report.back(contact, basic);
        // After the contact page is completed, its row on the basic page reads 已填写.
        assertEquals("已填写", Report.text(basic, R.id.contact));

        Activity staff = Report.open(basic, R.id.personnel);
        // fillAll gives every staff field 2. total and female are then overwritten, so the held
        // stats show 20 and 8.
        Report.fillAll(staff, "2");
        Report.set(staff, R.id.total, "20");
        Report.set(staff, R.id.female, "8");
        Report.complete(staff);
        Report.back(staff, basic);

        Report.complete(basic);
        Report.waitFor(basic::isFinishing);
        JSONObject held = r.held();
        assertEquals("软件开发", held.getString("mainBusiness"));
        assertEquals("210000", held.getJSONObject("contact").getString("zipCode"));
        assertEquals("20", held.getJSONObject("employeeStats").getString("total"));
        assertEquals("8", held.getJSONObject("employeeStats").getString("female"));
    }

    /** Opens the sub-page from its row, types the values into the fields (id, value, ...), completes it and returns. */
    private static void page(Activity main, int row, Object... idValues) {
        // idValues alternates a field id and its text. An odd count would fail on idValues[i + 1],
        // and a value of the wrong type would fail its cast.
        Activity p = Report.open(main, row);
        for (int i = 0; i < idValues.length; i += 2) {
            Report.set(p, (Integer) idValues[i], (String) idValues[i + 1]);
        }
        Report.complete(p);
        // Waits for the sub-page to finish, so page only suits values the sub-page accepts. Tests
        // that expect a refusal call Report.open and complete directly.
        Report.waitFor(p::isFinishing);
        Report.back(p, main);
    }

    /**
     * Completes the basic page and waits for it to finish, which happens only when every required
     * value is present.
     */
    private static void done(Activity basic) {
        Report.complete(basic);
        Report.waitFor(basic::isFinishing);
    }

    /**
     * Id and text pairs for page(): a landline phone, an email, an address and a zip code.
     */
    private static final Object[] CONTACT = {R.id.phoneNumber, "025-84000000", R.id.email, "info@example.cn",
            R.id.address, "南京市中山路1号", R.id.zipCode, "210000"};

    @Test
    public void aBranchNeedsItsParentAndSavesIt() {
        Report r = new Report(BranchUpdateFillInformationActivity_.class, "私营分支机构", "09", "10");
        Activity basic = Report.open(r.hub, R.id.layout1);
        // Item 1 of this branch's status list is held as "0102".
        Report.pick(basic, R.id.status, 1);
        page(basic, R.id.contact, CONTACT);
        Activity staff = Report.open(basic, R.id.personnel);
        Report.fillAll(staff, "2");
        Report.complete(staff);
        Report.back(staff, basic);
        Report.set(basic, R.id.mainBusiness, "销售");
        Report.complete(basic);
        // Without the parent's name and registration number, the branch page refuses to finish.
        assertFalse(basic.isFinishing());
        Report.set(basic, R.id.RELATION_MEM, "南京总公司");
        Report.set(basic, R.id.PARENT_REG_NO, "91320100MA1PARENT");
        done(basic);
        JSONObject held = r.held();
        assertEquals("南京总公司", held.getString("parentCorpName"));
        assertEquals("91320100MA1PARENT", held.getString("parentCorpIdentifier"));
        assertEquals("0102", held.getString("status"));
        assertEquals("2", held.getJSONObject("employeeStats").getString("total"));
    }

    @Test
    public void aNonPrivateBranchSavesItsParentAndStaff() {
        Report r = new Report(NonBranchUpdateFillInformationActivity_.class, "非私营分支机构", "07", "10");
        Activity basic = Report.open(r.hub, R.id.layout1);
        // This type's page reaches status, contact and staff through the ll_ rows.
        Report.pick(basic, R.id.ll_status, 0);
        page(basic, R.id.ll_contact, CONTACT);
        page(basic, R.id.ll_personnel, R.id.total, "12", R.id.female, "5");
        Report.set(basic, R.id.RELATION_MEM, "国有总公司");
        Report.set(basic, R.id.PARENT_REG_NO, "91320100MA1PARENT");
        Report.set(basic, R.id.mainBusiness, "仓储");
        done(basic);
        JSONObject held = r.held();
        assertEquals("国有总公司", held.getString("parentCorpName"));
        assertEquals("12", held.getJSONObject("employeeStats").getString("total"));
        assertEquals("5", held.getJSONObject("employeeStats").getString("female"));
    }

    @Test
    public void aNonPrivateCompanySavesItsHoldingTypeAndItsPublishing() {
        Report r = new Report(NonPrivateUpdateFillInformationActivity_.class, "非私营公司", "08", "11");
        Activity basic = Report.open(r.hub, R.id.layout1);
        // Item 0 of holdingType is held as "1". The toggle next to it sets openHoldingType.
        Report.pick(basic, R.id.holdingType, 0);
        basic.findViewById(R.id.openHoldingType).performClick();
        Report.pick(basic, R.id.ll_status, 0);
        page(basic, R.id.ll_contact, CONTACT);
        Activity staff = Report.open(basic, R.id.ll_personnel);
        Report.set(staff, R.id.total, "30");
        Report.complete(staff);
        // A staff page with only the total filled stays open; female is also required before it
        // completes.
        assertFalse(staff.isFinishing());
        Report.set(staff, R.id.female, "10");
        staff.findViewById(R.id.openTotal).performClick();
        Report.complete(staff);
        Report.back(staff, basic);
        Report.set(basic, R.id.mainBusiness, "制造");
        done(basic);
        JSONObject held = r.held();
        assertEquals("1", held.getString("holdingType"));
        assertEquals("30", held.getJSONObject("employeeStats").getString("total"));
        assertEquals("10", held.getJSONObject("employeeStats").getString("female"));
        assertTrue(held.getBooleanValue("openHoldingType"));
        assertTrue(held.getJSONObject("employeeStats").getBooleanValue("openTotal"));
    }

    @Test
    public void aCooperativeChecksItsContactAndSavesItsMembers() {
        Report r = new Report(CooperativeUpdateFillInformationActivity_.class, "农民专业合作社", "30", "10");
        Activity basic = Report.open(r.hub, R.id.layout1);
        Activity contact = Report.open(basic, R.id.contact);
        Report.set(contact, R.id.phoneNumber, "025-84000000");
        // An email without the usual form is refused. After it is fixed, the contact is completed
        // with no zip code typed.
        Report.set(contact, R.id.email, "not an email");
        Report.set(contact, R.id.address, "南京市江宁区");
        Report.complete(contact);
        assertFalse(contact.isFinishing());
        Report.set(contact, R.id.email, "coop@example.cn");
        Report.complete(contact);
        Report.back(contact, basic);
        // On this staff page FARMER_NUM is held as farmers and NZ_EMP_NUM as member.
        page(basic, R.id.personnel, R.id.PRAC_PERSON_NUM, "40", R.id.FARMER_NUM, "30", R.id.ADD_NUM, "5",
                R.id.EXIT_NUM, "1", R.id.WOM_EMP_NUM, "12", R.id.NZ_EMP_NUM, "35");
        Report.set(basic, R.id.mainBusiness, "蔬菜种植");
        done(basic);
        JSONObject held = r.held();
        assertEquals("coop@example.cn", held.getJSONObject("contact").getString("email"));
        assertEquals("30", held.getJSONObject("employeeStats").getString("farmers"));
        assertEquals("35", held.getJSONObject("employeeStats").getString("member"));
        assertEquals("蔬菜种植", held.getString("mainBusiness"));
    }

    @Test
    public void anIndividualChecksItsTelephoneAndSavesItsOperator() {
        Report r = new Report(IndividualUpdateFillInformationActivity_.class, "个体工商户", "01", "10");
        Activity basic = Report.open(r.hub, R.id.layout1);
        Activity staff = Report.open(basic, R.id.ll_personnel);
        // fillAll gives every staff field 1 before total becomes 3, so rehiredEmployees stays at
        // 1.
        Report.fillAll(staff, "1");
        Report.set(staff, R.id.total, "3");
        Report.complete(staff);
        Report.back(staff, basic);
        Report.set(basic, R.id.OPER_MAN_NAME, "王五");
        Report.set(basic, R.id.REG_CAPI, "10");
        // A two-digit TEL is refused. The eleven-digit number that follows is held under
        // contact.phoneNumber.
        Report.set(basic, R.id.TEL, "12");
        Report.complete(basic);
        assertFalse(basic.isFinishing());
        Report.set(basic, R.id.TEL, "13800000005");
        done(basic);
        JSONObject held = r.held();
        assertEquals("王五", held.getString("operator"));
        assertEquals("13800000005", held.getJSONObject("contact").getString("phoneNumber"));
        assertEquals("3", held.getJSONObject("employeeStats").getString("total"));
        assertEquals("1", held.getJSONObject("employeeStats").getString("rehiredEmployees"));
    }

    /** Ticks the items of the RegistrationActivity list the row opens and returns. */
    private static void tick(Activity basic, int row, int... items) {
        // Each item is a child index in group 0 of the list. A fresh child view is built for it
        // and its checkbox is clicked.
        Activity reg = Report.open(basic, row);
        ExpandableListView list = reg.findViewById(R.id.listView);
        for (int i : items) {
            list.getExpandableListAdapter().getChildView(0, i, false, null, list).findViewById(R.id.childCheckBox).performClick();
        }
        Report.complete(reg);
        Report.back(reg, basic);
    }

    @Test
    public void aCooperativeBranchPicksItsRegistrationCertificationAndScope() {
        Report r = new Report(NzUpdateFillInformationActivity_.class, "农民专业合作社分支机构", "31", "10");
        Activity basic = Report.open(r.hub, R.id.layout1);
        // The current legal representative on record is shown before anything is typed.
        assertEquals("张三", Report.text(basic, R.id.oldlegalRep));
        // In all three lists here, the held code is the child index plus one, written with two
        // digits: items 0 and 2 give "01,03", item 1 gives "02", and items 5 and 9 give "06,10".
        tick(basic, R.id.layout_register, 0, 2);
        assertEquals("国家级,市级", Report.text(basic, R.id.levelInfo));
        tick(basic, R.id.layout_authentication, 1);
        tick(basic, R.id.layout_business, 5, 9);
        assertEquals("种植业,农业服务", Report.text(basic, R.id.newFareScope));
        page(basic, R.id.contact, R.id.phoneNumber, "13800000006", R.id.email, "nz@example.cn");
        page(basic, R.id.personnel, R.id.PRAC_PERSON_NUM, "8", R.id.ADD_NUM, "2", R.id.EXIT_NUM, "0");
        Report.set(basic, R.id.newCorpName, "新名称分社");
        Report.set(basic, R.id.newAddress, "南京市六合区");
        // A new name and address without a new legal representative is refused. Once newlegalRep
        // is filled, it is held as operator.
        Report.complete(basic);
        assertFalse(basic.isFinishing());
        Report.set(basic, R.id.newlegalRep, "赵六");
        done(basic);
        JSONObject held = r.held();
        assertEquals("01,03", held.getString("levelInfo"));
        assertEquals("02", held.getString("identInfo"));
        assertEquals("06,10", held.getString("fareScope"));
        assertEquals("赵六", held.getString("operator"));
        assertEquals("新名称分社", held.getString("actualCorpName"));
        assertEquals("南京市六合区", held.getJSONObject("contact").getString("address"));
        assertEquals("8", held.getJSONObject("employeeStats").getString("total"));
    }

    /** Completes the page opened for a corporation that holds nothing yet and returns the corporation it hands back. */
    private static Corporation blank(Class<? extends Activity> page, Object... idValues) {
        // The page starts on a new, empty Corporation passed as the "Corporation" extra. The
        // Corporation is read back from the result intent under the same key.
        Activity p = Report.start(page, new Intent().putExtra("Corporation", new Corporation()));
        for (int i = 0; i < idValues.length; i += 2) {
            Report.set(p, (Integer) idValues[i], (String) idValues[i + 1]);
        }
        Report.complete(p);
        Report.waitFor(p::isFinishing);
        return (Corporation) shadowOf(p).getResultIntent().getSerializableExtra("Corporation");
    }

    @Test
    public void pagesOfACorporationThatHoldsNothingYetKeepWhatIsTyped() {
        // Only the construction of this Report matters; the object is not kept.
        new Report(BranchUpdateFillInformationActivity_.class, "私营分支机构", "09", "10");
        // PRAC_PERSON_NUM is what the cooperative staff page returns as the total.
        assertEquals("3", blank(NewCooperaEssential3rdActivity_.class, R.id.PRAC_PERSON_NUM, "3", R.id.FARMER_NUM, "2",
                R.id.ADD_NUM, "1", R.id.EXIT_NUM, "0", R.id.WOM_EMP_NUM, "1", R.id.NZ_EMP_NUM, "3").getEmployeeStats().getTotal());
        assertEquals("4", blank(NewIndividualEssential2ndActivity_.class, R.id.total, "4", R.id.universityOperators, "1",
                R.id.universityEmployees, "1", R.id.retiredSoldierOperators, "0", R.id.retiredSoldierEmployees, "0",
                R.id.disabledOperators, "0", R.id.disabledEmployees, "0", R.id.rehiredOperators, "0",
                R.id.rehiredEmployees, "0").getEmployeeStats().getTotal());
        assertEquals("nz@example.cn", blank(NewNzEssential2ndActivity_.class, R.id.phoneNumber, "13800000006",
                R.id.email, "nz@example.cn").getContact().getEmail());
        assertEquals("coop@example.cn", blank(NewCooperaEssential2ndActivity_.class, R.id.phoneNumber, "13800000007",
                R.id.email, "coop@example.cn", R.id.address, "南京市江宁区").getContact().getEmail());
        assertEquals("5", blank(NewNonPrivateEssential3rdActivity_.class, R.id.total, "5", R.id.female, "2")
                .getEmployeeStats().getTotal());
        assertEquals("6", blank(NewNonBranchEssential3rdActivity_.class, R.id.total, "6", R.id.female, "3")
                .getEmployeeStats().getTotal());
        assertEquals("8", blank(NewNzBranchEssential3rdActivity_.class, R.id.PRAC_PERSON_NUM, "8", R.id.ADD_NUM, "2",
                R.id.EXIT_NUM, "0").getEmployeeStats().getTotal());

        // Called before each basic page that is started with an intent carrying no Corporation.
        Report.withoutCorporation();
        Activity basic = Report.start(NewBranchEssentialInformationActivity_.class, new Intent());
        Report.pick(basic, R.id.status, 1);
        // Item 1 of the status list shows 清算.
        assertEquals("清算", Report.text(basic, R.id.status));
        page(basic, R.id.contact, CONTACT);
        assertEquals("已填写", Report.text(basic, R.id.contact));

        Report.withoutCorporation();
        Activity nonBranch = Report.start(NewNonBranchEssentialInformationActivity_.class, new Intent());
        page(nonBranch, R.id.ll_contact, CONTACT);
        assertEquals("已填写", Report.text(nonBranch, R.id.contact));
    }
}
