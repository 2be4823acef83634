/*
 * Round-trips a code through the bridge. createQrCode turns the content into a Base64 PNG, and
 * scanQrCode opens the app's zxing CaptureActivity, which asks for a picture from the album and
 * decodes it. The test plays the album by answering ACTION_GET_CONTENT with a file Uri, then
 * relays the capture screen's result to HomeH5Activity the way Android returns a result to its
 * caller. One test checks that the decoded text equals the encoded text; the other checks that a
 * picture without a code gives a failure reply.
 */
package cn.gov.zenvimex.portal.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.gov.zenvimex.portal.activity.HomeH5Activity;
import cn.gov.zenvimex.portal.zxing.android.CaptureActivity;

/** createQrCode and scanQrCode, played as the H5 page calls them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeBridgeTest {

    /**
     * Non-ASCII characters and a port in the content check that encoding and decoding keep every
     * character, not only plain ASCII.
     */
    private static final String CONTENT = "https://portal.example:19008/yzwH5/home?企业=91320000MA1XXXXX0X";

    @Test
    public void createdCodeScansBackFromTheAlbum() throws Exception {
        HomeH5Activity home = Page.open();
        JSONObject made = Page.callOnce(home, "createQrCode", "{\"content\":\"" + CONTENT + "\"}");
        assertEquals(true, made.getBoolean("success"));
        assertEquals("生成成功", made.getString("message"));
        byte[] png = Base64.decode(made.getString("qrcodeImg"), Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The generated image is expected to be 800 pixels wide; only the width is checked.
        assertEquals(800, image.getWidth());

        // the user saves the picture and picks it from the album in the scanner
        File file = new File(home.getCacheDir(), "qrcode.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The PNG bytes are written unchanged, so the scanner decodes exactly what
            // createQrCode produced.
            out.write(png);
        }
        Page.call(home, "scanQrCode", "{\"imageSource\":\"album\"}");
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The image source reaches the scanner in the extra "typs", spelled as the capture screen
        // reads it.
        assertEquals("album", scan.getStringExtra("typs"));
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The capture screen finishes on its own once the picked picture is decoded, setting the
        // result that is relayed below.
        assertTrue(capture.isFinishing());

        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        JSONObject scanned = Page.lastReply();
        assertEquals(CONTENT, scanned.getString("rawContent"));
        assertEquals(true, scanned.getBoolean("success"));
        assertEquals("识别成功", scanned.getString("message"));
    }

    @Test
    public void albumPictureWithoutCodeAnswersFailure() throws Exception {
        HomeH5Activity home = Page.open();
        File file = new File(home.getCacheDir(), "blank.png");
        // An all-white square has no finder patterns, so no code can be located in it and the scan
        // must fail.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Page.call(home, "scanQrCode", "{\"imageSource\":\"album\"}");
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        JSONObject scanned = Page.lastReply();
        assertEquals(false, scanned.getBoolean("success"));
        assertEquals("识别失败", scanned.getString("message"));
    }
}
