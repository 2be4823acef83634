package cn.gov.zenvimex.portal.util;

import java.util.Map;

/**
 * 年报接口的签名: signRequestParameters 拼出待签原文 (参数按名排序 k=v&k=v 接上密钥), shA1Digest 取摘要
 */
public class ShA1Util {

    public static String signRequestParameters(Map<String, ?> params) {
        return SHA1.joinSorted(params) + SHA1.SIGN_SECRET;
    }

    public static String shA1Digest(String input) {
        return SHA1.SHA1Digest(input);
    }
}
