// Stand-in for the eldero SDK's gateway requests (com.eldero.android.utils.request.NewHttpUtils): posts the
// encrypted content to <gateway>/<service>/<method> of the URL given to ElderoJSSDK.initJSSDK.
package com.eldero.android.utils.request;

import com.eldero.android.jssdklib.ElderoJSSDK;
import com.eldero.android.utils.http.HttpUtils;

public class NewHttpUtils {
    public static HttpUtils jpaasPost(String serviceName, String method) {
        return HttpUtils.post(ElderoJSSDK.getBaseUrl() + serviceName + "/" + method);
    }
}
