// Stand-in for Luban (top.zibin:Luban): images larger than ignoreBy KB are re-encoded as JPEG
// (quality 60) into the target directory; smaller ones are handed back as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class Luban {
    private File file;
    private String targetDir;
    private int ignoreBy = 100;
    private OnCompressListener listener;

    public static Luban with(Context context) {
        return new Luban();
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        this.ignoreBy = sizeKb;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Runs on the caller's thread and calls the listener before returning, unlike Luban, which
     * compresses on a background thread and posts its callbacks to the main thread.
     */
    public void launch() {
        listener.onStart();
        try {
            if (file.length() <= ignoreBy * 1024L) {
                listener.onSuccess(file);
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) throw new IllegalArgumentException("not an image: " + file);
            File out = new File(targetDir, System.currentTimeMillis() + "_" + file.getName());
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            }
            listener.onSuccess(out);
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
