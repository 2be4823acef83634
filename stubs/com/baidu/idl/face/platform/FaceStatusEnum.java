// Stand-in for the Baidu face SDK's FaceStatusEnum (served by no registry here): the outcome of a detection.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
