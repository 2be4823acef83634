/*
 * Drives the login and signing screens against the server once the app holds a licence or
 * certificate. Each login goes through LicTest.logIn, which waits for the SafeVerifyLogin screen's
 * ResultBundle. A wrong PIN must come back with a PIN error in info; the right one must bring code
 * 0 and the holder's identity. Signing requests are pushed by the server after a company login and
 * answered in AuthorizeSignActivity. Their outcome is checked both in the dialog and in the
 * server's record. The person login must also neither print nor log the ID card number or the
 * certificate.
 */
package com.quavovia.businessmodule.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.quavovia.businessmodule.LicTest;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.login.enterpriselogin.EnterpriseLoginActivity;
import com.quavovia.businessmodule.login.personlogin.PersonLoginActivity;
import com.quavovia.businessmodule.main.electronicsignature.AuthorizeSignActivity;
import com.quavovia.businessmodule.utils.CommConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The enterprise and person login screens sign with the licence and the certificate the app downloaded. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends LicTest {

    @Before
    public void setUp() {
        phone();
    }

    @Test
    public void enterpriseLoginWithTheDownloadedLicence() throws Exception {
        assertEquals("0", download(ORG, NAME, "123456").getString("errorCode"));
        EnterpriseLoginActivity screen = Robolectric.buildActivity(EnterpriseLoginActivity.class,
                with(EnterpriseLoginActivity.class, bundle("returnPath", RETURN))).setup().get();
        Class<? extends Activity> wait = com.quavovia.businessmodule.login.enterpriselogin.safecore.SafeVerifyLogin.class;
        // The same screen takes the wrong PIN and then the right one, so a refusal must leave it
        // usable.
        String refused = logIn(screen, "654321", wait).getString("info");
        assertTrue(refused, refused.contains("PIN码错误"));
        Bundle ok = logIn(screen, "123456", wait);
        // The info text is the assertion message, shown only when the code isn't 0.
        assertEquals(ok.getString("info"), "0", ok.getString("code"));
        assertEquals(ORG, ok.getString("societyCode"));
    }

    /** Downloads the certificate of 赵六 with ID card id and fills in the person login screen with his name, ID card and phone. */
    private PersonLoginActivity personLogin(String id) {
        // The certificate for id is downloaded first. The fields are then filled with the same
        // name, ID card and phone it was downloaded with.
        downloadCert("赵六", id, "13500000000");
        PersonLoginActivity screen = Robolectric.buildActivity(PersonLoginActivity.class,
                with(PersonLoginActivity.class, bundle("returnPath", RETURN))).setup().get();
        ((EditText) screen.findViewById(R.id.loginName)).setText("赵六");
        ((EditText) screen.findViewById(R.id.loginIDCard)).setText(id);
        ((EditText) screen.findViewById(R.id.loginPhoneNum)).setText("13500000000");
        return screen;
    }

    @Test
    public void personLoginWithTheDownloadedCertificate() {
        PersonLoginActivity screen = personLogin("320102199404041111");
        Class<? extends Activity> wait = com.quavovia.businessmodule.login.personlogin.safecore.SafeVerifyLogin.class;
        String refused = logIn(screen, "654321", wait).getString("info");
        assertTrue(refused, refused.contains("PIN码错误"));
        // System.out is swapped for a buffer only around the successful login and restored in
        // finally. ShadowLog is cleared just before, so only that login's log lines are checked.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        ShadowLog.clear();
        Bundle ok;
        try {
            ok = logIn(screen, "123456", wait);
        } finally {
            System.setOut(out);
        }
        assertEquals(ok.getString("info"), "0", ok.getString("code"));
        assertEquals("320102199404041111", ok.getString("userIDCard"));
        StringBuilder logged = new StringBuilder(printed.toString());
        // HttpClient's wire trace is debug-level, which a device does not keep by default.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.type >= Log.INFO) logged.append(item.msg).append('\n');
        // Fails, showing everything captured, if the ID card number or CommConstant.cert appears
        // in the printed output or in the INFO-and-above logs.
        assertFalse(logged.toString(), logged.indexOf("320102199404041111") >= 0 || logged.indexOf(CommConstant.cert) >= 0);
    }

    @Test
    public void personLoginThatTheImServerRefusesIsAFailure() {
        PersonLoginActivity screen = personLogin("320102199505052222");
        imRefusesLogins(() -> {
            Bundle r = logIn(screen, "123456", com.quavovia.businessmodule.login.personlogin.safecore.SafeVerifyLogin.class);
            // The PIN is right, yet the result must be code 10012 while the IM server refuses the
            // login.
            assertEquals(r.getString("info"), "10012", r.getString("code"));
        });
    }

    /** Downloads the licence, logs the company in and pushes a signing request; returns its random. */
    private String pushSignAfterLogIn() throws Exception {
        assertEquals("0", download(ORG, NAME, "123456").getString("errorCode"));
        EnterpriseLoginActivity screen = Robolectric.buildActivity(EnterpriseLoginActivity.class,
                with(EnterpriseLoginActivity.class, bundle("returnPath", RETURN))).setup().get();
        // The company login must succeed before the push.
        assertEquals("0", logIn(screen, "123456", com.quavovia.businessmodule.login.enterpriselogin.safecore.SafeVerifyLogin.class).getString("code"));
        // The server pushes a request for business E1001 with an XML body and a title. It returns
        // the random that keys signRequests.
        String random = server.pushSign("E1001", ORG, "<apply><org>" + ORG + "</org></apply>", "设立登记申请书");
        // The app opens the signing screen by itself after the push. The application's queue is
        // peeked, which leaves the intent for the caller.
        idle(() -> shadowOf(app).peekNextStartedActivity() != null);
        return random;
    }

    @Test
    public void pushedSigningRequestIsSignedWithTheLicence() throws Exception {
        String random = pushSignAfterLogIn();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthorizeSignActivity.class.getName(), i.getComponent().getClassName());
        AuthorizeSignActivity sign = Robolectric.buildActivity(AuthorizeSignActivity.class, i).setup().get();
        ((EditText) sign.findViewById(R.id.tv_pin)).setText("654321");
        AlertDialog refused = dialogAfter(() -> sign.findViewById(R.id.confirmBtn).performClick());
        assertTrue(String.valueOf(shadowOf(refused).getMessage()), String.valueOf(shadowOf(refused).getMessage()).contains("PIN码错误"));
        // A wrong PIN must not change the request on the server; its status stays wait.
        assertEquals("wait", server.signRequests.get(random).optString("status"));
        ((EditText) sign.findViewById(R.id.tv_pin)).setText("123456");
        AlertDialog signed = dialogAfter(() -> sign.findViewById(R.id.confirmBtn).performClick());
        assertEquals("签名成功", String.valueOf(shadowOf(signed).getMessage()));
        assertEquals("signed", server.signRequests.get(random).optString("status"));
    }

    @Test
    public void cancelledSigningRequestLeavesNoSpinner() throws Exception {
        pushSignAfterLogIn();
        AuthorizeSignActivity sign = Robolectric.buildActivity(AuthorizeSignActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Cancelling must end in a dialog whose message starts with 签名失败.
        AlertDialog failed = dialogAfter(() -> sign.findViewById(R.id.cancelBtn).performClick());
        assertTrue(String.valueOf(shadowOf(failed).getMessage()).startsWith("签名失败"));
        // Among all dialogs shown, no progress dialog may still be showing once the cancel's
        // failure dialog is up.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }
}
