/*
 * Robolectric tests of a person's certificate on the phone: downloading it, PIN rules, signing in,
 * listing, revoking, re-applying and offline verification. setUp gives each test a fresh ID, and
 * record() finds that person's live row in the fake server's certs. Most tests check the outcome
 * both on the server and in the phone's key store, through CertSafeServer or CertSafeServerPH.
 * Other helpers build screens step by step: dialog() reads the newest alert, offlineVerification
 * runs the offline flow, and modifyPin fills in the PIN change screen. Two tests set up a licence
 * or a changed PIN first, so that the PIN the phone already holds differs from 123456.
 */
package com.quavovia.businessmodule.main.downloadcert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quavovia.businessmodule.LicTest;
import com.quavovia.businessmodule.PersonActivity;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.login.personlogin.PersonLoginActivity;
import com.quavovia.businessmodule.login.personlogin.safecore.SafeVerifyLogin;
import com.quavovia.businessmodule.main.authorizelogin.AuthorizeLogin;
import com.quavovia.businessmodule.main.downloadcert.downloaded.DownloadedListActivity;
import com.quavovia.businessmodule.main.downloadcert.lineVerify.IDVerification;
import com.quavovia.businessmodule.main.electronicsignature.newSignActivity;
import com.quavovia.businessmodule.main.modifypin.ModifyPinActivity;
import com.quavovia.businessmodule.phpkiTerminal.GenReqFunc;
import com.quavovia.businessmodule.safeserver.CertSafeServer;
import com.quavovia.businessmodule.safeserver.CertSafeServerPH;
import com.quavovia.businessmodule.utils.CommConstant;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PersonalCertTest extends LicTest {
    static final String USER = "李四";
    /**
     * Static, so the counter keeps climbing from one test to the next within the run.
     */
    private static int n = 1000;
    /** each test its own person, as the server outlives a test */
    private String ID;
    static final String TEL = "13700000000";

    @Before
    public void setUp() {
        phone();
        // The 14-digit prefix plus a four-digit counter gives an 18-character ID: the first test
        // gets ...1000, the next ...1001. Past 9999 the ID would grow to 19 characters.
        ID = "32010219900101" + (n++);
    }

    private Intent downloadCert() {
        // Uses the fixed name, the fresh ID and the fixed phone number; the result is the intent
        // that goes back to the caller.
        return downloadCert(USER, ID, TEL);
    }

    private JSONObject record() {
        // Returns the first row for this ID whose status is not "4", or null if there is none.
        // Rows marked "4" therefore count as gone, which is what the revocation test relies on
        // when it expects null.
        for (JSONObject r : server.certs) if (ID.equals(r.optString("idcard")) && !"4".equals(r.optString("status"))) return r;
        return null;
    }

    @Test
    public void downloadIssuesTheCertificateFromTheRequest() {
        Intent back = downloadCert();
        // A finished download returns to RETURN with code "0". Status "3" is then the issued
        // state, and the certificate kept on the phone must equal the row's "cer".
        assertEquals(RETURN, back.getComponent().getClassName());
        assertEquals("0", back.getBundleExtra("ResultBundle").getString("code"));
        JSONObject r = record();
        assertEquals("3", r.optString("status"));
        assertEquals(TEL, r.optString("phone"));
        assertEquals(r.optString("cer"), new CertSafeServerPH().exportCert(app, "safeCoreCert", ID).get("cert"));
    }

    private static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Gives "" when there is no alert yet, so the startsWith checks inside idle cannot fail on
        // null. Otherwise it gives title and message joined by ":".
        return d == null ? "" : shadowOf(d).getTitle() + ":" + shadowOf(d).getMessage();
    }

    @Test
    public void firstCertificateAfterALicenceWithAnotherPinAsksForThatPin() throws Exception {
        // The licence is stored under 654321, so that PIN is now on the phone and the usual 123456
        // has to be refused.
        assertEquals("0", download(ORG, NAME, "654321").getString("errorCode"));
        DownloadCertInfoActivity a = Robolectric.buildActivity(DownloadCertInfoActivity.class, next(Robolectric.buildActivity(DownloadCertActivity.class,
                with(DownloadCertActivity.class, bundle("userName", USER, "idCard", ID, "phoneNum", TEL, "downloadType", "directDownload", "returnPath", RETURN))).setup().get())).setup().get();
        // the screen's PIN check runs on its own thread
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getClass().getName().startsWith(DownloadCertInfoActivity.class.getName() + "$")) t.join();
        // After the screen's threads have been joined, idling the main looper applies whatever
        // they posted, such as showing the PIN row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_password).getVisibility());
        ((EditText) a.findViewById(R.id.et_password)).setText("123456");
        a.findViewById(R.id.applyCert).performClick();
        idle(() -> dialog().startsWith("证书下载"));
        // The wrong PIN must produce code 10010 with the PIN error text. The dialog is closed with
        // its positive button before the retry.
        assertTrue(dialog(), dialog().contains("10010PIN码错误"));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) a.findViewById(R.id.et_password)).setText("654321");
        // The same screen is retried with the licence's PIN. Status "3" shows that the certificate
        // was issued.
        a.findViewById(R.id.applyCert).performClick();
        idle(() -> dialog().startsWith("下载成功"));
        assertEquals(dialog(), "3", record().optString("status"));
    }

    @Test
    public void personMenuScanLoginAndDownloadedList() {
        downloadCert();
        // The person menu needs the token from the server record, which is why the certificate is
        // downloaded first.
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, with(PersonActivity.class,
                bundle("userName", USER, "idCard", ID, "phoneNum", TEL, "token", record().optString("token"), "returnPath", RETURN))).setup().get();
        String qr = server.newLoginQr("个人办事系统");
        person.findViewById(R.id.scanner_action).performClick();
        Intent scan = next(person);
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        camera.codeText.setText(qr);
        ((android.view.ViewGroup) camera.codeText.getParent()).getChildAt(1).performClick();
        shadowOf(person).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Intent li = next(person);
        assertEquals(AuthorizeLogin.class.getName(), li.getComponent().getClassName());
        AuthorizeLogin login = Robolectric.buildActivity(AuthorizeLogin.class, li).setup().get();
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.confirmBtn).performClick();
        idle(() -> "登录成功".equals(toast()));
        assertEquals("登录成功", toast());
        // Unlike ScanLoginTest's random(), this takes exactly 32 characters after the 10-character
        // marker (offsets +10 to +42), so it assumes the value is that long.
        String random = qr.substring(qr.indexOf("\"random\":\"") + 10, qr.indexOf("\"random\":\"") + 42);
        assertEquals("allowed", server.qrLogins.get(random).optString("status"));

        DownloadedListActivity list = Robolectric.buildActivity(DownloadedListActivity.class, with(DownloadedListActivity.class,
                bundle("userName", USER, "idCard", ID, "phoneNum", TEL))).setup().get();
        // The downloaded list screen sends the user straight on to newSignActivity, which is
        // checked instead of the list itself.
        Intent signs = next(list);
        assertEquals(newSignActivity.class.getName(), signs.getComponent().getClassName());
        newSignActivity certs = Robolectric.buildActivity(newSignActivity.class, signs).setup().get();
        ListView rows = certs.findViewById(R.id.signRecordListView);
        idle(() -> rows.getAdapter() != null);
        // This person holds exactly one certificate, so the list has one row, and that row must
        // show the name.
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains(USER));
    }

    @Test
    public void cancelFromThePersonMenuRevokesTheCertificate() {
        downloadCert();
        String token = record().optString("token");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, with(PersonActivity.class,
                bundle("userName", USER, "idCard", ID, "phoneNum", TEL, "token", token, "returnPath", RETURN))).setup().get();
        person.findViewById(R.id.certFind).performClick();
        // Idling shows the confirm dialog. Its positive button starts the revocation.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the server revokes first; the phone's key goes after, on the same thread, before the answer's dialog
        idle(() -> "注销证书".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Once the dialog titled 注销证书 says 成功, the server row must be gone and exporting the key
        // from the phone must fail.
        assertEquals("成功", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(null, record());
        assertTrue(!"0".equals(new CertSafeServerPH().exportCert(app, "safeCoreCert", ID).get("errorCode")));
    }

    @Test
    public void cancelBehindAnErrorPageEndsInAFailure() {
        downloadCert();
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, with(PersonActivity.class,
                bundle("userName", USER, "idCard", ID, "phoneNum", TEL, "token", record().optString("token"), "returnPath", RETURN))).setup().get();
        person.findViewById(R.id.certFind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // behindAnErrorPage must hand back null, and the same confirm tap has to end in a 注销失败
        // dialog.
        assertEquals(null, behindAnErrorPage(() -> {
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(() -> "注销失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        }));
        assertEquals("注销失败", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    @Test
    public void reApplyingIssuesForTheRequestsKey() throws Exception {
        // the key and request IDVerification makes in the first safe module, which a re-apply row (status 1) carries
        Map<String, String> k = new CertSafeServer().issueCert(app, "123456", ID);
        // Builds the request from the base public key and the signature that issueCert returned,
        // together with fixed subject fields, so the server issues for that key.
        String p10 = new GenReqFunc().genCertRequest(k.get("basePubKey"), k.get("strSignature"), USER, "上海市", "上海市", "模拟测试中心", ID, "123@com.cn");
        // CommConstant.token is static, so this value stays set for any later test in the same
        // run.
        CommConstant.token = "re" + ID;
        DownloadedCertInfoActivity a = Robolectric.buildActivity(DownloadedCertInfoActivity.class, with(DownloadedCertInfoActivity.class,
                bundle("status", "1", "userName", USER, "idCard", ID, "phoneNum", TEL, "areaCode", "3100", "p10", p10))).setup().get();
        ((EditText) a.findViewById(R.id.et_password)).setText("123456");
        a.findViewById(R.id.applyCert).performClick();
        // Waits past the progress dialog to the first other dialog, which holds the outcome.
        idle(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is used as the assertion text, so a failure shows the server's
        // reason.
        assertEquals(String.valueOf(shadowOf(d).getMessage()), "下载成功", String.valueOf(shadowOf(d).getTitle()));
        // The issued row must carry the key from the request, and the certificate the phone stores
        // must match it.
        assertEquals(k.get("basePubKey"), record().optString("basePubKey"));
        assertEquals(record().optString("cer"), new CertSafeServer().exportCert(app, ID).get("cert"));
    }

    @Test
    public void offlineVerificationDownloadsForAKeptPersonOnly() {
        DownloadCertActivity chooser = Robolectric.buildActivity(DownloadCertActivity.class, with(DownloadCertActivity.class, bundle("returnPath", RETURN))).setup().get();
        chooser.findViewById(R.id.verifyNameOffLine).performClick();
        IDVerification v = Robolectric.buildActivity(IDVerification.class, next(chooser)).setup().get();
        ((EditText) v.findViewById(R.id.et_name)).setText("王五"); // nobody the server keeps
        ((EditText) v.findViewById(R.id.et_IdCode)).setText(ID);
        ((EditText) v.findViewById(R.id.et_phoneNum)).setText("13999999999");
        AlertDialog refused = dialogAfter(() -> v.findViewById(R.id.btn_downLicense).performClick());
        // An unknown person is refused with 10404 before any SMS code is asked for.
        assertEquals("下载失败，错误代码：10404\n错误信息：未找到该人员的登记信息", String.valueOf(shadowOf(refused).getMessage()));
        ((EditText) v.findViewById(R.id.et_name)).setText("张三"); // ORG's legal person
        ((EditText) v.findViewById(R.id.et_phoneNum)).setText("13800000000");
        AlertDialog code = dialogAfter(() -> v.findViewById(R.id.btn_downLicense).performClick());
        // A known person gets a dialog titled 验证码. Its EditText takes the code the fake server
        // recorded for that number.
        assertEquals("验证码", String.valueOf(shadowOf(code).getTitle()));
        ((EditText) shadowOf(code).getView()).setText(server.smsCodes.get("13800000000"));
        AlertDialog done = dialogAfter(() -> code.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // The closing message gives the initial PIN 123456, and the server row must be under 张三
        // with the certificate the phone holds.
        assertEquals("成功下载数字证书，初始PIN码：123456", String.valueOf(shadowOf(done).getMessage()));
        assertEquals("张三", record().optString("name"));
        assertEquals(record().optString("cer"), new CertSafeServer().exportCert(app, ID).get("cert"));
    }

    /** 线下核验 as ORG's legal person with this PIN typed into the screen's PIN field; returns the closing dialog's message. */
    private String offlineVerification(String pin) {
        DownloadCertActivity chooser = Robolectric.buildActivity(DownloadCertActivity.class, with(DownloadCertActivity.class, bundle("returnPath", RETURN))).setup().get();
        chooser.findViewById(R.id.verifyNameOffLine).performClick();
        IDVerification v = Robolectric.buildActivity(IDVerification.class, next(chooser)).setup().get();
        // The PIN row must be visible here, since the helper types into it.
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_password).getVisibility());
        ((EditText) v.findViewById(R.id.et_name)).setText("张三");
        ((EditText) v.findViewById(R.id.et_IdCode)).setText(ID);
        ((EditText) v.findViewById(R.id.et_phoneNum)).setText("13800000000");
        ((EditText) v.findViewById(R.id.et_password)).setText(pin);
        AlertDialog code = dialogAfter(() -> v.findViewById(R.id.btn_downLicense).performClick());
        ((EditText) shadowOf(code).getView()).setText(server.smsCodes.get("13800000000"));
        // Confirms the SMS code and returns the message of the dialog that follows.
        return String.valueOf(shadowOf(dialogAfter(() -> code.getButton(DialogInterface.BUTTON_POSITIVE).performClick())).getMessage());
    }

    /** On a phone whose PIN is now 654321: 123456 is refused, 654321 downloads, and 张三 logs in with the certificate. */
    private void offlineVerificationTakesThePhonesPin() {
        // The phone already holds 654321, so the offline flow must refuse 123456 with 10010 and
        // accept 654321.
        String refused = offlineVerification("123456");
        assertTrue(refused, refused.contains("10010PIN码错误"));
        String done = offlineVerification("654321");
        assertTrue(done, done.startsWith("成功下载数字证书"));
        PersonLoginActivity screen = Robolectric.buildActivity(PersonLoginActivity.class, with(PersonLoginActivity.class, bundle("returnPath", RETURN))).setup().get();
        ((EditText) screen.findViewById(R.id.loginName)).setText("张三");
        ((EditText) screen.findViewById(R.id.loginIDCard)).setText(ID);
        ((EditText) screen.findViewById(R.id.loginPhoneNum)).setText("13800000000");
        // Signing in with the fresh certificate under 654321 has to return code "0".
        assertEquals("0", logIn(screen, "654321", SafeVerifyLogin.class).getString("code"));
    }

    @Test
    public void offlineVerificationAfterModifyPinTakesTheNewPin() {
        // A key under 123456 is created first, so that changing the PIN from 123456 to 654321 has
        // something to change.
        new CertSafeServer().issueCert(app, "123456", ID);
        modifyPin("123456").findViewById(R.id.btn_confirm).performClick();
        idle(() -> "修改PIN成功".equals(toast()));
        offlineVerificationTakesThePhonesPin();
    }

    @Test
    public void offlineVerificationAfterALicenceWithAnotherPinTakesThatPin() throws Exception {
        assertEquals("0", download(ORG, NAME, "654321").getString("errorCode"));
        offlineVerificationTakesThePhonesPin();
    }

    @Test
    public void modifyPinChangesTheOnePinOfACertificateInPerson() {
        new CertSafeServer().issueCert(app, "123456", ID); // the key IDVerification and a re-apply keep in "person"
        ModifyPinActivity m = modifyPin("111111");
        m.findViewById(R.id.btn_confirm).performClick();
        idle(() -> String.valueOf(toast()).startsWith("修改PIN"));
        // The first try uses the wrong old PIN: it must fail and the screen must stay open.
        assertTrue(toast(), toast().startsWith("修改PIN失败") && !m.isFinishing());
        ((EditText) m.findViewById(R.id.et_oldPin)).setText("123456");
        m.findViewById(R.id.btn_confirm).performClick();
        idle(() -> "修改PIN成功".equals(toast()));
        assertEquals("修改PIN成功", toast());
        // After success the screen closes, and the key now opens with 654321.
        assertTrue(m.isFinishing());
        assertEquals("0", new CertSafeServer().loginCert(app, "654321", ID).get("errorCode"));
    }

    @Test
    public void simCardChoiceEndsTheAttemptAndLeavesTheApplyButtonUsable() {
        DownloadCertInfoActivity a = Robolectric.buildActivity(DownloadCertInfoActivity.class, next(Robolectric.buildActivity(DownloadCertActivity.class,
                with(DownloadCertActivity.class, bundle("userName", USER, "idCard", ID, "phoneNum", TEL, "downloadType", "directDownload", "returnPath", RETURN))).setup().get())).setup().get();
        // Waits until the screen has settled with the PIN row hidden before choosing the card
        // type.
        idle(() -> a.findViewById(R.id.ll_password).getVisibility() == View.GONE);
        ((android.widget.Spinner) a.findViewById(R.id.spinner)).setSelection(1); // sim卡
        a.findViewById(R.id.applyCert).performClick();
        // Choosing the SIM card only shows a not-ready toast. The apply button must stay clickable
        // afterwards, so the user can try again.
        idle(() -> "正在开发，尽请期待".equals(toast()));
        assertEquals("正在开发，尽请期待", toast());
        assertTrue("the progress dialog stays open", !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.findViewById(R.id.applyCert).isClickable());
    }

    /** 修改PIN码 from the person menu, filled in to change oldPin to 654321. */
    private ModifyPinActivity modifyPin(String oldPin) {
        // The screen starts without a token. Only the PIN change screen is used from it.
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, with(PersonActivity.class,
                bundle("userName", USER, "idCard", ID, "phoneNum", TEL, "returnPath", RETURN))).setup().get();
        person.findViewById(R.id.modifyPin).performClick();
        ModifyPinActivity m = Robolectric.buildActivity(ModifyPinActivity.class, next(person)).setup().get();
        ((EditText) m.findViewById(R.id.et_oldPin)).setText(oldPin);
        ((EditText) m.findViewById(R.id.et_newPin)).setText("654321");
        ((EditText) m.findViewById(R.id.et_confirmPin)).setText("654321");
        return m;
    }
}
