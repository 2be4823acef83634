// Stand-in for the CloudWalk liveness SDK's callback (cn.cloudwalk.libproject.callback.FrontDetectCallback).
package cn.cloudwalk.libproject.callback;

import java.util.List;

public interface FrontDetectCallback {
    void onLivenessSuccess(List<byte[]> images, List<String> types, byte[] bestImg);

    void onLivenessFail(int error);

    void onLivenessCancel();
}
