package cn.gov.zenvimex.portal.annualsec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.AnnualReportInfo;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import standin.server.AnnualApi;
import standin.server.AnnualSectionsApi;

/**
 * An enterprise logged in to the annual report as the app keeps it (SharedPreferences "JSGS"), its
 * report hub opened as the report list opens it, and the screens its rows open.
 */
final class Report {

    static final String YEAR = "2024";
    private static final java.util.Map<Activity, Intent> opened = new java.util.WeakHashMap<>();
    final String regNo;
    final String type;
    final Activity hub;

    /** Seeds an enterprise of the type label, logs it in and opens its hub for a new report of YEAR. */
    Report(Class<? extends Activity> hubClass, String type, String adminMain, String econKind) {
        // answers still on their way to an earlier test's screens arrive first: their broadcasts
        // ("check_annualreportinfo") would otherwise reach this hub before its report is loaded
        settle();
        AnnualSectionsApi.start();
        regNo = "9132" + Long.toString(System.nanoTime() % 100000000000000L);
        this.type = type;
        JSONObject c = AnnualApi.seed(regNo, "测试" + type, adminMain, econKind, "张三", "320102198001011234");
        c.put("agent", AnnualApi.person("李四", "320102199002022345", "13800000001"));
        c.put("haiguanCustom", true);
        c.put("haiguanGoods", true);
        c.put("wstz", true);
        Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("JSGS", Context.MODE_PRIVATE).edit().clear()
                .putString("ACCESS_TOKEN", AnnualApi.token(regNo, 600))
                .putString("EXPIRY", "" + (System.currentTimeMillis() + 600 * 60000L))
                .putString("CORP_NAME", c.getString("name")).putString("regNo", regNo)
                .putString("EnterpriseType", type).putString("adminMain", adminMain).putString("econKind", econKind)
                .putBoolean("isLogin", true).commit();
        Intent i = new Intent(ctx, hubClass).putExtra("ID", "").putExtra("status", "02").putExtra("year", YEAR)
                .putExtra("corpName", c.getString("name")).putExtra("registerNumber", regNo).putExtra("type", type);
        hub = Robolectric.buildActivity(hubClass, i).setup().get();
        waitFor(() -> info() != null && info().getIdentifier() != null);
    }

    /** Waits until no request is on its way and the answers have reached their screens. */
    static void settle() {
        com.squareup.okhttp.Dispatcher calls = OkHttpClientManager.getInstance().getOkHttpClient().getDispatcher();
        waitFor(() -> {
            boolean none = calls.getRunningCallCount() + calls.getQueuedCallCount() == 0;
            idle(); // hands on the answers of the calls ended; calls they start are counted next
            return none && calls.getRunningCallCount() + calls.getQueuedCallCount() == 0;
        });
    }

    /** the report as the app keeps it */
    static AnnualReportInfo info() {
        return (AnnualReportInfo) SharedPredUtil.get(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Keeps, as the app keeps it, a report of YEAR that holds no corporation yet. */
    static void withoutCorporation() {
        AnnualReportInfo bare = new AnnualReportInfo();
        bare.setYear(YEAR);
        SharedPredUtil.save(org.robolectric.RuntimeEnvironment.getApplication(), bare);
    }

    /** Opens the screen on its own, with the year of the report and the extras given. */
    static Activity start(Class<? extends Activity> c, Intent extras) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c).putExtra("year", YEAR).putExtras(extras);
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    /** the corporation of the report as the stand-in holds it (what /corps/report/details answers) */
    JSONObject held() {
        return AnnualApi.start().report(info().getIdentifier()).getJSONObject("corporation");
    }

    /** Taps the row and opens the screen it starts. */
    static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return next(from);
    }

    /** Opens the screen the activity started last, with its intent. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, next).setup().get();
            opened.put(a, next);
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the row and opens the screen it starts with its intent passed through a Parcel, as a device
     * does: the extras arrive as copies, not as the caller's own objects.
     */
    @SuppressWarnings("unchecked")
    static Activity openCopied(Activity from, int id) {
        from.findViewById(id).performClick();
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        android.os.Parcel p = android.os.Parcel.obtain();
        next.writeToParcel(p, 0);
        p.setDataPosition(0);
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, Intent.CREATOR.createFromParcel(p)).setup().get();
            opened.put(a, next);
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            p.recycle();
        }
    }

    /** Hands the result the screen set (as it finished) back to the screen that opened it for a result. */
    static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(opened.get(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** Taps the row that opens SelectActivity, picks the item at the index once listed, and returns. */
    static void pick(Activity from, int id, int index) {
        Activity pick = open(from, id);
        android.widget.ListView list = pick.findViewById(R.id.select_type_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > index);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        back(pick, from);
    }

    /** Types the value into every text field of the screen. */
    static void fillAll(Activity a, String value) {
        fill(a.getWindow().getDecorView(), value);
    }

    private static void fill(View v, String value) {
        if (v instanceof android.widget.EditText) {
            ((TextView) v).setText(value);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                fill(((android.view.ViewGroup) v).getChildAt(i), value);
            }
        }
    }

    static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the title bar's right button (完成 / 公示). */
    static void complete(Activity a) {
        a.findViewById(R.id.tx_title_right).performClick();
        idle();
    }

    /** Taps the view of the dialog shown last whose text is the given one. */
    static void clickDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on OkHttp's threads). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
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

    static boolean gone(View v) {
        return v.getVisibility() != View.VISIBLE;
    }
}
