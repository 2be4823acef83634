/*
 * Treats null, the empty string and whitespace-only text alike as empty.
 */
package cn.gov.zenvimex.portal.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
