/*
 * Drives SplashActivity under Robolectric. On first run it shows a PrivacyDialog: exit stores
 * PRIVACY false and finishes, while enter stores it true, starts X5 and moves on to the signing
 * check. That check shows a CustomDialog and starts no further activity. The flag lives in the
 * "JSGS" preferences, so a test that writes it before building the activity skips the privacy
 * dialog. The last test calls SignCheck directly, with a package whose signature bytes are known.
 */
package cn.gov.zenvimex.portal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.tencent.smtt.sdk.QbSdk;

import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.PrivacyPolicyActivity_;
import cn.gov.zenvimex.portal.activity.SplashActivity;
import cn.gov.zenvimex.portal.base.SignCheck;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.PrivacyDialog;

/** The privacy dialog on first run, then the signing check, which this build does not pass. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The same "JSGS" file and "PRIVACY" key that AppStartTest writes before calling onCreate.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("JSGS", Context.MODE_PRIVATE);
    }

    /**
     * Asserts that the newest dialog is a PrivacyDialog and is showing before handing it back.
     */
    private static Dialog privacyDialogOf(SplashActivity splash) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstRunAsksAndThePolicyLinkOpensThePolicy() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView tips = privacyDialogOf(splash).findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one clickable span must exist, and it covers the 《隐私政策》 text.
        assertEquals(1, links.length);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The span's onClick is called directly with the TextView as the clicked widget, and it
        // must start PrivacyPolicyActivity_.
        links[0].onClick(tips);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstRunCollectsNoStatisticsBeforeConsent() {
        // Authorization is reset to false first, so the assertion shows the splash did not grant
        // it while the dialog is pending.
        StatService.setAuthorizedState(RuntimeEnvironment.getApplication(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyDialogOf(splash);
        assertFalse(StatService.isAuthorized());
    }

    @Test
    public void exitStoresRefusalAndClosesEverything() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = privacyDialogOf(splash);
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().contains("PRIVACY"));
        // The default of true means this passes only if false was stored explicitly.
        assertFalse(prefs().getBoolean("PRIVACY", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void enterStoresConsentThenTheSigningCheckStopsTheStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyDialogOf(splash).findViewById(R.id.btn_enter).performClick();
        assertTrue(prefs().getBoolean("PRIVACY", false));
        // Consent is saved and the TBS core is started before the signing check runs.
        assertTrue(QbSdk.isTbsCoreInited());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        assertEquals("请前往官方渠道下载正版APP", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Running two seconds of the main looper lets delayed posts fire, and still no activity is
        // started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull("no way past the signing check", shadowOf(splash).getNextStartedActivity());

        // The negative button of the signing dialog finishes the splash.
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void consentGivenEarlierGoesStraightToTheSigningCheck() {
        prefs().edit().putBoolean("PRIVACY", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        assertTrue(dialog.isShowing());
        // Previous consent skips the privacy dialog, and the signing dialog shows without
        // finishing the activity.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void signCheckComparesTheSigningCertificateFingerprint() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Arbitrary bytes serve as the certificate that Signature wraps.
        byte[] cert = "another signing certificate".getBytes("UTF-8");
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.signatures = new Signature[]{new Signature(cert)};
        // Reinstalling the package puts the new signature into what the PackageManager reports.
        shadowOf(app.getPackageManager()).installPackage(info);

        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(cert)) {
            // The separator goes before every byte except the first, so bytes 0x0A, 0xFF become
            // "0A:FF".
            sha1.append(sha1.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        assertTrue(new SignCheck(app, sha1.toString()).check());
        // Any other fingerprint string must fail the check.
        assertFalse(new SignCheck(app, "F0:44:2A:41:7A:97:3E:29:58:69:36:4F:94:B8:8D:1B:44:4E:67:BD").check());
    }
}
