/*
 * Robolectric tests for approving a PC login by scanning its QR code from the company menu. setUp
 * gives every test a phone that holds ORG's licence under PIN 123456. scanFromCompanyMenu then
 * drives the path from the menu's scanner button, through the capture screen, back to the menu and
 * on to AuthorizeLogin. Each test types a PIN, or refuses the camera, and then checks the toast or
 * dialog and the session status recorded in the fake server's qrLogins. The last test checks that
 * the scanner screen asks for the camera permission and waits for the answer.
 */
package com.quavovia.businessmodule.main.authorizelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.quavovia.businessmodule.CompanyActivity;
import com.quavovia.businessmodule.LicTest;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.main.scanlogin.ScanCodeLogin;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest extends LicTest {

    @Before
    public void setUp() throws Exception {
        // The download must answer errorCode "0", so 123456 is the correct PIN in every test below
        // and any other PIN, such as 000000, is a wrong one.
        phone();
        assertEquals("0", download(ORG, NAME, "123456").getString("errorCode"));
    }

    /** Scans the PC page's QR code from the company menu and returns the login screen it opens. */
    private AuthorizeLogin scanFromCompanyMenu(String qr) {
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class,
                with(CompanyActivity.class, bundle("companyName", NAME, "companyCode", ORG, "returnPath", RETURN))).setup().get();
        company.findViewById(R.id.scanner_action).performClick();
        // The capture intent is kept, because the same object is handed back to receiveResult
        // below so that the company menu sees an answer to its own request.
        Intent scan = next(company);
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The code is typed into the capture screen's text field instead of being read from a
        // camera frame. The view at index 1 of the same parent submits it, so this helper depends
        // on that layout order.
        camera.codeText.setText(qr);
        ((android.view.ViewGroup) camera.codeText.getParent()).getChildAt(1).performClick();
        // Robolectric does not pass results between activities built separately, so the camera's
        // result code and intent are delivered to the company menu by hand. Only then does the
        // menu start AuthorizeLogin.
        shadowOf(company).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Intent login = next(company);
        assertEquals(AuthorizeLogin.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(AuthorizeLogin.class, login).setup().get();
    }

    private static String random(String qr) {
        // The marker "random":" is 10 characters long, so the value starts 10 past it and runs to
        // the next quote. For example, {"random":"abc","t":1} has the marker at index 1, the value
        // starting at 11 and the quote at 14, which gives "abc".
        return qr.substring(qr.indexOf("\"random\":\"") + 10, qr.indexOf("\"", qr.indexOf("\"random\":\"") + 10));
    }

    @Test
    public void companyLoginAllowsThePcSession() {
        // The fake server records a waiting PC login and returns its QR text; the argument is the
        // system name the code carries.
        String qr = server.newLoginQr("全程电子化登记系统");
        AuthorizeLogin login = scanFromCompanyMenu(qr);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.confirmBtn).performClick();
        // The wait ends on the success toast. After it, the session must be marked allowed and the
        // screen must move on to the company menu.
        idle(() -> "登录成功".equals(toast()));
        assertEquals("登录成功", toast());
        assertEquals("allowed", server.qrLogins.get(random(qr)).optString("status"));
        assertEquals(CompanyActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void wrongPinLeavesThePcSessionWaiting() {
        String qr = server.newLoginQr("全程电子化登记系统");
        AuthorizeLogin login = scanFromCompanyMenu(qr);
        ((EditText) login.findViewById(R.id.et_password)).setText("000000");
        login.findViewById(R.id.confirmBtn).performClick();
        // ProgressDialog is a subclass of AlertDialog, so the wait skips the busy spinner and
        // stops at the first message dialog.
        idle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString(), shadowOf(d).getMessage().toString().contains("PIN码错误"));
        // A refused PIN sends no approval, so the PC session stays "wait".
        assertEquals("wait", server.qrLogins.get(random(qr)).optString("status"));
    }

    @Test
    public void loginThatTheImServerRefusesSaysWhy() {
        AuthorizeLogin login = scanFromCompanyMenu(server.newLoginQr("全程电子化登记系统"));
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        // The click runs while imRefusesLogins makes the IM side refuse. The error dialog must
        // start with code 10012 followed by the IM login failure line.
        imRefusesLogins(() -> {
            AlertDialog d = dialogAfter(() -> login.findViewById(R.id.confirmBtn).performClick());
            assertTrue(shadowOf(d).getMessage().toString(), shadowOf(d).getMessage().toString().startsWith("错误代码：10012\nIM登录失败"));
        });
    }

    @Test
    public void scannerWaitsForTheCameraPermission() {
        // The camera permission is refused before the scanner screen is built, so its start-up
        // sees the refusal.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ScanCodeLogin scan = Robolectric.buildActivity(ScanCodeLogin.class, with(ScanCodeLogin.class, bundle("returnPath", RETURN))).setup().get();
        // The first started intent must be the permission request, and nothing may follow it: the
        // screen must not open the camera on its own.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(scan).getAction());
        assertNull(next(scan));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer the request, so the permission is granted and the callback
        // is called by hand. Only after that may CaptureActivity be started.
        scan.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptureActivity.class.getName(), next(scan).getComponent().getClassName());
    }
}
