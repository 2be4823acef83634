// Stand-in for Huawei ML Kit's ID-card capture screen (com.huawei.hms.mlplugin.card.icr.cn.CaptureActivity):
// instead of a camera, one field per card line; 确定 hands the fields to the capture callback, closing the
// screen any other way cancels.
package com.huawei.hms.mlplugin.card.icr.cn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    private static final String[] FRONT = {"姓名", "性别", "民族", "住址", "公民身份号码"};
    private static final String[] BACK = {"有效期限"};

    private EditText[] fields;
    private boolean front;
    private MLCnIcrCapture.CallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callBack = MLCnIcrCapture.pending;
        MLCnIcrCapture.pending = null;
        front = getIntent().getBooleanExtra("front", true);
        String[] labels = front ? FRONT : BACK;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        fields = new EditText[labels.length];
        for (int i = 0; i < labels.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(labels[i]);
            layout.addView(fields[i]);
        }
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> done());
        layout.addView(ok);
        setContentView(layout);
    }

    private void done() {
        MLCnIcrCaptureResult result = new MLCnIcrCaptureResult();
        if (front) {
            result.name = fields[0].getText().toString();
            result.sex = fields[1].getText().toString();
            result.nation = fields[2].getText().toString();
            result.address = fields[3].getText().toString();
            result.idNum = fields[4].getText().toString();
        } else {
            result.validDate = fields[0].getText().toString();
        }
        // The card image handed back is a blank white 856 by 540 bitmap, unlike ML Kit, which
        // returns the photographed card.
        Bitmap card = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.WHITE);
        result.cardBitmap = card;
        MLCnIcrCapture.CallBack cb = callBack;
        callBack = null;
        finish();
        if (cb != null) cb.onSuccess(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callBack != null) {
            callBack.onCanceled();
            callBack = null;
        }
    }
}
