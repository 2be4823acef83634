/*
 * Holds shared constants: text labels, a server address and port, numbered step codes, login field
 * names, two login type names, and one mutable business-type value.
 */
package com.quavovia.businessmodule.utils;

public class Quantity {

	public static final String SignData = "签名数据";
	public static final String SignDataType = "签名数据类型";
	public static final String SignTime = "签名时间";
	public static final String Signbuss = "签名业务";
	/**
	 * ipv4地址
	 * */
	public static final String IP = "192.168.0.152";
	/**
	 * 端口号
	 * */
	public static final int PORT = 7766;
	/**
	 * Activity显示状态
	 * */
	public static final int Step1 = 1;
	public static final int Step2 = 2;
	public static final int Step3 = 3;
	public static final int Step4 = 4;
	/**
	 * The R-prefixed codes repeat each step's digit twice, so 11 to 44 never clash with 1 to 4.
	 */
	public static final int RStep1 = 11;
	public static final int RStep2 = 22;
	public static final int RStep3 = 33;
	public static final int RStep4 = 44;
	/**
	 * 登陆信息列表
	 * */
	// zzname企业名称；zzid企业注册号；eidid身份证；eidname姓名
	public static final String sys_name = "登录系统名";
	public static final String zzname = "登陆企业名";
	public static final String zzid = "登陆企业注册号";
	public static final String eidID = "登陆用户身份证";
	public static final String eidname = "登陆用户姓名";
	public static final String login_time = "请求登录时间";
	public static final String simcert = "simcert";
	public static final String simzz = "simzz";

	/**
	 * 业务类型
	 * */
	public static final String ebl = "电子营业执照登录";
	public static final String eID = "eID卡片登录";
	

	/**
	 * This field is not final, so it is process-wide state that any class can overwrite. It starts
	 * as an empty string, not null.
	 */
	public static String buss_Type = "";// 业务类型
}
