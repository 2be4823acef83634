// Stand-in for Huawei ML Kit's ID-card capture plugin (com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCapture):
// the camera and the recogniser are a device; capture opens CaptureActivity, where the card's fields are
// entered and handed back to the callback as they are given.
package com.huawei.hms.mlplugin.card.icr.cn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

public class MLCnIcrCapture {
    public interface CallBack {
        void onSuccess(MLCnIcrCaptureResult result);

        void onCanceled();

        void onFailure(int retCode, Bitmap bitmap);

        void onDenied();
    }

    /** No recogniser runs on a picture here. */
    public static final int RET_NO_RECOGNIZER = 2;

    static CallBack pending;
    private final MLCnIcrCaptureConfig config;

    MLCnIcrCapture(MLCnIcrCaptureConfig config) {
        this.config = config;
    }

    public void capture(CallBack callBack, Activity activity) {
        pending = callBack;
        activity.startActivity(new Intent(activity, CaptureActivity.class).putExtra("front", config.isFront()));
    }

    public void captureImage(Bitmap bitmap, CallBack callBack) {
        callBack.onFailure(RET_NO_RECOGNIZER, bitmap);
    }
}
