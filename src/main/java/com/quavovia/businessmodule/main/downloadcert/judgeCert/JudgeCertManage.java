package com.quavovia.businessmodule.main.downloadcert.judgeCert;

import java.util.Map;

/**
 * Receives JudgeCertDown's answer: errorCode "0" when the certificate or licence is on the phone.
 */
public interface JudgeCertManage {
    void result(Map<String, String> map);
}
