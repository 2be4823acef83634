/*
 * Checks how opening the report list handles the stored session. A session set up with 60 as
 * loggedIn's last argument has its ACCESS_TOKEN replaced, and its stored EXPIRY is moved more than
 * six days ahead. A session set up with 0 shows the expired-login dialog. Confirming that dialog
 * leads to LoginAnnualActivity_ and stores isLogin as false.
 */
package cn.gov.zenvimex.portal.annual;

import static cn.gov.zenvimex.portal.annual.Annual.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.gov.zenvimex.portal.activity.jsqynb.AnnualActivity_;
import cn.gov.zenvimex.portal.activity.jsqynb.LoginAnnualActivity_;

/** The token is refreshed when it is about to expire; an expired session leads back to the login. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void aTokenExpiringWithinADayIsRefreshed() {
        String regNo = corp("08", "10");
        loggedIn(regNo, "私营公司", 60);
        String old = prefs().getString("ACCESS_TOKEN", "");
        start(AnnualActivity_.class);
        // Waits until the stored token differs from the one loggedIn wrote.
        waitFor(() -> !old.equals(prefs().getString("ACCESS_TOKEN", "")));
        // 6 * 24 * 3600000 is six days in milliseconds, 518,400,000. The new expiry must lie
        // beyond now plus that amount.
        assertTrue(Long.parseLong(prefs().getString("EXPIRY", "0")) > System.currentTimeMillis() + 6 * 24 * 3600000L);
        assertNotEquals(old, prefs().getString("ACCESS_TOKEN", ""));
    }

    @Test
    public void anExpiredSessionGoesBackToTheLogin() {
        String regNo = corp("08", "10");
        loggedIn(regNo, "私营公司", 0);
        Activity list = start(AnnualActivity_.class);
        assertEquals("登录信息已过期，请重新登录", dialog());
        confirm();
        next(list, LoginAnnualActivity_.class);
        // The default is true, so this passes only if isLogin is actually stored as false.
        assertFalse(prefs().getBoolean("isLogin", true));
    }
}
