// Stand-in for the eldero SDK's signed gateway request (com.eldero.android.JMASRequest.createSigh).
package com.eldero.android;

import com.eldero.android.jssdklib.ElderoJSSDK;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.http.HttpUtils;
import com.eldero.android.utils.http.callback.RequestCallBack;

import java.util.Map;

public class JMASRequest {
    public static void createSigh(String serviceName, String method, Map<String, String> params, RequestCallBack<String> callBack) {
        HttpUtils request = HttpUtils.post(ElderoJSSDK.getBaseUrl() + serviceName + "/" + method).upForms("appmark", Constant.NEW_APPMARK);
        for (Map.Entry<String, String> e : params.entrySet()) request.upForms(e.getKey(), e.getValue());
        request.execute(callBack);
    }
}
