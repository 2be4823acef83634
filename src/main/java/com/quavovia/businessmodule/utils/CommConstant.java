/*
 * Shared mutable static values for login results and certificate names and numbers. Most string
 * fields start with placeholder text equal to their own name, so a read before assignment returns
 * that text rather than an empty string.
 */
package com.quavovia.businessmodule.utils;

public class CommConstant {
    /**
     * Two-element array with both values zero until written; the array itself is shared, so a
     * write to an element is seen by every holder of the reference.
     */
    public static long[] hHandle = {0,0};
    public static String phone_id = ""; //保存用户登录后获取的PHONE_ID
    public static String token = "";    //保存用户登录后获取的ticket


    public static String simZZName = "simzzname";   //保存用户的SIM证书的证书ID
    public static String simZZNo = "simzzno";       //保存用户的SIM证书的证书SN
    public static String simCertName = "simcertname";   //保存用户的SIM证书的证书ID
    public static String simCertNo = "simcertno";   //保存用户的SIM证书的证书SN
    public static String bsrName = "bsrName";   //保存用户的能源证书的证书名称，例如“经办人”
    public static String safeZZName = "safeZZName";   //保存用户的能源证书的证书ID
    public static String safeZZNo = "safeZZNo";       //保存用户的能源证书的证书SN
    public static String safeCertName = "safeCertName";   //保存用户的能源证书的证书ID
    public static String safeCertNo = "safeCertNo";   //保存用户的能源证书的证书SN
    public static String safeCertPhoneNum = "safeCertPhoneNum";   //保存用户的能源证书的电话号码
    public static String safeCertToken = "safeCertToken";   //保存用户的能源证书的token

    public static String license = "";
    public static String cert = "";
}
