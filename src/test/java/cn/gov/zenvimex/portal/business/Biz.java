package cn.gov.zenvimex.portal.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cn.gov.zenvimex.portal.R;
import standin.server.PortalApi;
import standin.server.PortalBusinessApi;

/** What the business tests share: the stand-in servers, a logged-in user, waiting for replies. */
final class Biz {

    static PortalBusinessApi api;
    static String user;

    /** Starts the servers and logs a fresh user in the way LoginActivity leaves the prefs. */
    static PortalBusinessApi login() {
        api = PortalBusinessApi.start();
        String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        PortalApi portal = PortalApi.start();
        user = (String) portal.addUser(mobile, "e10adc3949ba59abbe56e057f20f883e", "张三", "320102199001011234").get("identifier");
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        portal.tokenUser.put(token, user);
        portal.tokenExpiry.put(token, new long[]{System.currentTimeMillis() + 3600_000L});
        RuntimeEnvironment.getApplication().getSharedPreferences("JSGS", Context.MODE_PRIVATE).edit()
                .putString("access_token", token)
                .putString("expiry", String.valueOf(System.currentTimeMillis() + 3600_000L))
                .putString("name", "张三").putString("idNumber", "320102199001011234").putString("mobile", mobile)
                .putString("identifier", user).putString("signDate", "20200101").putBoolean("certified", true)
                .putString("preferredRegion_id", "2").putString("preferredRegion_name", "南京")
                .commit();
        return api;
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

    /** The activity the given one started last, created with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, intent != null);
        assertTrue("started " + intent, intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent of the last startActivityForResult; Robolectric also lists it with the started ones, so both go. */
    static Intent asked(Activity a) {
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The intent as another activity receives it: through a Parcel, so its extras are copies. */
    static Intent parcelled(Intent intent) {
        android.os.Parcel p = android.os.Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Clicks the title bar's right button (next, submit, done). */
    static void right(Activity a) {
        a.findViewById(R.id.tx_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button of the dialog on top: CustomDialog's negative slot is the confirm one. */
    static void dialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private Biz() {
    }
}
