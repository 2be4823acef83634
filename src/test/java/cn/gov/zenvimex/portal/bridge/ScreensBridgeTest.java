/*
 * Each handler here starts a screen, and the tests read only the intent the shadow recorded; none
 * of the started screens is built. annualReport chooses between the annual login and the annual
 * hub by the "isLogin" flag in the "JSGS" preferences. jumpOnlineService hands the URL to the
 * browser without replying to the page.
 */
package cn.gov.zenvimex.portal.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.activity.HomeH5Activity;
import cn.gov.zenvimex.portal.activity.jsqynb.AnnualActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.LoginAnnualActivity_;

import com.quavovia.businessmodule.main.downloadlicense.downloadInit.DownloadLicenseListActivity;

/** Handlers that only open a screen: licenseMgr, annualReport, jumpOnlineService. */
@RunWith(RobolectricTestRunner.class)
public class ScreensBridgeTest {

    @Test
    public void licenseMgrOpensTheLicenceListReturningHere() {
        HomeH5Activity home = Page.open();
        Page.call(home, "licenseMgr", "{}");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadLicenseListActivity.class.getName(), next.getComponent().getClassName());
        // The licence list gets the class to return to inside a nested "bundle" extra, not as a
        // top-level extra.
        assertEquals(HomeH5Activity.class.getName(), next.getBundleExtra("bundle").getString("returnPath"));
    }

    @Test
    public void annualReportOpensLoginUntilTheAnnualLoginIsKept() {
        HomeH5Activity home = Page.open();
        Page.call(home, "annualReport", "{}");
        assertEquals(LoginAnnualActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Only this flag is set, and with it kept true the same call now opens the annual hub
        // instead of the login.
        home.getSharedPreferences("JSGS", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
        Page.call(home, "annualReport", "{}");
        assertEquals(AnnualActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void jumpOnlineServiceOpensTheBrowser() {
        HomeH5Activity home = Page.open();
        Page.call(home, "jumpOnlineService", "{\"url\":\"https://portal.example:19008/kf/index.html\"}");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://portal.example:19008/kf/index.html", next.getDataString());
        assertTrue(Page.replies().isEmpty());
    }
}
