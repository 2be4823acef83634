// Stand-in for the Baidu face SDK's face detection screen (served by no registry here). A plain stand-in of
// the face device: when the screen is shown it takes one frame from a stand-in camera (a plain grey image),
// reports it as "bestImage0" (Base64 JPEG) and completes with OK.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceDetectActivity extends Activity {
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
                    images.put("bestImage0", FaceLivenessActivity.frame());
                    onDetectCompletion(FaceStatusEnum.OK, "检测成功", images);
                }
            });
        }
    }

    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
    }
}
