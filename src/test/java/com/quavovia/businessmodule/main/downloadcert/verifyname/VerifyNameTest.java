/*
 * Tests the chooser's bank U-key real-name path. The QR code that the fake server's verifyName
 * returns is scanned on VerifyNameActivity, which opens DownloadCertInfoActivity, and the download
 * then returns to RETURN. scanned() drives chooser, U-key screen, capture screen and result, while
 * scan() also waits until the screen has started its next activity. One test checks that a plain
 * link starts nothing, and another checks the full download and a token the server does not know.
 */
package com.quavovia.businessmodule.main.downloadcert.verifyname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quavovia.businessmodule.LicTest;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertInfoActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chooser's 银行U盾实名认证: the verification's QR code, scanned on VerifyNameActivity, leads to the certificate download. */
@RunWith(RobolectricTestRunner.class)
public class VerifyNameTest extends LicTest {
    /**
     * Fixed ID. The test looks up its row by scanning every certificate row for this ID.
     */
    static final String ID = "320102199404044444";

    /** Chooser → U-key → scan qr; returns the verification screen once it has moved on. */
    private VerifyNameActivity scan(String qr) {
        VerifyNameActivity v = scanned(qr);
        // The screen moves on after the scan, so the wait polls until an intent has been started,
        // without taking it.
        idle(() -> shadowOf(v).peekNextStartedActivity() != null);
        return v;
    }

    /** Chooser → U-key → scan qr; returns the verification screen as the scan leaves it. */
    private VerifyNameActivity scanned(String qr) {
        DownloadCertActivity chooser = Robolectric.buildActivity(DownloadCertActivity.class, with(DownloadCertActivity.class, bundle("returnPath", RETURN))).setup().get();
        chooser.findViewById(R.id.verifyNameBankUKey).performClick();
        VerifyNameActivity v = Robolectric.buildActivity(VerifyNameActivity.class, next(chooser)).setup().get();
        v.findViewById(R.id.scanDownloadCert).performClick();
        Intent scan = next(v);
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        camera.codeText.setText(qr);
        ((ViewGroup) camera.codeText.getParent()).getChildAt(1).performClick();
        // Results are not passed between activities built separately, so the camera's answer is
        // delivered to the screen by hand, reusing the same intent.
        shadowOf(v).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return v;
    }

    @Test
    public void aScannedLinkLeavesTheScreenReadyForAnotherScan() {
        phone();
        VerifyNameActivity v = scanned("https://www.example.com/");
        // A link that is not the verification's JSON must start nothing and must leave the scan
        // button visible.
        assertEquals(View.VISIBLE, v.findViewById(R.id.scanDownloadCert).getVisibility());
        assertEquals(null, next(v));
    }

    @Test
    public void uKeyVerificationDownloadsTheCertificate() throws Exception {
        phone();
        String qr = server.verifyName("孙七", ID, "13600000000", "320100");
        Intent info = next(scan(qr));
        assertEquals(DownloadCertInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(RETURN, downloadCert(info).getComponent().getClassName());
        JSONObject rec = null;
        // Keeps the last matching row. Unlike PersonalCertTest.record(), it does not skip any
        // status.
        for (JSONObject r : server.certs) if (ID.equals(r.optString("idcard"))) rec = r;
        assertEquals("孙七", rec.optString("name"));
        // The stored row has to carry the token from the scanned code, which ties the download to
        // this verification.
        assertEquals(new JSONObject(qr).getString("token"), rec.optString("token"));
        assertEquals("3", rec.optString("status"));

        // The same code with the token changed to "unknown" sends the user back to RETURN and
        // shows a toast saying the user's details could not be fetched.
        VerifyNameActivity unknown = scan(new JSONObject(qr).put("token", "unknown").toString());
        assertEquals(RETURN, next(unknown).getComponent().getClassName());
        idle(() -> "获取用户信息失败".equals(toast()));
        assertEquals("获取用户信息失败", toast());
    }
}
