/*
 * Holds process-wide mutable static strings that screens read and write to share login, PIN,
 * applicant, signing-result and server-address values without passing them between each other.
 * Nothing is synchronized, so a read sees whatever was last assigned. Fields with no initializer
 * start as null, while the others start with the default text shown, which callers get until
 * something overwrites it.
 */
package com.quavovia.businessmodule.utils;

/**
 * 连接环境
 * ACTIVITY之间复用的缓存
 */

public class Cache {

    public static String token = "";
    public static String Certsn;
    public static String safepin = "123456";

    public static String sq_term = "3";
    public static String eidid = "12345678";
    public static String eidpin = "12345678";
    public static String eidname = "eidname";
    public static String zzid = "12345678";
    public static String zzpin = "12345678";
    public static String zzname = "zzname";
    public static String simzzpin = "12345678";
    public static String simcertpin = "12345678";

    public static String sq_name = "测试";
    public static String sq_phone = "13812345678";

    /**
     * This field and the next two, like orgCode, default to a single space rather than an empty
     * string, so an isEmpty check on them is false before any assignment.
     */
    public static String docName = " ";
    public static String gl_sq_name = " ";
    public static String gl_sq_phone = " ";
    public static String sq_reason = "办事";

    public static String eidNewPin = "";
    //返回结果备用
    public static String SignYuanWen = "";
    public static String SignResult = "";
    public static String CSignResult;

    public static String SimSignYuanWen = "";
    public static String SimSignResult = "";
    public static String RAip;
    public static String RAport;
    public static String WEBip;
    public static String WEBport;

    public static String C = "CN";
    public static String S;
    public static String L;
    public static String O;
    public static String OU;
    public static String CN;
    public static String E;
    public static String P10Req;

    public static String orgCode = " ";
    public static String sn;
    public static String num;

}
