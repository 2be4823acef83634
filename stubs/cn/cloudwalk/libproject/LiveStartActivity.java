// Stand-in for the CloudWalk liveness camera screen (cn.cloudwalk.libproject.LiveStartActivity): a plain stand-in
// of the face device. When shown it takes one frame from a stand-in camera (a plain grey JPEG) for each action the
// builder asked for and reports them, with the action's number, and the frame as the best face, to the builder's
// callback.
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LiveStartActivity extends Activity {
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("活体检测");
        setContentView(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Builder builder = Builder.current;
        if (!started) {
            started = true;
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.GRAY);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    List<byte[]> frames = new ArrayList<>();
                    List<String> actions = new ArrayList<>();
                    for (Integer live : builder.lives) {
                        frames.add(out.toByteArray());
                        actions.add(String.valueOf(live));
                    }
                    builder.frontDetectCallback.onLivenessSuccess(frames, actions, out.toByteArray());
                }
            });
        }
    }
}
