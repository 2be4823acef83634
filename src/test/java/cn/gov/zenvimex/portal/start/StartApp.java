package cn.gov.zenvimex.portal.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.HomeH5Activity;
import standin.server.AnnualApi;
import standin.server.AnnualSectionsApi;
import standin.server.FaceServer;
import standin.server.LicenceServer;
import standin.server.PortalApi;
import standin.server.PortalBusinessApi;
import standin.server.UpdateServer;

/**
 * The start command (see README "Start"): the host's part only. It starts the stand-in servers, lets Robolectric
 * create the Application and the launcher activity named in the manifest, walks the first screens and saves each
 * as a PNG under target/start/. The signing check stops the launcher (this build is not signed with the
 * release key): its dialog is closed, and the home screen is then opened directly, as the tests do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateServer updates = UpdateServer.start();
        PortalApi.start();
        PortalBusinessApi.start();
        AnnualApi.start();
        AnnualSectionsApi.start();
        LicenceServer.start();
        FaceServer.start();
        // the update server knows the installed release
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        updates.publish(self.versionName, self.versionCode, false, "", "");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher in the manifest", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        shot(splash, "1-privacy");

        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.btn_enter).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        shot(splash, "2-signing-check");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick(); // its 确定, as the user closes it

        HomeH5Activity home = Robolectric.buildActivity(HomeH5Activity.class).setup().get();
        assertTrue("the home page was not loaded", Wait.until(() -> HomeH5Activity.BASE_URL.equals(shadowOf(home.<com.tencent.smtt.sdk.WebView>findViewById(R.id.viewpager_show).getView()).getLastLoadedUrl())));
        shot(home, "3-home");
    }

    /** the activity's window with the dialog on top, if one shows */
    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            int w = (int) (root.getWidth() * 0.8);
            d.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.save();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
