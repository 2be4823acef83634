/*
 * Tests screens that wrap device SDKs, and the feature launcher, with camera, storage and
 * phone-state permissions granted before each test. detect() runs a real result round trip for the
 * liveness screen. It builds the SDK screen from the asked intent, clicks one of its buttons, and
 * feeds the result back while the host is restarted and resumed. The certificate page test decodes
 * the URL the bridge web view loaded. The launcher test gives FunctionManager two features and
 * checks where each launch leads.
 */
package cn.gov.zenvimex.portal.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensetime.liveness.silent.SilentLivenessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.PHShowActivity;
import cn.gov.zenvimex.portal.activity.home.CurrencyWebViewActivity_;
import cn.gov.zenvimex.portal.activity.home.SignActivity_;
import cn.gov.zenvimex.portal.activity.silentliveness.LivenessMainActivity;
import cn.gov.zenvimex.portal.manager.FunctionManager;
import cn.gov.zenvimex.portal.mode.AppFeature;
import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;

/** The screens over device SDKs and the feature launcher: silent liveness, the certificate page, FunctionManager. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceScreensTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Answers the liveness screen the start button opens by clicking its n-th button; the result comes back as the host returns. */
    private static void detect(ActivityController<LivenessMainActivity> host, int button) {
        LivenessMainActivity main = host.get();
        main.findViewById(R.id.btn_start).performClick();
        Intent asked = Biz.asked(main);
        // The host is paused and stopped as if covered by the SDK screen, so the later restart and
        // resume replay the lifecycle a real return goes through.
        host.pause().stop();
        SilentLivenessActivity live = Robolectric.buildActivity(SilentLivenessActivity.class, asked).setup().get();
        ((ViewGroup) ((ViewGroup) live.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
        host.restart();
        // The result is delivered between restart and resume, which is when Android hands it to a
        // returning activity.
        shadowOf(main).receiveResult(asked, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        host.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCancelledCheckSaysSoAndAPassedOneKeepsTheFace() {
        ActivityController<LivenessMainActivity> host = Robolectric.buildActivity(LivenessMainActivity.class).setup();
        LivenessMainActivity main = host.get();
        detect(host, 1);
        assertEquals(main.getString(R.string.txt_error_canceled), ((TextView) main.findViewById(R.id.txt_error)).getText().toString());

        detect(host, 0);
        assertNotNull(((BitmapDrawable) ((ImageView) main.findViewById(R.id.img_result)).getDrawable()).getBitmap());
        // A passed check also writes the face image under the app's files directory, not only into
        // the view.
        assertTrue(new File(main.getFilesDir(), "sensetime/face.jpg").length() > 0);
    }

    @Test
    public void theCertificatePageStartsWithTheUsersInit() throws Exception {
        PHShowActivity ph = Robolectric.buildActivity(PHShowActivity.class).setup().get();
        String url = shadowOf(((BridgeWebView) ph.findViewById(R.id.webView)).getView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.portal.example:8998/Lis/init?appData="));
        // Everything after appData= (8 characters) is URL-decoded and must be a data= payload
        // carrying businessID 105.
        String data = URLDecoder.decode(url.substring(url.indexOf("appData=") + 8), "UTF-8");
        assertTrue(data, data.startsWith("data=") && data.contains("\"businessID\":\"105\""));
    }

    private static AppFeature feature(String type, String name, String url, String nativePage) {
        AppFeature f = new AppFeature();
        f.setType(type);
        f.setName(name);
        f.setUrl(url);
        f.setNativePage(nativePage);
        return f;
    }

    @Test
    public void aWebFeatureOpensTheSharedPageAndANativeOneItsScreen() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FunctionManager functions = FunctionManager.getInstance(home);
        // Type 1 is a web feature given by URL and type 0 a native one given by page name, as the
        // two launches below show.
        functions.setBeans(Arrays.asList(feature("1", "企业查询", "https://portal.example:19008/qycx/index.html", null),
                feature("0", "签署任务", null, "Sign")));

        functions.lauchFunction(0);
        CurrencyWebViewActivity_ page = Biz.next(home, CurrencyWebViewActivity_.class);
        assertEquals("企业查询", ((TextView) page.findViewById(R.id.tx_title_center)).getText().toString());
        assertEquals("https://portal.example:19008/qycx/index.html", shadowOf((WebView) page.findViewById(R.id.myweb)).getLastLoadedUrl());

        functions.lauchFunction(1);
        // A native feature starts its screen directly; only the started component is checked, and
        // the screen itself is not built.
        assertEquals(SignActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
