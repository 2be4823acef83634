// Stand-in for the SenseTime silent-liveness screen (served by no registry here). Plain stand-in: there is no
// camera, so it offers "pass" (a blank frame becomes the face image, kept in the app's
// SilentLivenessImageHolder, where ResultFragment reads it, RESULT_OK) and "cancel" (RESULT_CANCELED).
package com.sensetime.liveness.silent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.gov.zenvimex.portal.activity.silentliveness.SilentLivenessImageHolder;

public class SilentLivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button pass = new Button(this);
        pass.setText("通过检测");
        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.LTGRAY);
                SilentLivenessImageHolder.setImageData(frame);
                setResult(RESULT_OK);
                finish();
            }
        });
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(pass);
        root.addView(cancel);
        setContentView(root);
    }
}
