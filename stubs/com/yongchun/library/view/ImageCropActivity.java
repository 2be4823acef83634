// Stand-in for the ImageSelector library's crop screen: no cropping UI; it answers request 69
// with the photo itself as "outputPath".
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ImageCropActivity extends Activity {
    public static final int REQUEST_CROP = 69;

    public static void startCrop(Activity activity, String path, String mode) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("outputPath", getIntent().getStringExtra("path")));
        finish();
    }
}
