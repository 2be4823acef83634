/*
 * Tests the version check HomeH5Activity runs at start against UpdateServer, which is started and
 * cleared before every test so each one begins with nothing published. Each test publishes zero or
 * more versions and builds the activity. It then waits for either a load of BASE_URL or an update
 * dialog. A forced newer version blocks the page load, while a non-forced one or an empty list
 * lets it through.
 */
package cn.gov.zenvimex.portal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.HomeH5Activity;
import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;
import standin.server.UpdateServer;

/** HomeH5Activity checks the version with the update server before it loads the H5 home page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private UpdateServer updates;

    @Before
    public void setUp() {
        updates = UpdateServer.start();
        updates.clear();
    }

    /**
     * The shadow is taken of the view BridgeWebView.getView returns, since that inner view is
     * where loads and JavaScript interfaces are recorded.
     */
    private static ShadowWebView page(HomeH5Activity home) {
        BridgeWebView webview = home.findViewById(R.id.viewpager_show);
        return shadowOf(webview.getView());
    }

    @Test
    public void noForcedUpdateLoadsTheHomePage() {
        updates.publish("1.0", 1, false, "", "https://update.govservice.example:57777/portal-1.0.apk");
        // The newer release is published with false as its third argument, and the page still
        // loads.
        updates.publish("1.1", 2, false, "小改进", "https://update.govservice.example:57777/portal-1.1.apk");
        HomeH5Activity home = Robolectric.buildActivity(HomeH5Activity.class).setup().get();
        assertTrue(Wait.until(() -> HomeH5Activity.BASE_URL.equals(page(home).getLastLoadedUrl())));
        // The home page must have the _bridgeNative JavaScript interface registered.
        assertTrue(page(home).getJavascriptInterface("_bridgeNative") != null);
    }

    @Test
    public void forcedUpdateShowsTheDialogWhoseButtonOpensTheDownload() {
        updates.publish("1.0", 1, false, "", "https://update.govservice.example:57777/portal-1.0.apk");
        // The newer release is published with true, and its message must become the dialog title.
        updates.publish("2.0", 2, true, "请更新到 2.0", "https://update.govservice.example:57777/portal-2.0.apk");
        HomeH5Activity home = Robolectric.buildActivity(HomeH5Activity.class).setup().get();
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请更新到 2.0", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        TextView button = dialog.findViewById(R.id.dialog_negative);
        assertEquals("立即更新", button.getText().toString());
        // The update button must start an ACTION_VIEW Intent for the newer release's download URL.
        button.performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://update.govservice.example:57777/portal-2.0.apk", browser.getDataString());
        // While the forced dialog is up, the home page has not been loaded at all.
        assertNull(page(home).getLastLoadedUrl());
    }

    @Test
    public void anEmptyUpdateListLoadsTheHomePage() {
        // nothing published: the check answers an empty list, so there is no update to offer
        HomeH5Activity home = Robolectric.buildActivity(HomeH5Activity.class).setup().get();
        assertTrue(Wait.until(() -> HomeH5Activity.BASE_URL.equals(page(home).getLastLoadedUrl())));
        // Either no dialog was created or none is still showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
