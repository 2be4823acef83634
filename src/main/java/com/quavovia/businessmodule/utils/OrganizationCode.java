/*
 * Maps a fixed set of code strings to display names by exact match; any other code yields null.
 */
package com.quavovia.businessmodule.utils;

public class OrganizationCode {

    public static String organizationCode(String provinceCode) {
        String provinceName = null;
        // equals is called on the argument, so a null code throws NullPointerException; "320000"
        // returns "江苏" while "320001" returns null.
        if (provinceCode.equals("410000")) {
            provinceName = "河南";
        } else if (provinceCode.equals("310000")) {
            provinceName = "上海";
        } else if (provinceCode.equals("320000")) {
            provinceName = "江苏";
        } else if (provinceCode.equals("410001")) {
            provinceName = "华测";
        }

        return provinceName;
    }
}
