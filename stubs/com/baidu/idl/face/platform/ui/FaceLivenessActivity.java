// Stand-in for the Baidu face SDK's liveness screen (served by no registry here). A plain stand-in of the
// face device: when the screen is shown it takes one frame from a stand-in camera (a plain grey image),
// reports it as the best image, Base64 JPEG under "bestImage0", and completes with OK.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    protected boolean mIsCompletion;
    private boolean started;

    @Override
    protected void onResume() {
        super.onResume();
        if (!started) {
            started = true;
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> images = new HashMap<>();
                    images.put("bestImage0", frame());
                    onLivenessCompletion(FaceStatusEnum.OK, "活体检测成功", images);
                }
            });
        }
    }

    static String frame() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
    }
}
