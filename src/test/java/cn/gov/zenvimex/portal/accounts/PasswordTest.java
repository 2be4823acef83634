/*
 * Tests both ways of changing a password: reset through the forgotten-password SMS flow, and
 * change from the safety center using the old password. Each test ends by asking logsIn about the
 * old password and then the new one. logsIn rebuilds a clean login screen each time and reports
 * whether the home was started. The server record must hold the MD5 of the new password.
 */
package cn.gov.zenvimex.portal.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.HomeActivity_;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.activity.SafetyCenterActivity_;
import cn.gov.zenvimex.portal.activity.UPdatePasswordActivity_;
import cn.gov.zenvimex.portal.activity.forget.ForgetPwd1stActivity_;
import cn.gov.zenvimex.portal.activity.forget.ForgetPwd2ndActivity_;
import cn.gov.zenvimex.portal.activity.forget.ForgetPwdSuccessActivity_;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.MD5;
import standin.server.PortalApi;

/** 忘记密码 (reset by SMS code) and 修改密码 (from the safety center): afterwards only the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private PortalApi api;
    private String mobile;

    @Before
    public void setUp() {
        api = Acc.api();
        mobile = Acc.mobile();
        // The old password that both tests must later see rejected.
        api.addUser(mobile, MD5.stringMD5("oldpass1"), "赵六", "320102199001011232");
    }

    /** Logs in on the login screen and tells whether the home opened. */
    private boolean logsIn(String password) {
        // a fresh start of the app: Robolectric keeps finished screens in the stack, which LoginActivity counts
        ActivityStack.getInstance().finishAllActivity();
        // An empty token, as logout leaves it, gives every login attempt the same starting prefs.
        Acc.prefs().edit().putString("access_token", "").commit();
        // Clearing toasts stops a wrong-password toast from an earlier call from satisfying the
        // wait below straight away.
        ShadowToast.reset();
        LoginActivity_ a = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        Acc.type(a, R.id.username, mobile);
        Acc.type(a, R.id.passpwd, password);
        Acc.click(a, R.id.login_button);
        // Either outcome ends the wait: a started activity, or the wrong-password toast.
        Acc.until(() -> shadowOf(a).peekNextStartedActivity() != null || "用户密码不正确".equals(Acc.toast()));
        Intent next = shadowOf(a).getNextStartedActivity();
        // get consumes the intent. The result is true only when the started activity is the home,
        // and false for no intent or any other screen.
        return next != null && HomeActivity_.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void resetBySmsCode() {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        Acc.click(login, R.id.layout_forget);
        ForgetPwd1stActivity_ first = Acc.next(login, ForgetPwd1stActivity_.class);
        Acc.type(first, R.id.edit_phone, mobile);
        Acc.click(first, R.id.reset_send);
        // The code is requested with type "2" and read back from the server once it has been
        // issued.
        Acc.until(() -> api.smsCode(mobile, "2") != null);
        Acc.type(first, R.id.input_msg_code, api.smsCode(mobile, "2"));
        Acc.click(first, R.id.next_layout);
        ForgetPwd2ndActivity_ second = Acc.next(first, ForgetPwd2ndActivity_.class);
        Acc.type(second, R.id.psw_val, "newpass1");
        // The two entries differ, which triggers the pwd_waring toast. Only the confirmation is
        // retyped afterwards.
        Acc.type(second, R.id.again_pwd_val, "newpass2");
        Acc.click(second, R.id.next_layout);
        assertEquals(second.getString(R.string.pwd_waring), Acc.toast());
        Acc.type(second, R.id.again_pwd_val, "newpass1");
        Acc.click(second, R.id.next_layout);
        Acc.next(second, ForgetPwdSuccessActivity_.class);
        assertEquals(MD5.stringMD5("newpass1"), api.byMobile(mobile).get("password"));
        // The old password is tried first, so the successful login comes last and leaves no home
        // open for the next attempt.
        assertEquals(false, logsIn("oldpass1"));
        assertEquals(true, logsIn("newpass1"));
    }

    @Test
    public void changeFromTheSafetyCenter() {
        Acc.session(api, mobile, "赵六", "320102199001011232");
        SafetyCenterActivity_ safety = Acc.start(SafetyCenterActivity_.class, new Intent());
        Acc.click(safety, R.id.layout_update_pwd);
        UPdatePasswordActivity_ change = Acc.next(safety, UPdatePasswordActivity_.class);
        // Sending a wrong old password makes the server answer 原密码错误 and leaves the password
        // unchanged.
        Acc.type(change, R.id.login_oldpassword, "wrongpw1");
        Acc.type(change, R.id.login_newpassword, "newpass9");
        Acc.type(change, R.id.login_newpassword2, "newpass9");
        Acc.right(change);
        Acc.until(() -> "原密码错误".equals(Acc.toast()));
        Acc.type(change, R.id.login_oldpassword, "oldpass1");
        Acc.right(change);
        // After a successful change the app returns to login instead of staying in the session.
        Acc.next(change, LoginActivity_.class);
        assertEquals(MD5.stringMD5("newpass9"), api.byMobile(mobile).get("password"));
        assertEquals(false, logsIn("oldpass1"));
        assertEquals(true, logsIn("newpass9"));
    }
}
