/*
 * A QR scan screen that, in this code, reads codes from an image picked from the gallery. The
 * "typs" value "album" opens the picker immediately, and the button opens it on demand. The picked
 * image is loaded, decoded with ZXing and returned under SCAN_RESULT, after which the screen
 * finishes. decode is static, so it can also be used on any Bitmap without this screen.
 */
package cn.gov.zenvimex.portal.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.util.BitmapUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描：extra type为取景框提示，typs为camera/album；识别结果以qr_scan_result返回。
 */
public class CaptureActivity extends Activity {

    public static final String SCAN_RESULT = "qr_scan_result";
    /**
     * Distinguishes the picker's result from any other result this screen receives.
     */
    private static final int REQUEST_ALBUM = 10;

    private TextView tvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_capture);
        tvTips = findViewById(R.id.tv_scan_tips);
        String type = getIntent().getStringExtra("type");
        if (type != null) {
            tvTips.setText(type);
        }
        findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        if ("album".equals(getIntent().getStringExtra("typs"))) {
            openAlbum();
        }
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the super call.
        if (requestCode != REQUEST_ALBUM) {
            return;
        }
        // A cancelled pick finishes the screen only in album mode, since that mode has nothing
        // else to show. Otherwise the screen stays open.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            if ("album".equals(getIntent().getStringExtra("typs"))) {
                finish();
            }
            return;
        }
        // 1024, 1024 are passed as the size arguments. A null bitmap leads to an empty result
        // instead of a decode attempt.
        Bitmap bitmap = BitmapUtils.loadFromPath(this, data.getData(), 1024, 1024);
        Intent result = new Intent();
        result.putExtra(SCAN_RESULT, bitmap == null ? "" : decode(bitmap));
        // RESULT_OK is set whenever an image was picked, even if no code was found. Callers must
        // check for an empty string.
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 识别图片中的二维码，识别不到返回空字符串
     */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel. For example, a 1024×768 image needs 786,432 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER makes the reader spend more time searching, to find codes in photos that are
        // harder to read.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return "";
        }
    }
}
