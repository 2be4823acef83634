package cn.gov.zenvimex.portal.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import standin.server.PortalApi;

/** What the account tests share: the stand-in portal API, fresh mobile numbers, waiting for replies. */
final class Acc {
    private static long n = System.nanoTime() % 100000000L;

    /** The stand-in API; the client trusts the app's certificate and the error texts are loaded, as BaseApplication.onCreate does. */
    static PortalApi api() {
        ActivityStack.getInstance().finishAllActivity();
        try {
            OkHttpClientManager.getInstance().setCertificates(RuntimeEnvironment.getApplication().getAssets().open("sparksoft_corporation.cer"));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        ErrorcodeUtil.Init();
        return PortalApi.start();
    }

    static synchronized String mobile() {
        return "138" + String.format("%08d", ++n % 100000000L);
    }

    /** A resident ID number nobody holds yet, with a valid check digit. */
    static synchronized String idNumber() {
        // an odd sequence digit: a man's number
        String base = "32010219" + String.format("%02d", 60 + (int) (++n % 40)) + "0101" + String.format("%03d", n % 500 * 2 + 1);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (base.charAt(i) - '0') * w[i];
        return base + "10X98765432".charAt(sum % 11);
    }

    /** Answers the camera intent the activity started last with a photo written where it asked. */
    static void photo(Activity a, int id) {
        click(a, id);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(32, 20, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff336699);
        try (java.io.FileOutputStream f = new java.io.FileOutputStream(out.getPath())) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, f);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("JSGS", Context.MODE_PRIVATE);
    }

    /** Logs the user in the way LoginActivity leaves the prefs. */
    static void session(PortalApi api, String mobile, String name, String idNumber) {
        String token = api.session(mobile, name, idNumber);
        prefs().edit().putString("access_token", token).putString("expiry", String.valueOf(System.currentTimeMillis() + 3600_000L))
                .putString("mobile", mobile).putString("name", name).putString("idNumber", idNumber).putBoolean("certified", true).commit();
    }

    /** Runs the main looper until the condition holds (OkHttp answers on its own threads). */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the given one starts and creates it with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("started " + intent, intent.getComponent());
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks the title bar's right button (next, done). */
    static void right(Activity a) {
        click(a, R.id.tx_title_right);
    }

    /** The CustomDialog shown last, or null. */
    static Dialog custom() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.dialog_title) != null) return shown.get(i);
        }
        return null;
    }

    /** The title of the CustomDialog on top, "" when there is none. */
    static String dialogTitle() {
        Dialog d = custom();
        return d == null ? "" : ((TextView) d.findViewById(R.id.dialog_title)).getText().toString();
    }

    /** Clicks the confirm button (CustomDialog's negative slot) of the CustomDialog on top. */
    static void confirm() {
        custom().findViewById(R.id.dialog_negative).performClick();
        idle();
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private Acc() {
    }
}
