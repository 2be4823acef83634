// Stand-in for the Baidu face SDK's FaceConfig (served by no registry here): the detection settings, kept as set.
package com.baidu.idl.face.platform;

import java.util.List;

public class FaceConfig {
    /**
     * Each field starts at the Java default (null, false or zero) until its setter runs, whereas
     * the SDK's FaceConfig starts its thresholds at its own default values.
     */
    public List<LivenessTypeEnum> livenessTypeList;
    public boolean livenessRandom, checkFaceQuality;
    public float blurnessValue, notFaceValue, occlusionValue;
    public int brightnessValue, cropFaceValue, headPitchValue, headRollValue, headYawValue, minFaceSize, faceDecodeNumberOfThreads;

    public void setLivenessTypeList(List<LivenessTypeEnum> list) { livenessTypeList = list; }
    public void setLivenessRandom(boolean b) { livenessRandom = b; }
    public void setBlurnessValue(float v) { blurnessValue = v; }
    public void setBrightnessValue(int v) { brightnessValue = v; }
    public void setCropFaceValue(int v) { cropFaceValue = v; }
    public void setHeadPitchValue(int v) { headPitchValue = v; }
    public void setHeadRollValue(int v) { headRollValue = v; }
    public void setHeadYawValue(int v) { headYawValue = v; }
    public void setMinFaceSize(int v) { minFaceSize = v; }
    public void setNotFaceValue(float v) { notFaceValue = v; }
    public void setOcclusionValue(float v) { occlusionValue = v; }
    public void setCheckFaceQuality(boolean b) { checkFaceQuality = b; }
    public void setFaceDecodeNumberOfThreads(int n) { faceDecodeNumberOfThreads = n; }
}
