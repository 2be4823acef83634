/*
 * Loads an image from a content Uri at reduced size: a first pass reads only the dimensions, and a
 * second pass decodes it with a power-of-two sample size.
 */
package cn.gov.zenvimex.portal.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按目标宽高缩放读取图片
 */
public class BitmapUtils {

    public static Bitmap loadFromPath(Activity activity, Uri uri, int width, int height) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are decoded. The stream is used up, so it is opened again below.
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample while halving once more would still reach the target on either
            // side. For a 4000x3000 image and a 1000x1000 target: 2000 is at least 1000, giving 2;
            // 1000 is at least 1000, giving 4; at 8 the sides would be 500 and 375, so the sample
            // stays 4 and the result is about 1000x750. A width or height of zero or less leaves
            // the sample at 1.
            while (width > 0 && height > 0
                    && (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
