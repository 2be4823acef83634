/*
 * Opens a screen activity while the API server started by PortalApi holds a token it no longer
 * accepts, then waits for the timeout dialog. Replies arrive on network threads, so Wait.until
 * runs the main looper until the dialog shows. Clicking the dialog's negative button must start
 * the login activity and finish the screen.
 */
package cn.gov.zenvimex.portal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.LoginActivity_;
import cn.gov.zenvimex.portal.activity.PersonInfoActivity_;
import cn.gov.zenvimex.portal.util.CustomDialog;
import standin.server.PortalApi;

/** A reply with code 3 (no valid token) ends the session: the token goes and the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class TimeoutTest {

    @Test
    public void anExpiredTokenLeadsToTheLoginScreen() {
        PortalApi.start();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("JSGS", Context.MODE_PRIVATE);
        // An expiry an hour ahead means the stored token does not look stale by its own time, so
        // the server's reply is what ends the session.
        prefs.edit().putString("access_token", "token-the-server-no-longer-knows")
                .putString("expiry", String.valueOf(System.currentTimeMillis() + 3600_000L)).commit();

        PersonInfoActivity_ screen = Robolectric.buildActivity(PersonInfoActivity_.class).setup().get();
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog));
        // The token is overwritten with an empty string rather than removed, so the lookup with a
        // null default reads "".
        assertEquals("", prefs.getString("access_token", null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.time_out), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());

        dialog.findViewById(R.id.dialog_negative).performClick();
        // Reads the intent the click started; if none was started this is null and the next line
        // fails.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
