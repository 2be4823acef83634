/*
 * Walks the SMS login from the login screen through the code screen and the fill notice to the
 * report list, then checks the JSGS preferences the login leaves. Two more tests check that a
 * wrong code keeps the user on the code screen and that an enterprise without a liaison is told to
 * register. The code is read back from the SMS the server records with sms(), and the stored token
 * is resolved to its enterprise through AnnualApi.corpOf, using a request built by token().
 */
package cn.gov.zenvimex.portal.annual;

import static cn.gov.zenvimex.portal.annual.Annual.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.jsqynb.AnnualActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.FillNoticeActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.LoginAnnualActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.VerificationCodeActivity_;
import standin.server.AnnualApi;
import standin.server.StubServer;

/** The liaison logs in with the enterprise code and ID number, then the SMS code, reads the notice and reaches the list. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginBySmsCodeOpensTheListAndIsKept() {
        String regNo = corp("08", "10");
        Activity login = start(LoginAnnualActivity_.class);
        set(login, R.id.regNo, regNo);
        set(login, R.id.liaison_cert_no, AGENT_ID);
        click(login, R.id.login_button);

        Activity code = next(login, VerificationCodeActivity_.class);
        // The mobile number made by corp has 11 digits and is masked to its first 3 and last 4, so
        // 13812345678 shows as 138****5678.
        assertEquals(mobile(regNo).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"), text(code, R.id.phone));
        set(code, R.id.liaison_cert_no, sms(mobile(regNo)));
        click(code, R.id.tx_title_right);

        Activity notice = next(code, FillNoticeActivity_.class);
        WebView web = notice.findViewById(R.id.webview);
        // The notice arrives through loadDataWithBaseURL once the server answers, so the test
        // waits for Robolectric to record that call.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("年报填报须知"));
        // Robolectric's WebView renders nothing, so the client's onPageFinished is invoked by hand
        // before the notice screen is left.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        click(notice, R.id.tx_title_left);
        dialog();
        confirm();
        Activity list = next(notice, AnnualActivity_.class);
        assertEquals("主体名称：" + AnnualApi.start().corp(regNo).getString("name"), text(list, R.id.corpName));

        // what the home page's annualReport handler reads to open the list directly next time
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals("私营公司", prefs().getString("EnterpriseType", ""));
        // The stored expiry must lie more than six days ahead of now.
        assertTrue(Long.parseLong(prefs().getString("EXPIRY", "0")) > System.currentTimeMillis() + 6 * 24 * 3600000L);
        // The stored token must resolve on the server to this enterprise's register number.
        assertEquals(regNo, AnnualApi.start().corpOf(token(prefs().getString("ACCESS_TOKEN", ""))));
    }

    /**
     * Wraps the token as the access_token query parameter of a request, the form in which corpOf
     * reads it.
     */
    static StubServer.Req token(String token) {
        StubServer.Req r = new StubServer.Req();
        r.query.put("access_token", token);
        return r;
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        String regNo = corp("08", "10");
        Activity login = start(LoginAnnualActivity_.class);
        set(login, R.id.regNo, regNo);
        set(login, R.id.liaison_cert_no, AGENT_ID);
        click(login, R.id.login_button);
        Activity code = next(login, VerificationCodeActivity_.class);
        set(code, R.id.liaison_cert_no, "000000".equals(sms(mobile(regNo))) ? "111111" : "000000");
        click(code, R.id.tx_title_right);
        assertEquals("短信验证码错误", dialog());
        // No screen was started and no login was kept, so the user stays on the code screen.
        assertEquals(null, shadowOf(code).getNextStartedActivity());
        assertTrue(!prefs().getBoolean("isLogin", false));
    }

    @Test
    public void anUnregisteredEnterpriseIsToldToRegister() {
        String regNo = corp("08", "10");
        AnnualApi.start().corp(regNo).remove("agent");
        Activity login = start(LoginAnnualActivity_.class);
        set(login, R.id.regNo, regNo);
        set(login, R.id.liaison_cert_no, AGENT_ID);
        click(login, R.id.login_button);
        // A login without a liaison on the record is stopped with a dialog, not a move to the code
        // screen.
        assertEquals("企业未注册，请注册！", dialog());
    }
}
