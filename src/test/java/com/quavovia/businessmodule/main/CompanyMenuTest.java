/*
 * Exercises the tiles of CompanyActivity after setUp has downloaded a licence for ORG with PIN
 * 123456. open() taps a tile, checks which screen it starts and builds that screen. answerPin and
 * confirm answer the latest alert dialog, and idle() waits for the background result. Tests read
 * that result from toasts, images and the server's records. The tests cover showing and verifying
 * the licence QR, querying, archiving, cancelling, changing the PIN, backing up, replacing the
 * phone and changing the holder's number.
 */
package com.quavovia.businessmodule.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.quavovia.businessmodule.CompanyActivity;
import com.quavovia.businessmodule.LicTest;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.utils.FileHelper;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CompanyMenuTest extends LicTest {
    /**
     * Built in setUp on top of the downloaded licence; every tile is opened from it.
     */
    private CompanyActivity company;

    @Before
    public void setUp() throws Exception {
        phone();
        assertEquals("0", download(ORG, NAME, "123456").getString("errorCode"));
        company = Robolectric.buildActivity(CompanyActivity.class,
                with(CompanyActivity.class, bundle("companyName", NAME, "companyCode", ORG, "returnPath", RETURN))).setup().get();
    }

    /** Clicks the tile and starts the screen it opens. */
    private <T extends Activity> T open(int tile, Class<T> c) {
        company.findViewById(tile).performClick();
        Intent i = next(company);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Assumes the latest alert dialog's own view is the EditText for the PIN. OK is tapped and the
     * looper idled so the dialog's handler runs.
     */
    private static void answerPin(String pin) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(pin);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Null until the image view holds a bitmap, so idle conditions can poll it.
     */
    private static Bitmap bitmap(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    private static String decodeQr(Bitmap b) throws Exception {
        // getPixels writes ARGB ints row by row, with width pixels per row.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int i = 0; i < px.length; i++) if (px[i] >>> 24 == 0) px[i] = 0xffffffff; // seen on a white screen
        // the screen's own image, not a photo of it: read as a pure QR code (the finder search misses some masks)
        java.util.Map<DecodeHintType, Object> hints = new java.util.EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        // Only QR is tried, so the reader doesn't attempt other formats.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, java.util.Collections.singletonList(BarcodeFormat.QR_CODE));
        // HybridBinarizer turns the luminance into black and white; decode throws
        // NotFoundException when no code is found.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))), hints).getText();
    }

    @Test
    public void shownQrIsSignedAndVerifiesWhenScanned() throws Exception {
        Activity show = open(R.id.showLicense, com.quavovia.businessmodule.main.showlicense.ShowLicenseActivity.class);
        answerPin("123456");
        idle(() -> bitmap(show.findViewById(R.id.ECoder_image)) != null);
        // The decoded text is JSON carrying the company code. It is reused below as the text
        // entered in the scanner.
        JSONObject qr = new JSONObject(decodeQr(bitmap(show.findViewById(R.id.ECoder_image))));
        assertEquals(ORG, qr.getString("companyCode"));

        company.findViewById(R.id.verifyLicense).performClick();
        Intent scan = next(company);
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The QR text is put in the scanner's codeText field, and the second child of its parent
        // is tapped to submit it.
        camera.codeText.setText(qr.toString());
        ((android.view.ViewGroup) camera.codeText.getParent()).getChildAt(1).performClick();
        // The scanner's result code and intent are handed back to the company screen with the scan
        // intent as the request, and the company screen then starts the verify screen.
        shadowOf(company).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        Intent verify = next(company);
        Activity v = Robolectric.buildActivity(com.quavovia.businessmodule.main.verifyLicense.VerifyLicenseActivity.class, verify).setup().get();
        // 执照验证成功 means the signed QR checked out; the licence image must be shown as well.
        idle(() -> "执照验证成功".equals(toast()));
        assertEquals("执照验证成功", toast());
        assertNotNull(bitmap(v.findViewById(R.id.pdf_zz)));
    }

    @Test
    public void wrongPinShowsNoQr() {
        Activity show = open(R.id.showLicense, com.quavovia.businessmodule.main.showlicense.ShowLicenseActivity.class);
        answerPin("654321");
        // The wait ends on the 出示执照失败 toast. It must name the PIN error, and the show screen must
        // close.
        idle(() -> toast() != null && toast().startsWith("出示执照失败"));
        assertTrue(toast(), toast().contains("PIN码错误"));
        assertTrue(show.isFinishing());
    }

    @Test
    public void queryShowsTheLicenceImageAndArchiveKeepsIt() {
        Activity q = open(R.id.checkLicense, com.quavovia.businessmodule.main.checklicense.QueryLicenseActivity.class);
        // Either image view may carry the licence, so both are polled.
        idle(() -> bitmap(q.findViewById(R.id.pdf_zz)) != null || bitmap(q.findViewById(R.id.pdf_zzv2)) != null);
        assertTrue(bitmap(q.findViewById(R.id.pdf_zz)) != null || bitmap(q.findViewById(R.id.pdf_zzv2)) != null);

        Activity keep = open(R.id.keepFileLicense, com.quavovia.businessmodule.main.keepFileLicense.KeepFileLicenseActivity.class);
        keep.findViewById(R.id.btn_keepFile).performClick();
        // confirm answers the archive question; the success toast is checked right after, without
        // idling.
        confirm();
        assertEquals("电子营业执照留档成功", toast());
    }

    @Test
    public void cancelHandsTheLicenceBack() {
        Activity c = open(R.id.cancelLicense, com.quavovia.businessmodule.main.downloadlicense.cancellicense.CancelLicenseActivity.class);
        assertEquals(NAME, ((TextView) c.findViewById(R.id.tv_companyName)).getText().toString());
        // The first confirm agrees to the cancel. license.txt must then be deleted and the
        // server's licence marked cancelled.
        c.findViewById(R.id.btn_cancel).performClick();
        confirm();
        idle(() -> !new FileHelper(app).existsFile("license.txt"));
        assertFalse(new FileHelper(app).existsFile("license.txt"));
        assertEquals("cancelled", server.licences.get(ORG).optString("state"));
        // The second confirm taps the next dialog. Only then is RETURN started, with ResultBundle
        // code 0.
        confirm();
        Intent back = next(c);
        assertEquals(RETURN, back.getComponent().getClassName());
        assertEquals("0", back.getBundleExtra("ResultBundle").getString("code"));
    }

    @Test
    public void changePinChecksTheOldPin() {
        Activity m = open(R.id.modifyPin, com.quavovia.businessmodule.main.modifypin.ModifyPinActivity.class);
        ((EditText) m.findViewById(R.id.et_oldPin)).setText("111111");
        ((EditText) m.findViewById(R.id.et_newPin)).setText("246810");
        ((EditText) m.findViewById(R.id.et_confirmPin)).setText("246810");
        // 111111 isn't the PIN set at download, so the change must fail.
        m.findViewById(R.id.btn_confirm).performClick();
        idle(() -> toast() != null && toast().startsWith("修改PIN"));
        assertTrue(toast(), toast().startsWith("修改PIN失败"));

        ((EditText) m.findViewById(R.id.et_oldPin)).setText("123456");
        // The new and confirm fields still hold 246810; only the old PIN is corrected.
        m.findViewById(R.id.btn_confirm).performClick();
        idle(() -> "修改PIN成功".equals(toast()));
        assertEquals("修改PIN成功", toast());
        // A signature over x with the new PIN 246810 must come back with errorCode 0.
        assertEquals("0", new com.quavovia.businessmodule.safeserver.CertSafeServerPH().signText(app, "safeLicense", ORG, "246810", "x").get("errorCode"));
    }

    @Test
    public void backupIsKeptOnTheServer() {
        Activity b = open(R.id.backupsRecovery, com.quavovia.businessmodule.main.backupsRecovery.backups.LicenseBackupsActivity.class);
        // The backup must be recorded on the server under this phone's id and must point to a
        // stored key backup.
        b.findViewById(R.id.btn_backups).performClick();
        idle(() -> toast() != null && toast().startsWith("手机备份"));
        assertEquals("手机备份成功", toast());
        String keyID = server.backupRecords.get(phoneId());
        assertNotNull(keyID);
        assertTrue(server.keyBackups.containsKey(keyID));
    }

    @Test
    public void replacePhoneShowsACodeTheServerKnows() {
        Activity r = open(R.id.replacePhone, com.quavovia.businessmodule.main.replacePhone.ReplacePhoneActivity.class);
        TextView code = r.findViewById(R.id.tv_uniqueCode);
        idle(() -> code.getText().length() > 0);
        String shown = code.getText().toString();
        // Stripping non-digits from the shown code, e.g. 1234 5678 to 12345678, gives the key
        // under which the server stored ORG.
        assertEquals(ORG, server.uniqueIds.get(shown.replaceAll("\\D", "")));
        assertNotNull(bitmap(r.findViewById(R.id.ECoder_image)));
    }

    @Test
    public void changeHolderPhoneNumber() {
        Activity p = open(R.id.replacePhoneNum, com.quavovia.businessmodule.main.replacePhoneNum.ReplacePhoneNumActivity.class);
        TextView old = p.findViewById(R.id.tv_oldPhoneNum);
        idle(() -> old.getText().length() > 0);
        // 138 is how the holder number registered in phone() begins.
        assertTrue(old.getText().toString().contains("138"));
        ((EditText) p.findViewById(R.id.et_newPhoneNum)).setText("123");
        p.findViewById(R.id.btn_confirm).performClick();
        // The invalid number is rejected before any idling, so the check happens on the screen
        // itself.
        assertEquals("请输入有效的手机号码", toast());
        ((EditText) p.findViewById(R.id.et_newPhoneNum)).setText("13912345678");
        p.findViewById(R.id.btn_confirm).performClick();
        idle(() -> "更换持照人手机号成功".equals(toast()));
        assertEquals("更换持照人手机号成功", toast());
        // The server's licence record must carry the new number.
        assertEquals("13912345678", server.licences.get(ORG).optString("telephone"));
    }
}
