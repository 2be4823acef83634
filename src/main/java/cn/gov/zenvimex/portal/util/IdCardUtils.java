/*
 * Validates a resident ID number in ordered steps and returns "YES" or the message of the first
 * failing step. The steps are shape, region code range, birth date, and, for 18-digit numbers, the
 * weighted check character.
 */
package cn.gov.zenvimex.portal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号码校验
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 校验 15 位或 18 位身份证号码: 返回 "YES", 否则返回错误提示
     */
    public static String idCardValidate(String idCard) {
        // Null becomes an empty string and so fails the shape check; upper-casing lets a lowercase
        // x pass.
        String id = idCard == null ? "" : idCard.trim().toUpperCase();
        if (!id.matches("\\d{15}|\\d{17}[\\dX]")) {
            return "身份证号码长度应为15位或18位，且除末位外均为数字";
        }
        int province = Integer.parseInt(id.substring(0, 2));
        if (province < 11 || province > 91) {
            return "身份证号码地区编码错误";
        }
        // A 15-digit number holds a two-digit year, so "19" is prefixed, and such a year can't
        // fall below 1900.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
                return "身份证号码出生日期无效";
            }
        } catch (ParseException e) {
            return "身份证号码出生日期无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // The 17 digit-times-weight products are summed, and the remainder picks the expected
            // last character. For example, a sum of 200 leaves 2, so the last character must be X.
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return "身份证号码校验位错误，请核对";
            }
        }
        return "YES";
    }
}
