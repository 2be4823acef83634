/*
 * Base class for the Robolectric licence tests. phone() prepares the emulated device and starts
 * the licence server with one registered company. The helpers then drive screens as a user would:
 * they build activities, click views and read the intents, dialogs and toasts that result. Work
 * the app does off the main thread is awaited with idle(), which keeps draining the main looper
 * until a condition holds. next() consumes the queue of started activities, so each started intent
 * can be read only once.
 */
package com.quavovia.businessmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertInfoActivity;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;
import com.quavovia.businessmodule.mobilesdk.event.IMClientManager;
import com.quavovia.businessmodule.utils.CommConstant;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;
import net.openmob.mobileimsdk.android.ClientCoreSDK;
import standin.server.LicenceServer;
import standin.server.StubServer;

/** What the licence tests share: the phone, the server, a licence downloaded through the download page. */
public abstract class LicTest {
    /**
     * Class name of the screen the flows hand back to. It is passed as returnPath and compared
     * with the component of the intent a finished flow starts.
     */
    public static final String RETURN = "cn.gov.zenvimex.portal.activity.HomeH5Activity";
    /**
     * Society code under which phone() registers the company; downloads and the server lookups in
     * the tests use it.
     */
    public static final String ORG = "91320100MA1TEST01X";
    public static final String NAME = "南京测试科技有限公司";
    /**
     * Started anew by each phone() call. Tests read its maps (licences, sign requests, QR logins,
     * backups) to check what the app sent.
     */
    protected LicenceServer server;
    protected Application app;

    /**
     * Sets a fixed Android ID and grants the camera, storage and phone-state permissions up front,
     * so no permission prompt is involved. Then starts the server and registers ORG with its
     * holder's phone number.
     */
    protected void phone() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        server = LicenceServer.start();
        server.registerCompany(ORG, NAME, "张三", "13800000000");
        // returnPath is a static field, so it is emptied here and each test starts from the same
        // value.
        BasePath.returnPath = "";
    }

    /**
     * Runs act while the licence server's address answers every post with an error page, as a failing gateway does;
     * returns what killed a thread meanwhile, or null.
     */
    public static Throwable behindAnErrorPage(Runnable act) {
        // Requests routed to /errorpage/ on the server's port get an HTML body instead of JSON.
        StubServer.on(LicenceServer.PORT, false).route("/errorpage/", r -> "<html><body>502 Bad Gateway</body></html>");
        String fuWu = BasePath.mobileFuWu;
        Throwable[] died = new Throwable[1];
        // Uncaught exceptions on any thread are stored into died; a later one overwrites an
        // earlier one, so only the last is returned. The previous handler is put back in finally.
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> died[0] = e);
        // Appending /errorpage moves requests built from mobileFuWu onto that route. The address
        // is restored in finally, even if act throws.
        BasePath.mobileFuWu = fuWu + "/errorpage";
        try {
            act.run();
        } finally {
            BasePath.mobileFuWu = fuWu;
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        return died[0];
    }

    /** Runs act while the IM server takes no login (the IM stand-in refuses one while the SDK is released). */
    public static void imRefusesLogins(Runnable act) {
        // The manager is obtained before the SDK is released. init in finally brings the SDK back
        // for later code, even if act throws.
        IMClientManager.getInstance(RuntimeEnvironment.getApplication());
        ClientCoreSDK.getInstance().release();
        try {
            act.run();
        } finally {
            ClientCoreSDK.getInstance().init(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Drains the main looper up to 300 times with a 20 ms sleep each time, about six seconds, so
     * background threads can post back. It stops early once done holds and idles once more after
     * the loop. It never fails on a timeout; callers assert afterwards.
     */
    public static void idle(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills a Bundle from key, value pairs: bundle("a","1","b","2") gives a=1 and b=2. An odd
     * count makes kv[i + 1] read past the end and throw.
     */
    public static Bundle bundle(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    /**
     * Wraps b under the extra named bundle in an intent for activity c.
     */
    public static Intent with(Class<?> c, Bundle b) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("bundle", b);
    }

    /** Downloads the licence as the download page does (handler "toNative", businessID 101); returns the page's reply. */
    protected JSONObject download(String org, String name, String pin) throws Exception {
        // setup() takes the activity through create, start and resume, so the page exists before
        // the bridge call below.
        DownloadLicenseActivity a = Robolectric.buildActivity(DownloadLicenseActivity.class,
                with(DownloadLicenseActivity.class, bundle("societyCode", org, "companyName", name, "returnPath", RETURN))).setup().get();
        BridgeWebView web = a.findViewById(R.id.webView);
        final String[] reply = new String[1];
        // callFromPage delivers the JSON as if the web page had invoked toNative. The answer
        // arrives later through the callback, which is why reply is awaited with idle().
        web.callFromPage("toNative", new JSONObject().put("businessID", "101").put("orgCode", org).put("companyName", name)
                .put("pin", pin).toString(), d -> reply[0] = d);
        idle(() -> reply[0] != null);
        // If no answer came within idle's limit, reply[0] is still null and building the
        // JSONObject fails.
        return new JSONObject(reply[0]);
    }

    /** Downloads the certificate as the portal starts it (DownloadCertActivity with the user's data). */
    protected Intent downloadCert(String user, String id, String tel) {
        // The start screen starts the info screen during setup; that intent is read with next()
        // and passed to the other overload.
        DownloadCertActivity start = Robolectric.buildActivity(DownloadCertActivity.class, with(DownloadCertActivity.class,
                bundle("userName", user, "idCard", id, "phoneNum", tel, "downloadType", "directDownload", "returnPath", RETURN))).setup().get();
        return downloadCert(next(start));
    }

    /** Downloads the certificate on the info screen that info opens (applyCert with the default PIN); returns where it goes next. */
    protected Intent downloadCert(Intent info) {
        DownloadCertInfoActivity a = Robolectric.buildActivity(DownloadCertInfoActivity.class, info).setup().get();
        // Waits until the ll_password area is gone before tapping applyCert.
        idle(() -> a.findViewById(R.id.ll_password).getVisibility() == android.view.View.GONE);
        a.findViewById(R.id.applyCert).performClick();
        // Any dialog titled with 下载 is taken as the outcome, success or not. The assertion then
        // requires the exact success title and shows the message when the title differs.
        idle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).startsWith("下载"));
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(shadowOf(d).getMessage().toString(), "下载成功", shadowOf(d).getTitle().toString());
        // After OK is tapped and the looper idles, the intent the info screen started is returned.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(a);
    }

    /** Types the PIN, taps 登录 and returns what the waiting screen sends back (ResultBundle). */
    public static Bundle logIn(Activity screen, String pin, Class<? extends Activity> waiting) {
        ((EditText) screen.findViewById(R.id.loginPin)).setText(pin);
        // Tapping 登录 must start the given waiting screen; its class is asserted before the screen
        // is built.
        screen.findViewById(R.id.qylogin).performClick();
        Intent i = next(screen);
        assertEquals(waiting.getName(), i.getComponent().getClassName());
        Activity wait = Robolectric.buildActivity(waiting, i).setup().get();
        final Intent[] back = new Intent[1];
        // next() removes the intent from the queue, so it is stored inside the condition at the
        // moment it appears rather than read again afterwards.
        idle(() -> (back[0] = next(wait)) != null);
        return back[0].getBundleExtra("ResultBundle");
    }

    /** The next dialog other than a progress one that act leads to. */
    public static AlertDialog dialogAfter(Runnable act) {
        // The dialog showing before act is remembered, so an old dialog isn't taken for the new
        // one. Progress dialogs shown while the work runs are passed over.
        Dialog before = ShadowDialog.getLatestDialog();
        act.run();
        idle(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // The result is cast, so a new dialog that isn't an AlertDialog throws ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Text of the most recent toast, or null if none has been shown.
     */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown under the view, joined. */
    public static String texts(View v) {
        // Walks the tree depth first. Buttons and edit fields are TextViews too, so their text is
        // included, each followed by a newline.
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    public static String phoneId() {
        return CommConstant.phone_id;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call gives the following
     * one, or null.
     */
    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
