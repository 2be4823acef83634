/*
 * Turns a bitmap into a Base64 string of its PNG bytes; null input gives null.
 */
package cn.gov.zenvimex.portal.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片转base64（PNG）
 */
public class Base64BitmapUtil {

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT breaks the output into lines, so the string contains newline characters.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
}
