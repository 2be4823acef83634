// Stand-in for lib_zxing's CaptureActivity (a camera QR scanner; the AAR is on no registry this build uses).
// Plain stand-in: no camera; the code is typed into the field and handed back as the library does
// (extras result_type 1 with result_string, or result_type 2 when nothing was read).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    public EditText codeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        codeText = new EditText(this);
        codeText.setHint("二维码内容");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            String code = codeText.getText().toString();
            Bundle b = new Bundle();
            b.putInt("result_type", code.isEmpty() ? 2 : 1);
            b.putString("result_string", code);
            setResult(RESULT_OK, new Intent().putExtras(b));
            finish();
        });
        root.addView(codeText);
        root.addView(ok);
        setContentView(root);
    }
}
