/*
 * Renders text as a QR code bitmap with zxing. The module matrix is mapped pixel by pixel to
 * color_black or color_white, or to the matching pixel of a pattern image. An optional logo is
 * drawn scaled in the center. Any encoding or size error returns null.
 */
package cn.gov.zenvimex.portal.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成（zxing）
 */
public class CodeUtilss {

    /**
     * @param content          二维码内容
     * @param width            宽（px）
     * @param height           高（px）
     * @param character_set    字符集，如"UTF-8"
     * @param error_correction 容错级别 L/M/Q/H
     * @param margin           空白边距（模块数）
     * @param color_black      黑色色块颜色
     * @param color_white      白色色块颜色
     * @param logoBitmap       中间logo，可为null
     * @param logoPercent      logo占二维码的比例（0~1）
     * @param bitmap_black     用来代替黑色色块的图片，可为null
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set,
                                            String error_correction, String margin, int color_black, int color_white,
                                            Bitmap logoBitmap, float logoPercent, Bitmap bitmap_black) {
        // A zero size is not rejected here. Bitmap.createBitmap then throws
        // IllegalArgumentException, which is caught below and gives null.
        if (TextUtils.isEmpty(content) || width < 0 || height < 0) {
            return null;
        }
        try {
            // Only non-empty hint strings are passed on, so zxing uses its own defaults for the
            // rest.
            Map<EncodeHintType, Object> hints = new HashMap<>();
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, width, height, hints);
            if (bitmap_black != null) {
                // The pattern is stretched to exactly width x height so that getPixel(x, y) stays
                // in range for every dark module.
                bitmap_black = Bitmap.createScaledBitmap(bitmap_black, width, height, false);
            }
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Row-major index: pixel (x, y) goes to y * width + x, the stride that
                        // setPixels is given below.
                        pixels[y * width + x] = bitmap_black != null ? bitmap_black.getPixel(x, y) : color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBitmap != null) {
                return addLogo(bitmap, logoBitmap, logoPercent);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales the logo so that its width becomes logoPercent of the code's width and draws it
     * centered on a copy of the code.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo, float logoPercent) {
        if (logoPercent < 0 || logoPercent > 1) {
            // An out-of-range ratio falls back to one fifth of the width.
            logoPercent = 0.2F;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        float scale = w * logoPercent / logo.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // The canvas is scaled about the center, and the logo is then drawn centered at its own
        // size. For a 400 px code, a 200 px logo and 0.2, the scale is 0.4: the logo is drawn from
        // x=100 to 300, which scales about 200 to x=160 to 240, or 80 px, one fifth of 400.
        canvas.scale(scale, scale, w / 2f, h / 2f);
        canvas.drawBitmap(logo, (w - logo.getWidth()) / 2f, (h - logo.getHeight()) / 2f, null);
        return bitmap;
    }
}
