/*
 * Hands a server-issued login QR to CodeManage as if it had been scanned. It checks that each
 * button on the mode screen leads to the right list. pickAndLogIn then chooses a row, enters the
 * PIN on AuthorizeLogin and reads the login's status back from the server. A phone without a
 * licence must be sent to the download screen with its return path kept. A failing gateway must
 * neither crash a thread nor close the screen.
 */
package com.quavovia.businessmodule.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quavovia.businessmodule.LicTest;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.main.authorizelogin.AuthorizeLogin;
import com.quavovia.businessmodule.main.downloadcert.downloaded.ChooseCertActivity;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;
import com.quavovia.businessmodule.main.downloadlicense.downloadInit.ChooseLicenceList;
import com.quavovia.businessmodule.main.scannerCode.CodeManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The unified-login QR code (CodeManage) opens ChooseLoginModeActivity, whose two buttons pick a licence or a certificate. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLoginModeTest extends LicTest {
    /**
     * JSON text of the login QR issued in setUp; its random field keys the server's record of the
     * login.
     */
    private String qr;

    @Before
    public void setUp() {
        phone();
        qr = server.newLoginQr("全程电子化-统一验证系统");
    }

    private ChooseLoginModeActivity scanned() throws Exception {
        // A bare Activity hosts the scan, so the intent CodeManage starts can be read from it.
        android.app.Activity scanner = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new CodeManage().ZXBusiness(qr, scanner, RETURN);
        Intent i = next(scanner);
        assertEquals(ChooseLoginModeActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ChooseLoginModeActivity.class, i).setup().get();
    }

    /**
     * Skips the 10 characters of "random":" and takes the next 32, so the random must be exactly
     * 32 characters long. If the key starts at index 5, the value is qr[15, 47).
     */
    private String random() {
        return qr.substring(qr.indexOf("\"random\":\"") + 10, qr.indexOf("\"random\":\"") + 42);
    }

    /** Picks the row showing name, logs in with the PIN and returns the session's state on the server. */
    private String pickAndLogIn(android.app.Activity list, String name) {
        ListView rows = list.findViewById(R.id.signRecordListView);
        android.view.View row = null;
        // Each row is built straight from the adapter rather than from laid-out children. If
        // several rows match, the last one wins. name must appear in some row; otherwise row stays
        // null.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View r = rows.getAdapter().getView(i, null, rows);
            if (texts(r).contains(name)) row = r;
        }
        Button choose = row.findViewById(R.id.btn_confirm);
        assertEquals("选择", choose.getText().toString());
        choose.performClick();
        Intent li = next(list);
        assertEquals(AuthorizeLogin.class.getName(), li.getComponent().getClassName());
        AuthorizeLogin login = Robolectric.buildActivity(AuthorizeLogin.class, li).setup().get();
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.confirmBtn).performClick();
        // The wait ends on either outcome: a 登录成功 toast or a 登录失败 dialog. The assertion then uses
        // that dialog's message as its failure text.
        idle(() -> "登录成功".equals(toast()) || ShadowAlertDialog.getLatestAlertDialog() != null
                && "登录失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals(ShadowAlertDialog.getLatestAlertDialog() == null ? "" : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()),
                "登录成功", toast());
        // The server's record for this QR's random shows whether the app's login reached it; the
        // tests expect allowed.
        return server.qrLogins.get(random()).optString("status");
    }

    @Test
    public void enterpriseLoginWithTheLicenceOnThePhone() throws Exception {
        // The licence is downloaded first so the licence list has a row to pick.
        assertEquals("0", download(ORG, NAME, "123456").getString("errorCode"));
        ChooseLoginModeActivity mode = scanned();
        mode.findViewById(R.id.btn_enterprise_log).performClick();
        Intent i = next(mode);
        assertEquals(ChooseLicenceList.class.getName(), i.getComponent().getClassName());
        ChooseLicenceList list = Robolectric.buildActivity(ChooseLicenceList.class, i).setup().get();
        assertEquals("allowed", pickAndLogIn(list, NAME));
    }

    @Test
    public void enterpriseLoginWithNoLicenceOpensTheDownload() throws Exception {
        ChooseLoginModeActivity mode = scanned();
        mode.findViewById(R.id.btn_enterprise_log).performClick();
        ChooseLicenceList list = Robolectric.buildActivity(ChooseLicenceList.class, next(mode)).setup().get();
        // With no licence stored, the list screen reports it in a toast and starts the download
        // screen, keeping the caller's return path.
        assertEquals("该手机无电子营业执照", toast());
        Intent down = next(list);
        assertEquals(DownloadLicenseActivity.class.getName(), down.getComponent().getClassName());
        assertEquals(RETURN, down.getBundleExtra("bundle").getString("returnPath"));
    }

    @Test
    public void personLoginWithADownloadedCertificate() throws Exception {
        downloadCert("赵六", "320102199303031111", "13500000000");
        ChooseLoginModeActivity mode = scanned();
        mode.findViewById(R.id.btn_person_log).performClick();
        // The person button's intent appears only after asynchronous work. It is peeked for, which
        // leaves it queued for next().
        idle(() -> shadowOf(mode).peekNextStartedActivity() != null);
        Intent i = next(mode);
        assertEquals(ChooseCertActivity.class.getName(), i.getComponent().getClassName());
        ChooseCertActivity list = Robolectric.buildActivity(ChooseCertActivity.class, i).setup().get();
        assertEquals("allowed", pickAndLogIn(list, "赵六"));
        // After the login, the mode screen must be closing.
        assertTrue(mode.isFinishing());
    }

    @Test
    public void personLoginBehindAnErrorPageLeavesTheScreenOpen() throws Exception {
        ChooseLoginModeActivity mode = scanned();
        assertNull(behindAnErrorPage(() -> {
            mode.findViewById(R.id.btn_person_log).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Threads whose class name starts with the activity's name are its inner-class
            // threads. Each is joined for up to 10 s so that any crash reaches the handler before
            // behindAnErrorPage returns.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getClass().getName().startsWith(ChooseLoginModeActivity.class.getName())) {
                    try { t.join(10000); } catch (InterruptedException e) { return; }
                }
            }
        }));
        // Null from behindAnErrorPage means no thread died; the screen must also still be open.
        assertFalse(mode.isFinishing());
    }
}
