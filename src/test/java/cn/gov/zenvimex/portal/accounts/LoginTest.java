/*
 * Tests login against the PortalApi. setUp registers a user whose password is stored as an MD5
 * hash, and the login helper fills in and submits the login form. The tests check the happy path:
 * home opens, the token maps back to the user, and the name and expiry are stored. They also check
 * the wrong-password toast, the SMS-code login used when the server records a different device,
 * and an expired token that sends an open screen back to login. req builds the minimal request
 * that the api's userOf reads a token from.
 */
package cn.gov.zenvimex.portal.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.DeviceChangeLoginActivity_;
import cn.gov.zenvimex.portal.activity.HomeActivity_;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.activity.PersonInfoActivity_;
import cn.gov.zenvimex.portal.util.MD5;
import standin.server.PortalApi;

/** 登录: user/auth with the MD5 password, the SMS login on a new device, and the way back in after a session ends. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private PortalApi api;
    private String mobile;

    @Before
    public void setUp() {
        api = Acc.api();
        mobile = Acc.mobile();
        // The server keeps the MD5 of the password, so the login screen has to hash what is typed
        // before it can match.
        api.addUser(mobile, MD5.stringMD5("secret12"), "李四", "110101198003070017");
    }

    /**
     * Builds LoginActivity_ through its full lifecycle with setup(), then types and submits. It
     * returns right away, so callers wait for the outcome themselves.
     */
    private LoginActivity_ login(String password) {
        LoginActivity_ a = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        Acc.type(a, R.id.username, mobile);
        Acc.type(a, R.id.passpwd, password);
        Acc.click(a, R.id.login_button);
        return a;
    }

    @Test
    public void opensTheHomeAndStoresTheUser() {
        LoginActivity_ a = login("secret12");
        HomeActivity_ home = Acc.next(a, HomeActivity_.class);
        String token = Acc.prefs().getString("access_token", "");
        // The stored token, wrapped by req, must resolve on the server to the same identifier the
        // user record holds.
        assertEquals(api.byMobile(mobile).get("identifier"), api.userOf(req(token)));
        assertEquals("李四", Acc.prefs().getString("name", ""));
        // Expiry is stored as a string of epoch milliseconds. The default "0" would fail, so the
        // key must exist and lie in the future.
        assertTrue(Long.parseLong(Acc.prefs().getString("expiry", "0")) > System.currentTimeMillis());
        assertTrue(a.isFinishing());
        assertNotNull(home.findViewById(R.id.viewPager));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity_ a = login("secret13");
        Acc.until(() -> "用户密码不正确".equals(Acc.toast()));
        // peek does not consume the intent; a null result means the login started nothing.
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertEquals("", Acc.prefs().getString("access_token", ""));
    }

    @Test
    public void anotherDeviceLogsInWithAnSmsCode() {
        Map<String, Object> u = api.byMobile(mobile);
        // A deviceId on the server that differs from this device makes the login ask for
        // confirmation and switch to SMS login.
        u.put("deviceId", "the-first-phone");
        LoginActivity_ a = login("secret12");
        Acc.until(() -> Acc.dialogTitle().contains("设备"));
        Acc.confirm();
        DeviceChangeLoginActivity_ sms = Acc.next(a, DeviceChangeLoginActivity_.class);
        assertEquals(mobile, ((TextView) sms.findViewById(R.id.username)).getText().toString());
        Acc.until(() -> api.smsCode(mobile, "3") != null);
        // A code that is certainly wrong is typed first: "111111" if the real code happens to be
        // "000000", otherwise "000000".
        Acc.type(sms, R.id.input_msg_code, "000000".equals(api.smsCode(mobile, "3")) ? "111111" : "000000");
        Acc.click(sms, R.id.next_layout);
        Acc.until(() -> "验证码错误".equals(Acc.toast()));
        Acc.type(sms, R.id.input_msg_code, api.smsCode(mobile, "3"));
        Acc.click(sms, R.id.next_layout);
        Acc.next(sms, HomeActivity_.class);
        assertTrue(api.userOf(req(Acc.prefs().getString("access_token", ""))) != null);
        // A successful SMS login replaces the recorded device.
        assertTrue(!"the-first-phone".equals(u.get("deviceId")));
    }

    @Test
    public void anExpiredSessionLeadsBackToLogin() {
        Acc.session(api, mobile, "李四", "110101198003070017");
        String token = Acc.prefs().getString("access_token", "");
        // Element 0 of the token's expiry array is set to one millisecond ago, so the server
        // treats the token as expired on its next use.
        api.tokenExpiry.get(token)[0] = System.currentTimeMillis() - 1;
        PersonInfoActivity_ info = Acc.start(PersonInfoActivity_.class, new Intent());
        // As in the logout check, the default "x" means this waits until the key has been written
        // as empty, not merely removed.
        Acc.until(() -> "".equals(Acc.prefs().getString("access_token", "x")));
        Acc.confirm();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Puts only access_token into the query, which is all that userOf needs here to find the user.
     */
    static standin.server.StubServer.Req req(String token) {
        standin.server.StubServer.Req r = new standin.server.StubServer.Req();
        r.query.put("access_token", token);
        return r;
    }
}
