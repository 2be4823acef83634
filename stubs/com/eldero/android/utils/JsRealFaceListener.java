// Stand-in for the eldero SDK's face-verification listener (com.eldero.android.utils.JsRealFaceListener).
package com.eldero.android.utils;

public interface JsRealFaceListener {
    void realFaceResult(String faceResult, boolean isSuccess, String token, String facePic);
}
