// Stand-in for the ImageSelector library's preview: shows the picked image at the given position;
// a tap on it keeps the selection and answers request 68 with isDone and "outputList".
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.yongchun.library.model.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends Activity {
    public static final int REQUEST_PREVIEW = 68;

    public static void startPreview(Activity context, List<LocalMedia> images, List<LocalMedia> selectImages, int maxSelectNum, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("previewList", (Serializable) new ArrayList<>(images));
        intent.putExtra("previewSelectList", (Serializable) new ArrayList<>(selectImages));
        intent.putExtra("position", position);
        context.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<LocalMedia> images = (List<LocalMedia>) getIntent().getSerializableExtra("previewList");
        int position = getIntent().getIntExtra("position", 0);
        ImageView view = new ImageView(this);
        if (images != null && position < images.size()) {
            view.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath()));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("isDone", true)
                        .putExtra("outputList", getIntent().getSerializableExtra("previewSelectList")));
                finish();
            }
        });
        setContentView(view);
    }
}
