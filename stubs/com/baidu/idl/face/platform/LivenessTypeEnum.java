// Stand-in for the Baidu face SDK's LivenessTypeEnum (served by no registry here): the liveness actions.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight, HeadLeftOrRight
}
