/*
 * Covers signing the documents of an opening and downloading its approved licence. setUp grants
 * storage, camera and phone-state permissions, then creates one opening through api.open. Tests
 * start the document list, the signature choice, the sign-task list or the licence list.
 * Face-check and hand-signature requests are answered with receiveResult, and each test checks the
 * record the api holds or the next screen started, including the bundles given to the certificate
 * and licence download screens.
 */
package cn.gov.zenvimex.portal.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;
import com.quavovia.businessmodule.main.electronicsignature.SignatureInfoAndHandSignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.LicenseDownloadActivity_;
import cn.gov.zenvimex.portal.activity.SignFileListActivity_;
import cn.gov.zenvimex.portal.activity.SignatureIdentityActivity_;
import cn.gov.zenvimex.portal.activity.face.SignFaceActivity;
import cn.gov.zenvimex.portal.activity.face.SignatureFaceActivity;
import cn.gov.zenvimex.portal.activity.home.SignActivity_;
import cn.gov.zenvimex.portal.activity.work.FileListActivity_;
import cn.gov.zenvimex.portal.activity.work.FileSignListActivity_;
import cn.gov.zenvimex.portal.activity.work.ScanPrintActivity_;
import cn.gov.zenvimex.portal.activity.work.SelectElectronicSignActivity_;
import standin.server.PortalBusinessApi;

/** 签署文书: the opening's documents are downloaded and hashed, the signer checks the face and signs. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SignDocumentsTest {

    private PortalBusinessApi api;
    /**
     * The opening created in setUp; tests read its statusCode and signature fields after signing,
     * and add fields to it before licences are listed.
     */
    private JSONObject business;

    @Before
    public void setUp() {
        api = Biz.login();
        // signing reads the device id first; unasked, its permission prompt would sit among the started screens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        JSONObject info = new JSONObject();
        info.put("name", "玄武区小赵便利店");
        info.put("businessScope", "日用百货销售");
        business = api.open(Biz.user, info);
    }

    @Test
    public void signsTheDocumentsOfAnOpening() {
        // The document list needs the business id, type "01", the business name, locked false and
        // a code.
        Intent extras = new Intent().putExtra("id", business.getString("identifier")).putExtra("businessType", "01")
                .putExtra("businessName", "玄武区小赵便利店").putExtra("locked", false).putExtra("code", "320100");
        FileSignListActivity_ files = Biz.start(FileSignListActivity_.class, extras);
        View sign = files.findViewById(R.id.tx_title_right);
        // The sign action only becomes visible once the documents have loaded; exactly one
        // document is listed.
        Biz.until(() -> sign.getVisibility() == View.VISIBLE);
        assertEquals(1, ((ListView) files.findViewById(R.id.files_list)).getAdapter().getCount());

        Biz.right(files);
        SelectElectronicSignActivity_ select = Biz.next(files, SelectElectronicSignActivity_.class);
        // The hash handed to the signature choice must be 40 hex digits, the length of a SHA-1
        // digest written in hex.
        assertTrue(select.getIntent().getStringExtra("sha").matches("[0-9a-fA-F]{40}"));
        // The signature type starts as electronic signature once the screen has loaded.
        Biz.until(() -> "电子签名".equals(((TextView) select.findViewById(R.id.sign_type)).getText().toString()));

        Biz.right(select);
        // Two confirmation dialogs come before the face check; each is answered with
        // dialog_negative.
        Biz.dialog(R.id.dialog_negative);
        Biz.dialog(R.id.dialog_negative);
        Intent face = Biz.asked(select);
        assertEquals(SignatureFaceActivity.class.getName(), face.getComponent().getClassName());
        // An empty RESULT_OK from the face check lets signing go on to the hand-signature request.
        shadowOf(select).receiveResult(face, Activity.RESULT_OK, new Intent());
        // select's own start is listed for a result too (as -1): wait for the hand-signature screen's request
        Biz.until(() -> shadowOf(select).peekNextStartedActivityForResult() != null
                && shadowOf(select).peekNextStartedActivityForResult().requestCode == 1001);
        Intent hand = Biz.asked(select);
        // The hand-signature result carries the signature, the seal image and code "0" in a
        // "ResultBundle", returned with RESULT_SIGN.
        Bundle signed = new Bundle();
        signed.putString("strSignature", "MEUCIQDsignature");
        signed.putString("cachetImg", "iVBORw0KGgo=");
        signed.putString("code", "0");
        shadowOf(select).receiveResult(hand, SignatureInfoAndHandSignActivity.RESULT_SIGN, new Intent().putExtra("ResultBundle", signed));
        // Signing moves the record to statusCode "B"; strSignature is stored as signResult and
        // cachetImg as signature.
        Biz.until(() -> "B".equals(business.getString("statusCode")));
        assertEquals("MEUCIQDsignature", business.getString("signResult"));
        assertEquals("iVBORw0KGgo=", business.getString("signature"));
        Biz.until(() -> shadowOf(select).peekNextStartedActivity() != null);
        // After signing, the screen moves on to FileListActivity_.
        assertEquals(FileListActivity_.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignTaskLeadsThroughItsDocumentsToTheSignerAndItsCertificate() {
        SignActivity_ tasks = Robolectric.buildActivity(SignActivity_.class).setup().get();
        ListView list = tasks.findViewById(R.id.listView);
        // The opening from setUp must be the only sign task listed.
        Biz.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SignFileListActivity_ docs = Biz.next(tasks, SignFileListActivity_.class);
        assertEquals("玄武区小赵便利店", ((TextView) docs.findViewById(R.id.entityName)).getText().toString());
        // The task's document count is shown as "1份文书".
        assertEquals("1份文书", ((TextView) docs.findViewById(R.id.fileCout)).getText().toString());

        Biz.right(docs);
        SignatureIdentityActivity_ signer = Biz.next(docs, SignatureIdentityActivity_.class);
        assertEquals("张三", ((TextView) signer.findViewById(R.id.name)).getText().toString());
        // The sign button is visible for this signer.
        assertEquals(View.VISIBLE, signer.findViewById(R.id.sign_button).getVisibility());
        signer.findViewById(R.id.sign_button).performClick();
        // Signing is confirmed by one dialog before the face check is requested.
        Biz.dialog(R.id.dialog_negative);
        Intent face = Biz.asked(signer);
        assertEquals(SignFaceActivity.class.getName(), face.getComponent().getClassName());
        shadowOf(signer).receiveResult(face, Activity.RESULT_OK, new Intent());
        // no personal certificate on this phone yet: the signer is sent to download one
        Intent cert = shadowOf(signer).getNextStartedActivity();
        assertEquals(DownloadCertActivity.class.getName(), cert.getComponent().getClassName());
        // The certificate download gets the signer's id number in its "bundle" extra.
        assertEquals("320102199001011234", cert.getBundleExtra("bundle").getString("idCard"));
    }

    @Test
    public void aHandWrittenSignatureIsPrintedFromAScannedCode() {
        // Started directly, with the business id under "business_id" rather than the "id" key the
        // document list uses.
        SelectElectronicSignActivity_ select = Biz.start(SelectElectronicSignActivity_.class, new Intent()
                .putExtra("business_id", business.getString("identifier")).putExtra("businessType", "01").putExtra("businessName", "玄武区小赵便利店"));
        Biz.until(() -> "电子签名".equals(((TextView) select.findViewById(R.id.sign_type)).getText().toString()));
        // The second type row switches the choice to hand-written signature.
        select.findViewById(R.id.layout_sign_type_2).performClick();
        assertEquals("手写签名", ((TextView) select.findViewById(R.id.sign_type)).getText().toString());
        Biz.right(select);
        Biz.dialog(R.id.dialog_negative);
        Biz.dialog(R.id.dialog_negative);
        // The one request the screen makes after the two dialogs is answered with an empty
        // RESULT_OK.
        shadowOf(select).receiveResult(Biz.asked(select), Activity.RESULT_OK, new Intent());
        Biz.until(() -> shadowOf(select).peekNextStartedActivity() != null);
        ScanPrintActivity_ print = Biz.next(select, ScanPrintActivity_.class);
        assertEquals("玄武区小赵便利店", ((TextView) print.findViewById(R.id.entityName)).getText().toString());
        // The print screen writes the QR code image to JSGS/qr_code.png on external storage; the
        // test only ends once that file has content.
        File qr = new File(Environment.getExternalStorageDirectory(), "JSGS/qr_code.png");
        Biz.until(() -> qr.length() > 0);
    }

    @Test
    public void anApprovedLicenceIsDownloadedAfterTheFaceCheck() {
        // The entity identifier is what the licence download receives as societyCode.
        business.put("entityIdentifier", "92320102MA1XZ0001Y");
        // Status "L" makes the opening appear in the licence list.
        api.status(business.getString("identifier"), "L", "执照待领取", null);
        LicenseDownloadActivity_ list = Robolectric.buildActivity(LicenseDownloadActivity_.class).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        Biz.until(() -> rows.getAdapter().getCount() == 1);
        // The row's down button starts the face check, not the download itself.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.down).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(SignFaceActivity.class.getName(), started.getComponent().getClassName());
        // Building the face screen from the started intent gives it the same extras the licence
        // list passed.
        SignFaceActivity face = Robolectric.buildActivity(SignFaceActivity.class, started).setup().get();
        // Idling the main looper runs the screen's posted work, so its dialog exists before
        // dialog_button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        Biz.dialog(R.id.dialog_button);
        Biz.until(() -> shadowOf(face).peekNextStartedActivity() != null);
        Intent download = shadowOf(face).getNextStartedActivity();
        assertEquals(DownloadLicenseActivity.class.getName(), download.getComponent().getClassName());
        Bundle b = download.getBundleExtra("bundle");
        assertEquals("92320102MA1XZ0001Y", b.getString("societyCode"));
        assertEquals("玄武区小赵便利店", b.getString("companyName"));
        // returnPath names the licence list's generated class, the screen to go back to after the
        // download.
        assertEquals("cn.gov.zenvimex.portal.activity.LicenseDownloadActivity_", b.getString("returnPath"));
    }
}
