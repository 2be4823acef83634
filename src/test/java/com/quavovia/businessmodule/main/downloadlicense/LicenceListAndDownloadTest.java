/*
 * Robolectric tests for getting a company licence onto the phone and for the screens that use it.
 * Downloads go through LicTest's download(), through the liaison or holder SMS flows, or through a
 * counter QR code scanned from the download screen. The results are then checked in the files on
 * the phone and in the fake server's licence, SMS code and sign request maps. tap() stores the
 * download screen and the intent it started in the fields down and asked, and the scan test reads
 * both afterwards. enterCodeAndSucceed is the common end of the SMS flows.
 */
package com.quavovia.businessmodule.main.downloadlicense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavovia.businessmodule.CompanyActivity;
import com.quavovia.businessmodule.LicTest;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.login.enterpriselogin.EnterpriseLoginActivity;
import com.quavovia.businessmodule.login.enterpriselogin.safecore.SafeVerifyLogin;
import com.quavovia.businessmodule.main.checklicense.CheckLicenseActivity;
import com.quavovia.businessmodule.main.downloadlicense.bearerVerify.BearerVerifyDownLicenseActivity;
import com.quavovia.businessmodule.main.downloadlicense.downloadInit.DownloadLicenseListActivity;
import com.quavovia.businessmodule.main.downloadlicense.liaisonVerify.LiaisonVerifyDownLicenseActivity;
import com.quavovia.businessmodule.main.electronicsignature.AuthorizeSignActivity;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.FileHelper;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class LicenceListAndDownloadTest extends LicTest {

    @Before
    public void setUp() {
        phone();
    }

    @Test
    public void noLicenceOpensDownloadWhichReturnsToTheCaller() {
        DownloadLicenseListActivity list = Robolectric.buildActivity(DownloadLicenseListActivity.class,
                with(DownloadLicenseListActivity.class, bundle("returnPath", RETURN))).setup().get();
        // With no licence stored, the list screen opens DownloadLicenseActivity by itself.
        Intent open = next(list);
        assertEquals(DownloadLicenseActivity.class.getName(), open.getComponent().getClassName());
        DownloadLicenseActivity down = Robolectric.buildActivity(DownloadLicenseActivity.class, open).setup().get();
        // Backing out of the download returns to the caller given in returnPath, with code "0".
        down.onBackPressed();
        Intent back = next(down);
        assertEquals(RETURN, back.getComponent().getClassName());
        assertEquals("0", back.getBundleExtra("ResultBundle").getString("code"));
    }

    @Test
    public void downloadStoresTheLicenceAndTheListOpensTheCompanyMenu() throws Exception {
        JSONObject r = download(ORG, NAME, "123456");
        assertEquals("0", r.getString("errorCode"));
        FileHelper files = new FileHelper(app);
        // A successful download writes license.txt and licence.png, and the server binds the
        // licence to this phone's ID.
        assertTrue(files.existsFile("license.txt"));
        assertTrue(files.existsFile("licence.png"));
        assertEquals(phoneId(), server.licences.get(ORG).getString("mobileIdentify"));

        DownloadLicenseListActivity list = Robolectric.buildActivity(DownloadLicenseListActivity.class,
                with(DownloadLicenseListActivity.class, bundle("returnPath", RETURN))).setup().get();
        ListView rows = list.findViewById(R.id.signRecordListView);
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(texts(row).contains(NAME));
        // The row's confirm button opens the company menu, with the organisation code in the
        // "bundle" extra.
        row.findViewById(R.id.btn_confirm).performClick();
        Intent menu = next(list);
        assertEquals(CompanyActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(ORG, menu.getBundleExtra("bundle").getString("companyCode"));
        assertNotNull(Robolectric.buildActivity(CompanyActivity.class, menu).setup().get().findViewById(R.id.showLicense));
    }

    @Test
    public void checkScreenShowsTheStoredLicence() throws Exception {
        assertEquals("0", download(ORG, NAME, "123456").getString("errorCode"));
        CheckLicenseActivity check = Robolectric.buildActivity(CheckLicenseActivity.class).setup().get();
        assertNotNull(((ImageView) check.findViewById(R.id.pdf_zz)).getDrawable());
    }

    @Test
    public void licenceImageIsWrittenBeforeTheModuleFolderExists() {
        FileHelper files = new FileHelper(app);
        // Four bytes are enough, because only the file's existence is checked.
        files.writeSDImg(new ByteArrayInputStream(new byte[] {(byte) 0x89, 'P', 'N', 'G'}), "licence.png");
        assertTrue(files.existsFile("licence.png"));
    }

    @Test
    public void firstScreenWithoutPermissionsAsksAndWaitsForTheAnswer() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Clears the static phone ID, so this screen's start-up is the one that sets it again.
        CommConstant.phone_id = "";
        DownloadLicenseListActivity list = Robolectric.buildActivity(DownloadLicenseListActivity.class,
                with(DownloadLicenseListActivity.class, bundle("returnPath", RETURN))).setup().get();
        // Refused permissions must lead to a request and not to an alert dialog.
        assertNotNull(shadowOf(list).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("a1b2c3d4e5f60718", phoneId());
    }

    @Test
    public void unregisteredCompanyGetsNoLicence() throws Exception {
        JSONObject r = download("91320100MA1NOPE00Y", "无此企业", "123456");
        // An organisation code the server does not know gets errorCode "01", and no licence file
        // is written.
        assertEquals("01", r.getString("errorCode"));
        assertFalse(new FileHelper(app).existsFile("license.txt"));
    }

    @Test
    public void pageSignWithoutPinIsRefused() throws Exception {
        assertEquals("0", download(ORG, NAME, "123456").getString("errorCode"));
        DownloadLicenseActivity a = Robolectric.buildActivity(DownloadLicenseActivity.class,
                with(DownloadLicenseActivity.class, bundle("societyCode", ORG, "companyName", NAME, "returnPath", RETURN))).setup().get();
        // A one-element array lets the bridge callback write the reply from inside the lambda.
        final String[] reply = new String[1];
        ((melvinix.com.github.lzyzsd.jsbridge.BridgeWebView) a.findViewById(R.id.webView)).callFromPage("toNative", new JSONObject()
                .put("businessID", "103").put("orgCode", ORG).put("pin", "").put("signText", "合同").toString(), d -> reply[0] = d);
        idle(() -> reply[0] != null);
        // An empty PIN is refused with a code starting 10010, and the screen stays open.
        assertTrue(reply[0], new JSONObject(reply[0]).getString("errorCode").startsWith("10010"));
        assertFalse(a.isFinishing());
    }

    /**
     * Set by tap() and read by scannedCounterCodeDownloadsTheLicence to deliver the camera's
     * result, so tap() has to run first.
     */
    private DownloadLicenseActivity down;
    private Intent asked;

    /** Taps the download screen's button; returns the screen it opens, checked to be c. */
    private <T extends Activity> T tap(int button, Class<T> c) {
        down = Robolectric.buildActivity(DownloadLicenseActivity.class, with(DownloadLicenseActivity.class, bundle("returnPath", RETURN))).setup().get();
        down.findViewById(button).performClick();
        asked = next(down);
        assertEquals(c.getName(), asked.getComponent().getClassName());
        return Robolectric.buildActivity(c, asked).setup().get();
    }

    /** Types the SMS code the server sent to phone into the screen's code dialog; checks org's licence ends on this phone. */
    private void enterCodeAndSucceed(Activity a, String org, String phone) {
        // Waits for the dialog whose custom view is an EditText, which is the code dialog; this
        // skips any earlier progress dialog.
        idle(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(server.smsCodes.get(phone));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] ok = new Intent[1];
        // Polls next(a) and keeps the first intent the screen starts.
        idle(() -> (ok[0] = next(a)) != null);
        assertEquals(DownloadLicenseSuccessActivity.class.getName(), ok[0].getComponent().getClassName());
        assertEquals(phoneId(), server.licences.get(org).optString("mobileIdentify"));
        // The server must use up the SMS code, so its entry for the phone is gone afterwards.
        assertFalse(server.smsCodes.containsKey(phone));
        DownloadLicenseSuccessActivity done = Robolectric.buildActivity(DownloadLicenseSuccessActivity.class, ok[0]).setup().get();
        assertNull(next(done));
        // The success screen starts nothing and shows the initial PIN 123456.
        assertEquals("成功下载电子营业执照，初始PIN码：123456", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void liaisonVerificationDownloadsTheLicence() {
        liaisonDownload(ORG, "13911112222");
    }

    /** Downloads org's licence through its liaison, registered with phone (the licence goes to the application "company"). */
    private void liaisonDownload(String org, String phone) {
        // The liaison has to be registered with the server before the screen asks for a code.
        server.registerLiaison(org, phone);
        LiaisonVerifyDownLicenseActivity a = tap(R.id.verifyllr, LiaisonVerifyDownLicenseActivity.class);
        ((EditText) a.findViewById(R.id.et_companyCode)).setText(org);
        ((EditText) a.findViewById(R.id.et_phoneNum)).setText(phone);
        a.findViewById(R.id.btn_downLicense).performClick();
        enterCodeAndSucceed(a, org, phone);
    }

    @Test
    public void holderVerificationDownloadsTheLicence() {
        BearerVerifyDownLicenseActivity a = tap(R.id.verifyczr, BearerVerifyDownLicenseActivity.class);
        ((EditText) a.findViewById(R.id.et_companyCode)).setText(ORG);
        ((EditText) a.findViewById(R.id.et_phoneNum)).setText("13800000000");
        a.findViewById(R.id.btn_downLicense).performClick();
        enterCodeAndSucceed(a, ORG, "13800000000");
    }

    @Test
    public void licenceDownloadedThroughTheLiaisonThenTheHolderLogsIn() {
        // Both downloads bind ORG's licence to this phone, and the holder can then sign in with
        // 123456.
        liaisonVerificationDownloadsTheLicence();
        holderVerificationDownloadsTheLicence();
        EnterpriseLoginActivity login = Robolectric.buildActivity(EnterpriseLoginActivity.class,
                with(EnterpriseLoginActivity.class, bundle("returnPath", RETURN))).setup().get();
        Bundle r = logIn(login, "123456", SafeVerifyLogin.class);
        assertEquals(r.getString("info"), "0", r.getString("code"));
    }

    @Test
    public void pushedSigningRequestToTheSecondOfTwoLiaisonDownloadsIsSigned() {
        // A second company is registered so that two licences are on the phone. ORG is downloaded
        // last, and the signing request is pushed for ORG.
        server.registerCompany("91320100MA1TEST02X", "南京第二测试有限公司", "王五", "13600000000");
        liaisonDownload("91320100MA1TEST02X", "13922223333");
        liaisonDownload(ORG, "13911112222");
        EnterpriseLoginActivity login = Robolectric.buildActivity(EnterpriseLoginActivity.class,
                with(EnterpriseLoginActivity.class, bundle("returnPath", RETURN))).setup().get();
        assertEquals("0", logIn(login, "123456", SafeVerifyLogin.class).getString("code"));
        String random = server.pushSign("E1001", ORG, "<apply><org>" + ORG + "</org></apply>", "变更登记申请书");
        // The push starts its screen from outside any activity, so the wait watches the
        // application's started intents.
        idle(() -> shadowOf(app).peekNextStartedActivity() != null);
        AuthorizeSignActivity sign = Robolectric.buildActivity(AuthorizeSignActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) sign.findViewById(R.id.tv_pin)).setText("123456");
        AlertDialog signed = dialogAfter(() -> sign.findViewById(R.id.confirmBtn).performClick());
        assertEquals("签名成功", String.valueOf(shadowOf(signed).getMessage()));
        // After a signature with PIN 123456 the server marks the request as signed.
        assertEquals("signed", server.signRequests.get(random).optString("status"));
    }

    @Test
    public void scannedCounterCodeDownloadsTheLicence() {
        CaptureActivity camera = tap(R.id.scan_downloadZZ, CaptureActivity.class);
        camera.codeText.setText(server.newDownloadQr(ORG));
        ((ViewGroup) camera.codeText.getParent()).getChildAt(1).performClick();
        // Uses the screen and intent that tap() kept, so the download screen receives the scanned
        // code.
        shadowOf(down).receiveResult(asked, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Intent info = next(down);
        assertEquals(DownloadLicenseInfoActivity.class.getName(), info.getComponent().getClassName());
        DownloadLicenseInfoActivity a = Robolectric.buildActivity(DownloadLicenseInfoActivity.class, info).setup().get();
        ((EditText) a.findViewById(R.id.et_password)).setText("123456");
        // The password is entered before the tap that asks for the SMS code, and the end is the
        // same as in the other flows.
        a.findViewById(R.id.simbutton1).performClick();
        enterCodeAndSucceed(a, ORG, "13800000000");
    }
}
