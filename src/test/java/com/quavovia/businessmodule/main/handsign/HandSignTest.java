/*
 * Robolectric tests of the hand-signature screen, with native graphics and the fake server from
 * LicTest. The first test opens the screen from the person screen's handsign button and checks
 * three things: pressing OK on an empty pad only shows a prompt and uploads nothing, a drawn
 * stroke is uploaded once confirmed, and confirm returns result 1001 with code "0" and the image
 * string the server kept. The second test opens the screen directly and checks that signing again
 * after an upload leaves exactly one pad. Each test first drops ID from server.handSigns, so the
 * later containsKey and get checks see only what that test stored.
 */
package com.quavovia.businessmodule.main.handsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavovia.businessmodule.LicTest;
import com.quavovia.businessmodule.PersonActivity;
import com.quavovia.businessmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Native graphics, so the strokes reach the pad's bitmap as they do on a phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandSignTest extends LicTest {
    /**
     * The idCard extra passed to the screen, which the tests also use as the key into
     * server.handSigns.
     */
    static final String ID = "320102199202021234";

    /**
     * The dialog can appear only after the click's posted work has run, so this hands idle a
     * condition that needs both a latest dialog and a message equal to text. String.valueOf turns
     * a missing message into "null" instead of throwing. The dialog returned is whatever is latest
     * once the condition holds.
     */
    private static AlertDialog dialogSaying(String text) {
        idle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * One down, move, up gesture sharing downTime t, with event times 0, 10 and 20 ms later. It is
     * dispatched straight to the pad, so (20,20) to (120,80) to (200,60) are in the pad's own
     * coordinates.
     */
    private static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 60, 0));
    }

    @Test
    public void drawnSignatureIsKeptByTheServerAndHandedBack() {
        phone();
        server.handSigns.remove(ID);
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, with(PersonActivity.class,
                bundle("userName", "王五", "idCard", ID, "phoneNum", "13600000000", "token", "", "returnPath", RETURN))).setup().get();
        // The click starts the signature screen. next(person) yields that intent, so the extras
        // reach HandSignActivity through the app's own hand-off rather than the test's.
        person.findViewById(R.id.handsign).performClick();
        Intent open = next(person);
        HandSignActivity sign = Robolectric.buildActivity(HandSignActivity.class, open).setup().get();
        ViewGroup tablet = sign.findViewById(R.id.tablet_view);
        // The pad is a child that tablet_view gains only after setup, so getChildAt(0) can be used
        // only once this wait ends.
        idle(() -> tablet.getChildCount() > 0);

        sign.findViewById(R.id.tablet_ok).performClick();
        AlertDialog blank = dialogSaying("请录入手写签名");
        assertEquals("请录入手写签名", String.valueOf(shadowOf(blank).getMessage()));
        // Dismissing the prompt must not upload anything, which the containsKey check that follows
        // confirms.
        blank.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(server.handSigns.containsKey(ID));

        stroke(tablet.getChildAt(0));
        sign.findViewById(R.id.tablet_ok).performClick();
        dialogSaying("确认录入此手写签名？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The image becomes visible only after the confirmed upload, so waiting for it ensures
        // server.handSigns holds the entry read next.
        idle(() -> sign.findViewById(R.id.handsign_image).getVisibility() == View.VISIBLE);
        String kept = server.handSigns.get(ID);
        assertNotNull(kept);
        assertEquals(View.VISIBLE, sign.findViewById(R.id.handsign_image).getVisibility());

        sign.findViewById(R.id.confirm).performClick();
        // Runs the work the confirm click posted, so the result code and intent are set before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1001, shadowOf(sign).getResultCode());
        assertEquals("0", shadowOf(sign).getResultIntent().getBundleExtra("ResultBundle").getString("code"));
        // The image handed back must be the exact string the server stored, not just any non-empty
        // value.
        assertEquals(kept, shadowOf(sign).getResultIntent().getBundleExtra("ResultBundle").getString("cachetImg"));
    }

    @Test
    public void signingAgainAfterAnUploadShowsOnePad() {
        phone();
        server.handSigns.remove(ID);
        // Opened with only the idCard extra, skipping the person screen.
        HandSignActivity sign = Robolectric.buildActivity(HandSignActivity.class,
                with(HandSignActivity.class, bundle("idCard", ID))).setup().get();
        ViewGroup tablet = sign.findViewById(R.id.tablet_view);
        idle(() -> tablet.getChildCount() > 0);
        stroke(tablet.getChildAt(0));
        sign.findViewById(R.id.tablet_ok).performClick();
        dialogSaying("确认录入此手写签名？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(() -> sign.findViewById(R.id.handsign_image).getVisibility() == View.VISIBLE);

        sign.findViewById(R.id.again).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tablet.getVisibility());
        // One child means signing again reuses or replaces the pad instead of adding a second one
        // over the first.
        assertEquals(1, tablet.getChildCount());
    }
}
