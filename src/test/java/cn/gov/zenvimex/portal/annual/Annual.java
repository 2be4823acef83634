package cn.gov.zenvimex.portal.annual;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.view.WaitDialog;
import standin.server.AnnualApi;

/** An enterprise on the annual-report stand-in, the app's kept login ("JSGS"), and the screens as they open each other. */
final class Annual {

    static final String LEGAL = "张三", LEGAL_ID = "320102198001011237";
    static final String AGENT = "李四", AGENT_ID = "320102199002022345";

    private Annual() {
    }

    /** Seeds an enterprise of these codes with its liaison and returns its register number. */
    static String corp(String adminMain, String econKind) {
        String regNo = "9132" + (System.nanoTime() % 100000000000000L);
        JSONObject c = AnnualApi.seed(regNo, "测试企业" + regNo.substring(10), adminMain, econKind, LEGAL, LEGAL_ID);
        c.put("agent", AnnualApi.person(AGENT, AGENT_ID, "138" + regNo.substring(regNo.length() - 8)));
        return regNo;
    }

    /** the liaison's mobile number the stand-in holds */
    static String mobile(String regNo) {
        return AnnualApi.start().corp(regNo).getJSONObject("agent").getString("mobile");
    }

    /** the code in the last SMS the stand-in sent to this number */
    static String sms(String mobile) {
        waitFor(() -> AnnualApi.start().sms(mobile) != null);
        return AnnualApi.start().sms(mobile).replaceAll("\\D", "").substring(0, 6);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("JSGS", Context.MODE_PRIVATE);
    }

    /** The login as VerificationCodeActivity keeps it, with a token valid for the given minutes. */
    static void loggedIn(String regNo, String type, long minutes) {
        JSONObject c = AnnualApi.start().corp(regNo);
        prefs().edit().clear().putString("ACCESS_TOKEN", AnnualApi.token(regNo, minutes))
                .putString("EXPIRY", "" + (System.currentTimeMillis() + minutes * 60000L))
                .putString("CORP_NAME", c.getString("name")).putString("regNo", regNo).putString("EnterpriseType", type)
                .putString("adminMain", c.getString("adminMain")).putString("econKind", c.getString("econKind"))
                .putString("LIAISON_MAN", AGENT).putString("liaisonCertNo", AGENT_ID).putString("LIAISON_PHONE", mobile(regNo))
                .putBoolean("isLogin", true).commit();
    }

    static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    /** Waits for the activity to start another screen and opens it with that intent. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from, Class<? extends Activity> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return start((Class<Activity>) expected, next);
    }

    /** Hands the result the screen set as it finished back to the screen that opened it for a result. */
    static void result(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The CustomDialog shown last that still shows, or null. */
    static Dialog latest() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.dialog_title) != null) return shown.get(i);
        }
        return null;
    }

    /** whether a screen still shows its wait dialog ("加载中...") */
    static boolean waiting() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof WaitDialog && d.isShowing()) return true;
        }
        return false;
    }

    /** The title of that dialog, once one shows. */
    static String dialog() {
        waitFor(() -> latest() != null);
        return ((TextView) latest().findViewById(R.id.dialog_title)).getText().toString();
    }

    /** Taps its 确定 (the negative slot). */
    static void confirm() {
        latest().findViewById(R.id.dialog_negative).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on OkHttp's threads). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
