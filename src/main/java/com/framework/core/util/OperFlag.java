/*
 * Groups the integer codes used for certificate operations, extension flags, certificate uses and
 * types, and the status steps of the register, update, lock, unlock and cancel flows. Each code is
 * held in an enum constant and read through a getter. Nothing here turns a code back into a
 * constant. One static map is filled once at class load and links Chinese display labels to
 * certType constants.
 */
package com.framework.core.util;

import java.util.HashMap;
import java.util.Map;

public class OperFlag {
		
	/**
	 * 请求类型
	 */
	public enum flag{
		/**
		 * Codes are not contiguous (1–6, 10–13, then 212 and 451), so ordinal() cannot stand in
		 * for them: out has ordinal 10 but code 212.
		 */
		synchronization(1),//同步申请
		asynchronous(2),//异步申请
		synchronization_update(3),//同步更新
		asynchronous_update(4),//异步更新
		synchronization_keyRepeat(5),//同步更新
		asynchronous_keyRepeat(6),//异步更新
		update_new(10),//更新  申请新私钥获取签名证书/加密证书
		update_continue_sign_continue_enc(11),//更新   使用老私钥直接获取签名证书/加密证书
		update_continue_sign_new_enc(12),//更新   使用老私钥获取签名证书 ,申请新加密私钥获取加密证书
		update_new_sign_continue_enc(13),//更新  申请新签名私钥获取签名证书  使用老私钥获取加密证书
		out(212),//注销
		log(451);//日志（包括登录，注册，激活，更新，注销）
		
		private final int value;
		public int getValue(){
			return this.value;
		}
		private flag(int value){
			this.value=value;
		}
	}
	
	/**
	 * 签名用的请求类型
	 */
	public enum signOper{
		/**
		 * The names and codes are the same as in flag, but the two enums are separate types, and a
		 * change to one does not reach the other.
		 */
		synchronization(1),//同步申请
		asynchronous(2),//异步申请
		synchronization_update(3),//同步更新
		asynchronous_update(4),//异步更新
		synchronization_keyRepeat(5),//同步更新
		asynchronous_keyRepeat(6),//异步更新
		update_new(10),//更新  申请新私钥获取签名证书/加密证书
		update_continue_sign_continue_enc(11),//更新   使用老私钥直接获取签名证书/加密证书
		update_continue_sign_new_enc(12),//更新   使用老私钥获取签名证书 ,申请新加密私钥获取加密证书
		update_new_sign_continue_enc(13),//更新  申请新签名私钥获取签名证书  使用老私钥获取加密证书
		out(212),//注销
		log(451);//日志（包括登录，注册，激活，更新，注销）
		
		private final int value;
		public int getValue(){
			return this.value;
		}
		private signOper(int value){
			this.value=value;
		}
	}
	
	/**
	 * 扩展字段
	 */
	public enum extcode{
		utf_code(0),
		dmp_code(1);
		
		private final int value;
		public int getValue(){
			return this.value;
		}
		private extcode(int value){
			this.value=value;
		}
	}
	
	/**
	 * 是否关键扩展
	 */
	public enum critical{
		/**
		 * Here 0 marks a critical extension and 1 a non-critical one.
		 */
		is_critical(0),
		not_critical(1);
		
		private final int value;
		public int getValue(){
			return this.value;
		}
		private critical(int value){
			this.value=value;
		}
	}

	/**
	 * 证书相关用途
	 */
	public enum cert{
		is_sign(1),//签名
		is_enc(2),//加密
		sign_enc(3),//签名、加密
		org_ra_cert(4),//机构注册(备案)证书
		org_ca_cert(5),//机构审批证书
		admin_cert(6),//管理员证书
		cmm_cert(7),//总ca证书
		root_ca_cert(8);//根证书
		
		private final int value;
		public int getValue(){
			return this.value;
		}
		private cert(int value){
			this.value=value;
		}
	}
	
	/**
	 * 信息主体类型
	 */
	public enum mainInfo_flow{
		/**
		 * Declaration order differs from code order: info_org is 3 and info_equip is 2, which
		 * match org_cert and equip_cert in certType.
		 */
		info_personnel(1), //人员证书				
		info_org(3), //机构证书 
		info_equip(2); // 设备证书 
		
		private final int value;
		public int getValue(){
			return this.value;
		}
		private mainInfo_flow(int value){
			this.value=value;
		}
	}
	
	/**
	 * 信息主体来源
	 */
	public enum mainInfo_source{
		info_local(1),//本地证书生成
		info_p10(2); 
		
		private final int value;
		public int getValue(){
			return this.value;
		}
		private mainInfo_source(int value){
			this.value=value;
		}
	}
 
	/**
	 * 证书类型
	 */
	public enum certType{
		user_cert(1),
		equip_cert(2),
		org_cert(3);
		
		private final int value;
		/**
		 * This getter is named getCertType rather than getValue.
		 */
		public int getCertType(){
			return this.value;
		}
		private certType(int value){
			this.value=value;
		}
	}	
	
	/**
	 * Filled once by the static block below, and the getter returns this same map, so any caller's
	 * changes are seen by every user. An unknown label gives null from get.
	 */
	static Map<String, certType> certTypeMap = new HashMap<>();
	static{
		certTypeMap.put("工作人员证书", certType.user_cert);
		certTypeMap.put("设备证书", certType.equip_cert);
		certTypeMap.put("机构证书", certType.org_cert);
	}
	
	public static Map<String, certType> getCertTypeMap() {
		return certTypeMap;
	}
	
	/**
	 * 注册流程
	 */
	public enum register_flow{
		/**
		 * Codes repeat inside this enum (info_register and cert_apply are both 1, info_audit_not
		 * and cert_wait both 2), so a stored code alone cannot name one constant.
		 */
		info_register(1),//信息已申报
		info_audit(5),//申报信息待审核
		info_audit_not(2),//申报信息不通过
		info_audit_end(8),//申报信息审核通过
		info_down_cert(10),//待下载证书
		
		cert_apply(1),//证书申请
		cert_wait(2),//证书待下载
		cert_download(3),//证书已下载
		cert_active(4);//证书已激活
		
		private final int value;
		public int getValue(){
			return this.value;
		}
		private register_flow(int value){
			this.value=value;
		}
	}
	
	/**
	 * 更新流程
	 */
	public enum update_flow{
		/**
		 * info_update_query and info_update_audit_end share 10, and info_update_audit_not and
		 * cert_update_wait share 12.
		 */
		info_update_query(10),//信息修改中
		info_update_audit(15),//申报信息待审核
		info_update_audit_not(12),//申报信息不通过
		info_update_audit_end(10),//申报信息审核通过
		cert_update_apply(11),//证书申请
		cert_update_wait(12),//证书待下载
		cert_update_download(13),//证书已下载
		cert_active(4);//证书已激活
		
		private final int value;
		public int getValue(){
			return this.value;
		}
		private update_flow(int value){
			this.value=value;
		}
	}
	
	/**
	 * 锁定流程
	 */
	public enum cert_lockup_flow{
		/**
		 * The flow starts from 4, the cert_active code of the register and update flows, and both
		 * cert_audit_end and cert_invalid hold 35.
		 */
		cert_active(4), //证书已激活
		cert_audit_not(30), // 证书锁定审核未通过
		cert_audit(31), // 证书锁定待审核
		cert_audit_end(35), // 证书锁定审核通过
		cert_invalid(35); // 证书已锁定
		
		private final int value;
		public int getValue(){
			return this.value;
		}
		private cert_lockup_flow(int value){
			this.value=value;
		}
	}
	
	/**
	 * 解锁流程
	 */
	public enum cert_unlock_flow{
		/**
		 * Although this constant is named cert_active, it holds 35, the code where the lock flow
		 * ends, and the last two steps lead back to 4.
		 */
		cert_active(35), // 证书已锁定
		cert_audit_not(40), // 证书解锁审核未通过
		cert_audit(41), // 证书解锁待审核
		cert_audit_end(4), // 证书解锁审核通过
		cert_invalid(4); // 证书已解锁
		
		private final int value;
		public int getValue(){
			return this.value;
		}
		private cert_unlock_flow(int value){
			this.value=value;
		}
	}
	
	/**
	 * 注销流程
	 */
	public enum cert_invalid_flow{
		/**
		 * cert_audit_end and cert_invalid both hold 25.
		 */
		cert_active_1(3), // 审核机构同意登记
		cert_active_2(13), // 审核机构不同意登记
		cert_active_3(4), // 用户自己注销退回激活
		cert_audit_not(20), // 证书取消审核未通过
		cert_audit(21), // 证书取消待审核
		cert_audit_end(25), // 证书取消审核通过
		cert_unregistering(24), // 证书注销登记待审核
		cert_invalid(25); // 证书取消等待下载
		
		private final int value;
		public int getValue(){
			return this.value;
		}
		private cert_invalid_flow(int value){
			this.value=value;
		}
	}
}
