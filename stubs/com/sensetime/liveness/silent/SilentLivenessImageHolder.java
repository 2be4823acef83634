// Stand-in for the SenseTime silent-liveness SDK (served by no registry here): holds the last face image taken.
package com.sensetime.liveness.silent;

import android.graphics.Bitmap;

public class SilentLivenessImageHolder {
    private static Bitmap imageData;

    public static Bitmap getImageData() {
        return imageData;
    }

    public static void setImageData(Bitmap bitmap) {
        imageData = bitmap;
    }
}
