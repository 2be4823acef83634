// Stand-in for the eldero SDK's HTTP callback (com.eldero.android.utils.http.callback.RequestCallBack).
package com.eldero.android.utils.http.callback;

public interface RequestCallBack<T> {
    void onSuccess(T t);

    void onFail(int errorNo, String strMsg);
}
