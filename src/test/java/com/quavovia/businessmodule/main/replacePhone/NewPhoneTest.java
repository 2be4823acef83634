/*
 * Robolectric tests of screens that these tests open directly, on the fake server from LicTest.
 * The main test downloads ORG2's licence and reads the unique code that the replace-phone screen
 * shows. It then sets a new ANDROID_ID to act as a second device and enters that code on
 * ReplacePhoneDownloadActivity. From there it follows the info and success screens back to RETURN,
 * checks that the server recorded the new and old device ids, and finally logs in with the
 * enterprise PIN. Two other tests check refusals: an unknown code gives a failure toast and starts
 * nothing, and a person login for an identity with no certificate gives a non-"0" code.
 */
package com.quavovia.businessmodule.main.replacePhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovia.businessmodule.CompanyActivity;
import com.quavovia.businessmodule.LicTest;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.login.enterpriselogin.EnterpriseLoginActivity;
import com.quavovia.businessmodule.login.enterpriselogin.safecore.SafeVerifyLogin;
import com.quavovia.businessmodule.login.personlogin.PersonLoginActivity;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseSuccessActivity;
import com.quavovia.businessmodule.main.downloadlicense.downloaded.DownloadedLicenseInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens nothing in the app opens: the new phone's half of replace phone, enterprise and person login. */
@RunWith(RobolectricTestRunner.class)
public class NewPhoneTest extends LicTest {

    /** A company of its own, as the licence leaves the test phone here */
    static final String ORG2 = "91320100MA1MOVE02Z", NAME2 = "南京换机科技有限公司";

    /**
     * Runs before every test, so each test starts with ORG2 registered with its name, contact and
     * phone number.
     */
    @Before
    public void setUp() {
        phone();
        server.registerCompany(ORG2, NAME2, "孙八", "13300000000");
    }

    /** The old phone shows the code (company menu, replace phone); returns it. */
    private String codeOnTheOldPhone() throws Exception {
        // The PIN "123456" set here is the same one typed on the enterprise login screen later. A
        // non-"0" errorCode stops the test before any screen is built.
        assertEquals("0", download(ORG2, NAME2, "123456").getString("errorCode"));
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class,
                with(CompanyActivity.class, bundle("companyName", NAME2, "companyCode", ORG2, "returnPath", RETURN))).setup().get();
        company.findViewById(R.id.replacePhone).performClick();
        // next(company) is the intent that the replacePhone click started, so ReplacePhoneActivity
        // gets the company extras the app itself passes.
        TextView code = Robolectric.buildActivity(ReplacePhoneActivity.class, next(company)).setup().get().findViewById(R.id.tv_uniqueCode);
        // The code is filled in asynchronously, so the wait continues until the text is non-empty.
        idle(() -> code.getText().length() > 0);
        // Every non-digit is removed. A shown text such as "12 34 56" becomes "123456", which is
        // what the code field is given.
        return code.getText().toString().replaceAll("\\D", "");
    }

    @Test
    public void newPhoneTakesOverTheLicenceAndLogsInWithIt() throws Exception {
        String code = codeOnTheOldPhone();
        // Must differ from the id checked as oldMobileIdentify, or the takeover could not be told
        // apart from the original download.
        String newPhone = "9f8e7d6c5b4a3928";
        // Later reads of ANDROID_ID through Robolectric's content resolver return newPhone, so the
        // steps below run as the new device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, newPhone);
        BasePath.returnPath = RETURN; // as the licence list sets it when the module is entered
        // Built without an intent, unlike the other screens here, so it takes no extras.
        ReplacePhoneDownloadActivity r = Robolectric.buildActivity(ReplacePhoneDownloadActivity.class).setup().get();
        ((EditText) r.findViewById(R.id.et_uniqueCode)).setText(code);
        r.findViewById(R.id.btn_verifyCode).performClick();
        // Verifying the code is asynchronous, and it succeeds only by starting the next screen.
        idle(() -> shadowOf(r).peekNextStartedActivity() != null);
        DownloadedLicenseInfoActivity info = Robolectric.buildActivity(DownloadedLicenseInfoActivity.class, next(r)).setup().get();
        assertEquals(NAME2, ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("执照更换手机", ((TextView) info.findViewById(R.id.tv_bussType)).getText().toString());
        // Starts the download for the new device. Its end is again marked only by a started
        // activity.
        info.findViewById(R.id.simbutton1).performClick();
        idle(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent done = next(info);
        assertEquals(DownloadLicenseSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(newPhone, server.licences.get(ORG2).getString("mobileIdentify"));
        // The server keeps the device id that the licence was downloaded with when it moves the
        // licence to newPhone.
        assertEquals("a1b2c3d4e5f60718", server.licences.get(ORG2).getString("oldMobileIdentify"));
        DownloadLicenseSuccessActivity ok = Robolectric.buildActivity(DownloadLicenseSuccessActivity.class, done).setup().get();
        // Going back from the success screen must hand a code "0" result to the returnPath class.
        ok.onBackPressed();
        Intent back = next(ok);
        assertEquals(RETURN, back.getComponent().getClassName());
        assertEquals("0", back.getBundleExtra("ResultBundle").getString("code"));

        EnterpriseLoginActivity login = Robolectric.buildActivity(EnterpriseLoginActivity.class,
                with(EnterpriseLoginActivity.class, bundle("returnPath", RETURN))).setup().get();
        // The company name is already filled in from the licence now on this device, so only the
        // PIN is typed.
        assertEquals(NAME2, ((TextView) login.findViewById(R.id.loginName)).getText().toString());
        ((EditText) login.findViewById(R.id.loginPin)).setText("123456");
        login.findViewById(R.id.qylogin).performClick();
        SafeVerifyLogin wait = Robolectric.buildActivity(SafeVerifyLogin.class, next(login)).setup().get();
        idle(() -> shadowOf(wait).peekNextStartedActivity() != null);
        Bundle result = next(wait).getBundleExtra("ResultBundle");
        // The server's info text is the assertion message, so a failed login shows why.
        assertEquals(result.getString("info"), "0", result.getString("code"));
        assertEquals("登录成功", toast());
        assertEquals(ORG2, result.getString("societyCode"));
    }

    /**
     * No code was ever issued here, because codeOnTheOldPhone is not called, so "000000" matches
     * nothing.
     */
    @Test
    public void unknownCodeIsRefused() {
        ReplacePhoneDownloadActivity r = Robolectric.buildActivity(ReplacePhoneDownloadActivity.class).setup().get();
        ((EditText) r.findViewById(R.id.et_uniqueCode)).setText("000000");
        r.findViewById(R.id.btn_verifyCode).performClick();
        // Waits for any toast with the failure prefix, then checks the exact reason and that no
        // screen was started.
        idle(() -> String.valueOf(toast()).startsWith("执照更换手机失败"));
        assertEquals("执照更换手机失败，验证码无效", toast());
        assertEquals(null, shadowOf(r).peekNextStartedActivity());
    }

    @Test
    public void personLoginWithoutACertificateIsRefused() {
        PersonLoginActivity login = Robolectric.buildActivity(PersonLoginActivity.class,
                with(PersonLoginActivity.class, bundle("returnPath", RETURN))).setup().get();
        ((EditText) login.findViewById(R.id.loginName)).setText("钱七");
        ((EditText) login.findViewById(R.id.loginIDCard)).setText("320102199404044444");
        ((EditText) login.findViewById(R.id.loginPhoneNum)).setText("13400000000");
        ((EditText) login.findViewById(R.id.loginPin)).setText("123456");
        login.findViewById(R.id.qylogin).performClick();
        // This is the personlogin package's SafeVerifyLogin; the enterprise one of the same name
        // is imported, hence the full name.
        com.quavovia.businessmodule.login.personlogin.safecore.SafeVerifyLogin wait = Robolectric.buildActivity(
                com.quavovia.businessmodule.login.personlogin.safecore.SafeVerifyLogin.class, next(login)).setup().get();
        idle(() -> shadowOf(wait).peekNextStartedActivity() != null);
        assertEquals("登录失败", toast());
        Bundle result = next(wait).getBundleExtra("ResultBundle");
        // The code is the message, so an unexpected "0" is shown on failure.
        assertTrue(result.getString("code"), !"0".equals(result.getString("code")));
    }
}
