/*
 * Tests registering and changing a liaison on the login, register, change and account screens,
 * checking both the screens' messages and the agent record that AnnualApi keeps for the
 * enterprise. Screens are chained with next, which takes the intent the previous screen started,
 * checks its class and builds that activity, so each test follows the app's real navigation order.
 * result hands a picker's result back to the screen that opened it. Tests that need an
 * unregistered enterprise remove the seeded agent first, and tests on screens reached after login
 * call loggedIn to fill the JSGS preferences those screens read.
 */
package cn.gov.zenvimex.portal.annual;

import static cn.gov.zenvimex.portal.annual.Annual.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.AboutAnnualActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.ChangeLiaisonActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.ChangeLiaisonManActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.LoginAnnualActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.PersonActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.RegisterAnnualActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.SelectActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.VerificationCodeActivity_;
import standin.server.AnnualApi;

/** Registering a liaison, changing it before and after login, the account screen, logging out. */
@RunWith(RobolectricTestRunner.class)
public class LiaisonTest {

    /** Opens ChangeLiaisonManActivity on its own and submits 赵六 as the liaison, with the given legal representative. */
    private static void changeLiaison(String legalName, String liaisonCertNo) {
        // The register number is never typed on this screen, so it must come from the stored
        // login; callers run loggedIn first.
        Activity change = start(ChangeLiaisonManActivity_.class);
        set(change, R.id.oper_man_name, legalName);
        set(change, R.id.oper_man_ident_no, LEGAL_ID);
        set(change, R.id.liaison_man, "赵六");
        set(change, R.id.liaison_cert_no, liaisonCertNo);
        set(change, R.id.liaison_phone, "13700000003");
        // The outcome shows as a CustomDialog, which the callers read with dialog().
        click(change, R.id.tx_title_right);
    }

    @Test
    public void aRegisteredLiaisonCanLogIn() {
        String regNo = corp("08", "10");
        // With no agent on the record the enterprise counts as unregistered, which is what the
        // register screen needs.
        AnnualApi.start().corp(regNo).remove("agent");
        Activity login = start(LoginAnnualActivity_.class);
        click(login, R.id.register_button);
        Activity reg = next(login, RegisterAnnualActivity_.class);
        set(reg, R.id.regNo, regNo);
        set(reg, R.id.oper_man_name, LEGAL);
        set(reg, R.id.oper_man_ident_no, LEGAL_ID);
        set(reg, R.id.liaison_man, "王五");
        set(reg, R.id.liaison_cert_no, "E12345678");
        set(reg, R.id.liaison_phone, "13912345678");
        // layout_zjlx opens the certificate-type picker; next fails if any other screen was
        // started.
        click(reg, R.id.layout_zjlx);
        Activity pick = next(reg, SelectActivity_.class);
        ListView list = pick.findViewById(R.id.select_type_list);
        // Only the position is used here; the view argument is null and the id is 1.
        list.performItemClick(null, 1, 1);
        // Robolectric does not return results by itself, so result() passes the picker's result
        // code and intent to the register screen.
        result(pick, reg);
        assertEquals("护照", text(reg, R.id.liaison_cert_type));
        // With the type set to 护照, E12345678 is submitted as a passport number and is not given
        // the ID-card check.
        click(reg, R.id.tx_title_right);

        // A successful registration goes back to the login screen with the register number already
        // filled in.
        Activity back = next(reg, LoginAnnualActivity_.class);
        JSONObject agent = AnnualApi.start().corp(regNo).getJSONObject("agent");
        assertEquals("王五", agent.getString("name"));
        assertEquals("13912345678", agent.getString("mobile"));
        assertEquals(regNo, text(back, R.id.regNo));
        set(back, R.id.liaison_cert_no, "E12345678");
        click(back, R.id.login_button);
        next(back, VerificationCodeActivity_.class);
        // The register-then-login path ends when an SMS code is sent to the new liaison's mobile;
        // sms() waits for it and keeps the first six digits.
        assertEquals(6, sms("13912345678").length());
    }

    @Test
    public void anIdCardNumberIsCheckedBeforeRegistering() {
        String regNo = corp("08", "10");
        AnnualApi.start().corp(regNo).remove("agent");
        Activity reg = start(RegisterAnnualActivity_.class);
        set(reg, R.id.regNo, regNo);
        set(reg, R.id.oper_man_name, LEGAL);
        set(reg, R.id.oper_man_ident_no, LEGAL_ID);
        set(reg, R.id.liaison_man, "王五");
        set(reg, R.id.liaison_cert_no, "320102199002022346");
        set(reg, R.id.liaison_phone, "13912345678");
        click(reg, R.id.tx_title_right);
        assertEquals("身份证号码校验位错误，请核对", ShadowToast.getTextOfLatestToast());
        // The agent stays absent, so the rejected number never reached the server as a
        // registration.
        assertNull(AnnualApi.start().corp(regNo).get("agent"));
    }

    @Test
    public void theLiaisonIsChangedBeforeLogin() {
        String regNo = corp("08", "10");
        // The old liaison's mobile must match what the server holds, so it is read back from the
        // server rather than typed.
        String old = mobile(regNo);
        Activity login = start(LoginAnnualActivity_.class);
        click(login, R.id.change_liaison);
        Activity change = next(login, ChangeLiaisonActivity_.class);
        set(change, R.id.regNo, regNo);
        set(change, R.id.oper_man_name, LEGAL);
        set(change, R.id.oper_man_ident_no, LEGAL_ID);
        set(change, R.id.old_liaison_man, AGENT);
        set(change, R.id.old_liaison_cert_no, AGENT_ID);
        set(change, R.id.old_liaison_phone, old);
        set(change, R.id.liaison_man, "赵六");
        set(change, R.id.liaison_cert_no, "11010519491231002X");
        set(change, R.id.liaison_phone, "13700000002");
        click(change, R.id.tx_title_right);
        next(change, LoginAnnualActivity_.class);
        // The change is stored on both sides, in the server's agent record and in the local
        // LIAISON_MAN preference.
        assertEquals("11010519491231002X", AnnualApi.start().corp(regNo).getJSONObject("agent").getString("idNumber"));
        assertEquals("赵六", prefs().getString("LIAISON_MAN", ""));
    }

    @Test
    public void theLiaisonIsChangedFromTheAccountScreen() {
        String regNo = corp("08", "10");
        loggedIn(regNo, "私营公司", 600);
        Activity person = start(PersonActivity_.class);
        // The account screen shows values from the login that loggedIn stored.
        assertEquals(AGENT, text(person, R.id.LIAISON_MAN));
        assertEquals("私营公司", text(person, R.id.EnterpriseType));
        click(person, R.id.layout_change);
        Activity change = next(person, ChangeLiaisonManActivity_.class);
        // Opened from the account screen, the change screen already shows the logged-in register
        // number.
        assertEquals(regNo, text(change, R.id.regNo));
        set(change, R.id.oper_man_name, LEGAL);
        set(change, R.id.oper_man_ident_no, LEGAL_ID);
        set(change, R.id.liaison_man, "赵六");
        set(change, R.id.liaison_cert_no, "11010519491231002X");
        set(change, R.id.liaison_phone, "13700000003");
        click(change, R.id.tx_title_right);
        // After the change the app returns to the login screen.
        next(change, LoginAnnualActivity_.class);
        assertEquals("13700000003", AnnualApi.start().corp(regNo).getJSONObject("agent").getString("mobile"));
    }

    @Test
    public void anIdCardNumberIsCheckedBeforeChangingTheLiaison() {
        String regNo = corp("08", "10");
        loggedIn(regNo, "私营公司", 600);
        changeLiaison(LEGAL, "320102199002022346");
        // On this screen the ID check is reported in a dialog, whereas the register screen uses a
        // toast.
        assertEquals("身份证号码校验位错误，请核对", dialog());
        assertEquals(AGENT, AnnualApi.start().corp(regNo).getJSONObject("agent").getString("name"));
    }

    @Test
    public void aWrongLegalRepresentativeKeepsTheLiaison() {
        String regNo = corp("08", "10");
        loggedIn(regNo, "私营公司", 600);
        // Every field is valid except the legal representative's name, so only the server's check
        // can refuse the change.
        changeLiaison("张四", "11010519491231002X");
        assertEquals("您输入的企业注册信息/原联络员信息有误，请重新输入！", dialog());
        assertEquals(AGENT, AnnualApi.start().corp(regNo).getJSONObject("agent").getString("name"));
    }

    @Test
    public void logoutClearsTheLoginAndAboutOpens() {
        String regNo = corp("08", "10");
        loggedIn(regNo, "私营公司", 600);
        Activity person = start(PersonActivity_.class);
        click(person, R.id.layout_about);
        // The about screen is built from the intent; the account screen stays alive for the logout
        // click below.
        Activity about = next(person, AboutAnnualActivity_.class);
        assertEquals("关于", text(about, R.id.tx_title_center));
        click(person, R.id.layout_logout);
        assertEquals(person.getString(R.string.logout), dialog());
        confirm();
        next(person, LoginAnnualActivity_.class);
        // The defaults are the opposite of the expected values (true and "x"), so these asserts
        // fail if logout removed the keys instead of setting isLogin to false and the token to "".
        assertFalse(prefs().getBoolean("isLogin", true));
        assertEquals("", prefs().getString("ACCESS_TOKEN", "x"));
    }
}
