// Stand-in for the eldero SDK's real-name callback (com.eldero.android.utils.RealCallBack).
package com.eldero.android.utils;

public interface RealCallBack {
    void onSuccess(String token, String info);

    void onFail(String msg);
}
