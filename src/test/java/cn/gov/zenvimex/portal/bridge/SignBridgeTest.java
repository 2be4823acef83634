/*
 * Plays the H5 page's esign and downloadLic calls and walks each screen the licence module opens,
 * relaying every screen's result back by hand. An esign with an empty entityUscc opens the
 * personal signature screen. With a company code it goes through DownLoadLicActivity, which may
 * first start DownloadLicenseActivity for the licence and then asks for the PIN. phone(), server,
 * download, idle, next, app, ORG and NAME are inherited from LicTest; the tests that call phone()
 * complete a real licence download, while the others cancel it.
 */
package cn.gov.zenvimex.portal.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quavovia.businessmodule.LicTest;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;
import com.quavovia.businessmodule.main.electronicsignature.SignatureInfoAndHandSignActivity;
import com.quavovia.businessmodule.phEbl.eblPara;
import com.quavovia.businessmodule.utils.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import cn.gov.zenvimex.portal.activity.DownLoadLicActivity;
import cn.gov.zenvimex.portal.activity.HomeH5Activity;
import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;

/** esign (person and company) and downloadLic: the licence module's screens and the replies built from them. */
@RunWith(RobolectricTestRunner.class)
public class SignBridgeTest extends LicTest {

    /**
     * A company code for which these tests download no licence: every path that uses it cancels
     * the download screen.
     */
    private static final String USCC = "91320000MA1XXXXX0X";

    /**
     * Builds the esign payload the page sends; only entityUscc varies, and an empty one selects
     * the personal signing path.
     */
    private static String esign(String uscc) {
        JSONObject data = new JSONObject();
        data.put("entityUscc", uscc);
        data.put("entityName", "南京示例科技有限公司");
        data.put("sysName", "企业服务");
        data.put("bizName", "设立登记");
        data.put("opTips", "对设立登记文书进行电子签名");
        data.put("mobile", "13800000000");
        data.put("signContent", "<doc id=\"42\">设立登记申请书</doc>");
        data.put("operatorId", "11010519491231002X");
        data.put("operatorName", "张三");
        return data.toJSONString();
    }

    @Test
    public void personSignsWithTheCertificateScreen() {
        HomeH5Activity home = Page.open();
        Page.call(home, "esign", esign(""));
        Intent sign = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SignatureInfoAndHandSignActivity.class.getName(), sign.getComponent().getClassName());
        SignatureInfoAndHandSignActivity screen = Robolectric.buildActivity(SignatureInfoAndHandSignActivity.class, sign).setup().get();
        assertEquals("张三", ((TextView) screen.findViewById(R.id.tv_sign_company)).getText().toString());
        assertEquals("11010519491231002X", ((TextView) screen.findViewById(R.id.tv_sign_code)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_sign_pin)).setText("123456");
        screen.findViewById(R.id.btn_sign_confirm).performClick();
        // Signing finishes asynchronously, so the test idles the looper and sleeps in turns, for
        // at most 100 × 50 ms = 5 s, until the screen finishes.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(sign, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        JSONObject reply = Page.lastReply();
        // no personal certificate is in the secure core: the signature fails and the page is told so
        assertEquals(false, reply.getBoolean("code"));
        // With the signature failed, the reply still carries signData as an empty string, together
        // with code false.
        assertEquals("", reply.getString("signData"));
    }

    @Test
    public void companySignGoesThroughLicenceDownloadFirst() {
        HomeH5Activity home = Page.open();
        Page.call(home, "esign", esign(USCC));
        Intent lic = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(DownLoadLicActivity.class.getName(), lic.getComponent().getClassName());
        assertEquals("电子签名", lic.getStringExtra("type"));
        assertEquals(USCC, lic.getStringExtra("societyCode"));
        DownLoadLicActivity screen = Robolectric.buildActivity(DownLoadLicActivity.class, lic).setup().get();
        Intent download = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DownloadLicenseActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(USCC, download.getBundleExtra("bundle").getString("societyCode"));
        // the user leaves the download screen without a licence
        shadowOf(screen).receiveResult(download, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(lic, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        JSONObject reply = Page.lastReply();
        // esign's success is a string here: "1" comes with the not-downloaded message, while the
        // company signing test below gets "0" with the licence.
        assertEquals("1", reply.getString("success"));
        assertEquals("营业执照未下载", reply.getString("message"));
    }

    @Test
    public void downloadLicAnswersWhetherTheLicenceArrived() {
        HomeH5Activity home = Page.open();
        Page.call(home, "downloadLic", "{\"entityUscc\":\"" + USCC + "\",\"entityName\":\"南京示例科技有限公司\","
                + "\"mobile\":\"13800000000\",\"operatorId\":\"11010519491231002X\",\"operatorName\":\"张三\"}");
        Intent lic = shadowOf(home).getNextStartedActivityForResult().intent;
        // The same waiting screen is opened with a different "type" for a plain download than for
        // a signature.
        assertEquals("下载营业执照", lic.getStringExtra("type"));
        DownLoadLicActivity screen = Robolectric.buildActivity(DownLoadLicActivity.class, lic).setup().get();
        Intent download = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(download, Activity.RESULT_CANCELED, null);
        shadowOf(home).receiveResult(lic, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        JSONObject reply = Page.lastReply();
        // downloadLic answers success as a boolean, unlike esign's string for the same cancelled
        // download.
        assertEquals(false, reply.getBoolean("success"));
        assertEquals("营业执照未下载", reply.getString("message"));
    }

    @Test
    public void downloadLicAnswersWhenTheDownloadScreenComesBack() throws Exception {
        phone();
        HomeH5Activity home = Page.open();
        Page.call(home, "downloadLic", "{\"entityUscc\":\"" + ORG + "\",\"entityName\":\"" + NAME + "\",\"mobile\":\"13800000000\"}");
        ShadowActivity.IntentForResult lic = shadowOf(home).getNextStartedActivityForResult();
        ActivityController<DownLoadLicActivity> waiting = Robolectric.buildActivity(DownLoadLicActivity.class, lic.intent).setup();
        DownloadLicenseActivity download = Robolectric.buildActivity(DownloadLicenseActivity.class,
                shadowOf(waiting.get()).getNextStartedActivityForResult().intent).setup().get();
        // A one-element array lets the reply callback record the answer from inside the lambda.
        String[] downloaded = new String[1];
        ((BridgeWebView) download.findViewById(R.id.webView)).callFromPage("toNative", new org.json.JSONObject().put("businessID", "101")
                .put("orgCode", ORG).put("companyName", NAME).put("pin", "123456").toString(), d -> downloaded[0] = d);
        // The toNative reply arrives asynchronously, so the looper runs until the callback has
        // filled the slot.
        idle(() -> downloaded[0] != null);
        download.onBackPressed();
        // Going back starts an intent aimed at the waiting screen; the checks below show the
        // launch mode and flag that make Android reuse that screen.
        Intent back = next(download);
        // singleTop with FLAG_ACTIVITY_CLEAR_TOP: Android closes the download screen and hands the intent to the waiting screen
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Robolectric does not route singleTop intents by itself, so newIntent delivers this one
        // to the waiting controller, which then finishes with the download's outcome.
        waiting.newIntent(back);
        assertTrue(waiting.get().isFinishing());
        // The waiting screen's result is delivered under the request code recorded when home
        // started it, as Android does when the screen returns.
        shadowOf(home).callOnActivityResult(lic.requestCode, shadowOf(waiting.get()).getResultCode(), shadowOf(waiting.get()).getResultIntent());
        JSONObject reply = Page.lastReply();
        assertEquals(true, reply.getBoolean("success"));
        assertEquals("下载成功", reply.getString("message"));
    }

    @Test
    public void companySignatureAnswersTheLicence() throws Exception {
        phone();
        // The licence is downloaded before signing, so the sign screen asks only for the PIN and
        // starts no download; errorCode "0" shows the download succeeded.
        assertEquals("0", download(ORG, NAME, "123456").getString("errorCode"));
        HomeH5Activity home = Page.open();
        Page.call(home, "esign", esign(ORG));
        Intent lic = shadowOf(home).getNextStartedActivityForResult().intent;
        DownLoadLicActivity screen = Robolectric.buildActivity(DownLoadLicActivity.class, lic).setup().get();
        ((EditText) screen.findViewById(R.id.et_sign_pin)).setText("123456");
        screen.findViewById(R.id.btn_sign_confirm).performClick();
        idle(screen::isFinishing);
        shadowOf(home).receiveResult(lic, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        JSONObject reply = Page.lastReply();
        assertEquals("0", reply.getString("success"));
        // The signature reply carries the licence text exactly as it is kept in license.txt.
        assertEquals(new FileHelper(app).readZZ("license.txt"), reply.getString("signResult"));
    }

    /** esign for org through the home page: the licence download the screen starts, if any, then the PIN; the reply's licence. */
    private String signedLicence(String org, String name) throws Exception {
        HomeH5Activity home = Page.open();
        Page.call(home, "esign", esign(org));
        ShadowActivity.IntentForResult lic = shadowOf(home).getNextStartedActivityForResult();
        ActivityController<DownLoadLicActivity> screen = Robolectric.buildActivity(DownLoadLicActivity.class, lic.intent).setup();
        ShadowActivity.IntentForResult asked = shadowOf(screen.get()).getNextStartedActivityForResult();
        // No request is recorded when the screen goes straight to the PIN, so the download runs
        // only when the screen asks for it.
        if (asked != null) {
            DownloadLicenseActivity download = Robolectric.buildActivity(DownloadLicenseActivity.class, asked.intent).setup().get();
            String[] done = new String[1];
            ((BridgeWebView) download.findViewById(R.id.webView)).callFromPage("toNative", new org.json.JSONObject().put("businessID", "101")
                    .put("orgCode", org).put("companyName", name).put("pin", "123456").toString(), d -> done[0] = d);
            idle(() -> done[0] != null);
            download.onBackPressed();
            // The intent the download screen starts on going back is handed to the waiting screen,
            // as singleTop delivery would do, so it goes on to the PIN.
            screen.newIntent(shadowOf(download).getNextStartedActivityForResult().intent);
        }
        ((EditText) screen.get().findViewById(R.id.et_sign_pin)).setText("123456");
        screen.get().findViewById(R.id.btn_sign_confirm).performClick();
        idle(screen.get()::isFinishing);
        shadowOf(home).callOnActivityResult(lic.requestCode, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        return Page.lastReply().getString("signResult");
    }

    @Test
    public void companySignaturesAnswerEachCompanysOwnLicence() throws Exception {
        phone();
        String other = "91320100MA1TEST02X";
        server.registerCompany(other, "南京另一科技有限公司", "王五", "13900000000");
        // ORG, then the other company, then ORG again: the third signature shows that the second
        // company's licence does not carry over to the next one.
        for (String org : new String[]{ORG, other, ORG}) {
            // TemplateHelper reads the signed licence and sets the static eblPara.societyCode,
            // which must match the company that was signed for.
            eblPara.TemplateHelper(signedLicence(org, ORG.equals(org) ? NAME : "南京另一科技有限公司"));
            assertEquals(org, eblPara.societyCode);
        }
    }
}
