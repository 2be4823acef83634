/*
 * Exercises HomeH5Activity's device handlers as the H5 page calls them, with Robolectric shadows
 * playing the system: permission requests, the camera app, the ID-card capture screen, the
 * real-name and face services, the back key and process exit. Handlers that answer at once are
 * checked with callOnce. Handlers that answer only after another screen returns are driven with
 * call; the test then feeds that screen's result back with receiveResult and reads the reply with
 * lastReply. Native graphics mode makes Bitmap compress and decode work on real pixels, which the
 * photo size checks need.
 */
package cn.gov.zenvimex.portal.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.mlplugin.card.icr.cn.CaptureActivity;
import com.quavovia.businessmodule.LicTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import cn.cloudwalk.libproject.LiveStartActivity;
import cn.gov.zenvimex.portal.activity.HomeH5Activity;
import standin.server.FaceServer;

/** Handlers over the device: permissions, camera, ID-card capture, face and real-name services, exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicesBridgeTest {

    @Test
    public void permissionsAreRequestedThenReported() {
        HomeH5Activity home = Page.open();
        // Before any grant the check answers isPermissions 1 and also issues a runtime request,
        // which the shadow records for the next step.
        JSONObject asked = Page.callOnce(home, "checkCameraPermissions", "{}");
        assertEquals(1, asked.getIntValue("isPermissions"));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Granting on the application shadow changes what a later permission check reads;
        // onRequestPermissionsResult alone only delivers the callback.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        JSONObject granted = Page.callOnce(home, "checkCameraPermissions", "{}");
        assertEquals(2, granted.getIntValue("isPermissions"));
        assertEquals(3, granted.getIntValue("cameraPermissions"));

        Page.callOnce(home, "checkWritePermissions", "{}");
        request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Storage is never granted, so the denial is both the callback and the state the following
        // check reads.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        JSONObject denied = Page.callOnce(home, "checkWritePermissions", "{}");
        assertEquals(1, denied.getIntValue("isPermissions"));
        assertEquals(1, denied.getIntValue("writePermissions"));
    }

    @Test
    public void takePicturesAnswersThePhoto() {
        HomeH5Activity home = Page.open();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // Registers an activity that resolves ACTION_IMAGE_CAPTURE, so the package manager reports
        // a camera app for the capture intent.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Page.call(home, "takePictures", "{}");
        Intent shoot = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // The app chooses the output Uri; the test then serves a JPEG from it through the content
        // resolver, as if a camera app had written the file there.
        Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // The result carries no data, because the picture is taken from EXTRA_OUTPUT, as with a
        // real camera.
        shadowOf(home).receiveResult(shoot, Activity.RESULT_OK, null);

        JSONObject photo = Page.lastReply();
        assertEquals(true, photo.getBoolean("success"));
        byte[] bytes = Base64.decode(photo.getString("photo"), Base64.DEFAULT);
        Bitmap back = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // A 320 by 240 picture coming back at 320 by 240 shows that the Base64 in the reply holds
        // the full picture, not a scaled copy.
        assertEquals(320, back.getWidth());
        assertEquals(240, back.getHeight());
    }

    @Test
    public void identityCardFieldsComeBackAsTheyAreCaptured() {
        HomeH5Activity home = Page.open();
        Page.call(home, "frontidentitycard", "{}");
        Intent capture = shadowOf(home).getNextStartedActivity();
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        // The capture screen's form is reached by position: its first five children are text
        // fields in the order of the card array, and the sixth is the confirm button.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        String[] card = {"张三", "男", "汉", "江苏省南京市玄武区北京东路1号", "11010519491231002X"};
        for (int i = 0; i < card.length; i++) {
            ((EditText) form.getChildAt(i)).setText(card[i]);
        }
        ((Button) form.getChildAt(card.length)).performClick();
        JSONObject reply = Page.lastReply();
        // This handler's success comes back as the string "true", unlike the booleans of the other
        // handlers here, so getString is compared.
        assertEquals("true", reply.getString("success"));
        JSONObject info = JSONObject.parseObject(reply.getString("info"));
        assertEquals("张三", info.getString("name"));
        assertEquals("男", info.getString("gender"));
        assertEquals("11010519491231002X", info.getString("num"));
        assertEquals("汉", info.getString("nation"));
        assertTrue(info.getString("image").length() > 0);
    }

    @Test
    public void realNameAnswersFromNameAndIdNumber() {
        HomeH5Activity home = Page.open();
        JSONObject ok = Page.callOnce(home, "govRealName",
                "{\"name\":\"张三\",\"idCard\":\"11010519491231002X\",\"startTime\":\"20200101\",\"endTime\":\"20400101\"}");
        assertEquals(true, ok.getBoolean("success"));
    }

    @Test
    public void faceRecognitionWithoutServiceAnswersFailure() {
        HomeH5Activity home = Page.open();
        // Empty name, ID number and phone are rejected with a single immediate reply, as callOnce
        // requires.
        JSONObject empty = Page.callOnce(home, "govFaceRecognize", "{\"name\":\"\",\"idCard\":\"\",\"phone\":\"\"}");
        assertEquals(false, empty.getBoolean("success"));
        assertEquals("用户参数不可为空", empty.getString("result"));
    }

    @Test
    public void backKeyAsksThePageToGoBack() {
        HomeH5Activity home = Page.open();
        melvinix.com.github.lzyzsd.jsbridge.BridgeWebView webview = home.findViewById(cn.gov.zenvimex.portal.R.id.viewpager_show);
        // onKeyDown returning true means the key is consumed: the activity passes it to the page
        // as a script call and stays open.
        assertTrue(home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        String script = shadowOf(webview.getView()).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("goback") && script.contains("返回页面"));
        assertTrue(!home.isFinishing());
    }

    @Test
    public void closeAppExits() {
        HomeH5Activity home = Page.open();
        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the status, so closeApp can be
        // observed without ending the test JVM; the empty checkPermission lets installing this
        // manager, and every other check, pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            Page.call(home, "closeApp", "{}");
            fail("closeApp returned");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager lets exits behave normally again for later tests in
            // the same JVM.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void faceRecognitionAnswersTheFaceServicesToken() {
        // face.verified holds the tokens the face server counts as verified; the reply's token is
        // looked up in it at the end.
        FaceServer face = FaceServer.start();
        HomeH5Activity home = Page.open();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Page.call(home, "govFaceRecognize", "{\"name\":\"张三\",\"idCard\":\"11010519491231002X\",\"phone\":\"13800000000\"}");
        // The liveness screen is started asynchronously, so the looper runs until the shadow
        // records a started activity.
        LicTest.idle(() -> shadowOf(home).peekNextStartedActivity() != null);
        Robolectric.buildActivity(LiveStartActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Building the liveness screen lets it run its check; the reply arrives later, so the loop
        // waits for it.
        LicTest.idle(() -> !Page.replies().isEmpty());
        JSONObject reply = Page.lastReply();
        assertEquals(true, reply.getBoolean("success"));
        assertEquals("认证成功", reply.getString("result"));
        assertTrue(face.verified.contains(reply.getString("token")));
    }
}
