/*
 * Format checks for mobile numbers, landlines, e-mail addresses and postcodes; each matches the
 * whole string and gives false for null.
 */
package cn.gov.zenvimex.portal.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegexUtils {

    /**
     * 手机号: 1 开头的 11 位数字
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 电话 (座机), 同 isFixedPhone
     */
    public static boolean checkphone(String phone) {
        return isFixedPhone(phone);
    }

    /**
     * 固定电话: 区号(3-4 位, 可带 -) + 7-8 位号码, 可带 -分机号
     */
    public static boolean isFixedPhone(String phone) {
        // Both "025-12345678-123" and "1234567" match. The local number can't start with 0, while
        // an area code must.
        return phone != null && Pattern.matches("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$", phone);
    }

    public static boolean checkEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 邮编: 6 位数字
     */
    public static boolean checkPostcode(String postcode) {
        return postcode != null && Pattern.matches("^\\d{6}$", postcode);
    }
}
