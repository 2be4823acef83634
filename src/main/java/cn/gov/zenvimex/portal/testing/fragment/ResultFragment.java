/*
 * On each resume, takes the bitmap held in SilentLivenessImageHolder, writes it as an 80-quality
 * JPEG to sensetime/face.jpg under the app's files directory, and then shows it in the result
 * image view.
 */
package cn.gov.zenvimex.portal.testing.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.gov.zenvimex.portal.R;

import cn.gov.zenvimex.portal.activity.silentliveness.SilentLivenessImageHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResultFragment extends BaseFragment {

    private ImageView mResultImageView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result_page, container, false);
        mResultImageView = (ImageView) rootView.findViewById(R.id.img_result);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The file is rewritten on every resume, so returning to this page overwrites face.jpg
        // with whatever bitmap the holder has at that moment.
        saveBitmapToFile(SilentLivenessImageHolder.getImageData(),
                new File(getActivity().getFilesDir(), "sensetime/face.jpg").getPath());
        mResultImageView.setImageBitmap(SilentLivenessImageHolder.getImageData());
    }

    private void saveBitmapToFile(Bitmap bitmap, String path) {
        try {
            File file = new File(path);
            // A null bitmap skips writing. An existing file is overwritten. If mkdirs returns
            // false, the stream is opened directly. If the parent folder was just created,
            // createNewFile must succeed before writing.
            if (bitmap != null && (file.exists() || !file.getParentFile().mkdirs() || file.createNewFile())) {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                } finally {
                    // Closing in finally releases the file even when compress throws.
                    bos.close();
                }
            }
        } catch (IOException e) {
            // Write failures are only printed, and the image is still displayed below.
            e.printStackTrace();
        }
    }
}
