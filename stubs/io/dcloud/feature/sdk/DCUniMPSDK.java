// Stand-in for the DCloud uni-app mini-program SDK (served by no registry here). There is no uni-app runtime
// and no mini-program package in this build, so opening one fails as the SDK does for a missing package.
package io.dcloud.feature.sdk;

import android.content.Context;

import io.dcloud.feature.sdk.Interface.IUniMP;

public class DCUniMPSDK {
    private static final DCUniMPSDK instance = new DCUniMPSDK();

    public static DCUniMPSDK getInstance() {
        return instance;
    }

    public IUniMP openUniMP(Context context, String appid) throws Exception {
        throw new Exception("uni-app mini-program not installed: " + appid);
    }
}
