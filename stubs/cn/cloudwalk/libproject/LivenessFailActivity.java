// Stand-in for the CloudWalk liveness failure screen (cn.cloudwalk.libproject.LivenessFailActivity).
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LivenessFailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("活体检测失败");
        setContentView(text);
    }
}
