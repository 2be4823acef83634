package com.quavovia.businessmodule.main.downloadcert.judgeCert;

import android.content.Context;

import com.quavovia.businessmodule.safeserver.CertSafeServer;
import com.quavovia.businessmodule.safeserver.LicenseSafeServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the caller, at once and on its own thread, whether the personal certificate ("person", by ID card)
 * or the licence ("company", by credit code) is held by one of the safe modules.
 */
public class JudgeCertDown {

    public void judgeCertDown(Context context, String type, String id, JudgeCertManage manage) {
        boolean found = false;
        if (id != null && !id.isEmpty()) {
            if ("person".equals(type)) {
                found = new JudgePH().isPHLocalCer(context, "safeCoreCert", id)
                        || "0".equals(new CertSafeServer().exportCert(context, id).get("errorCode"));
            } else if ("company".equals(type)) {
                LicenseSafeServer server = new LicenseSafeServer();
                server.enumContainer(context, "company");
                List<String> list = server.getEnumContainerList();
                found = list.contains(id);
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("errorCode", found ? "0" : "1");
        map.put("errorInfo", found ? "证书已下载" : "证书未下载");
        manage.result(map);
    }
}
