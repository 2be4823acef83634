// Stand-in for the CloudWalk liveness SDK's Builder (cn.cloudwalk.libproject.Builder): keeps the settings,
// opens the liveness screen, which reports its frames to this builder's callback; the result calls do nothing.
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Intent;

import cn.cloudwalk.libproject.callback.FrontDetectCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class Builder {
    public static int liveLevel = 1;

    public interface ResultCallBack {
        void result(boolean isLivePass, boolean isVerifyPass, String faceSessionId, double faceScore, int resultType,
                    byte[] bestFace, byte[] clipedBestFace, HashMap<Integer, byte[]> liveImgDict);
    }

    /** the builder whose liveness screen was opened last */
    static Builder current;

    private String licence;
    FrontDetectCallback frontDetectCallback;
    ArrayList<Integer> lives;
    private ResultCallBack resultCallBack;

    public Builder setLicence(String licence) {
        this.licence = licence;
        return this;
    }

    public Builder setFrontDetectCallback(FrontDetectCallback callback) {
        this.frontDetectCallback = callback;
        return this;
    }

    public Builder isServerLive(boolean serverLive) {
        return this;
    }

    public Builder isFrontHack(boolean frontHack) {
        return this;
    }

    public Builder isResultPage(boolean resultPage) {
        return this;
    }

    public Builder setPublicFilePath(String path) {
        return this;
    }

    public Builder setLives(ArrayList<Integer> lives, int liveCount, boolean random, boolean silent, int level) {
        this.lives = lives;
        return this;
    }

    public Builder setLiveTime(int seconds) {
        return this;
    }

    public Builder setLogImagePath(String path) {
        return this;
    }

    public Builder startActivity(Activity activity, Class<?> cls) {
        current = this;
        activity.startActivity(new Intent(activity, cls));
        return this;
    }

    public void setResultCallBack(ResultCallBack callBack) {
        this.resultCallBack = callBack;
    }

    public void setFaceLiveResult(Activity activity, int liveResult, int verifyResult) {
    }

    public void setFaceResult(Activity activity, int result, double score, String sessionId, String msg) {
    }
}
