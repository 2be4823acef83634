// Stand-in for the CloudWalk liveness camera screen (cn.cloudwalk.libproject.LiveStartActivity): the camera
// and the liveness detector are a device; this screen only shows the step, no face is captured.
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LiveStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("活体检测");
        setContentView(text);
    }
}
