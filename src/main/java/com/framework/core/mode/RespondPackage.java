/*
 * Mutable bean for one protocol response. It echoes the request's CA public-key hash, request time
 * and task number. It adds the key management centre's hash algorithm, name, serial number,
 * signature algorithm OID and signature value, and a RespondInfo payload. Version defaults to 2,
 * and nothing is validated.
 */
package com.framework.core.mode;

import java.util.Date;

/**
 * <p>
 * Description: 返回类
 * </p>
 */

public class RespondPackage {

	/**
	 * 版本号, 当前协议版本为2
	 */
	private int version = 2;

	/**
	 * 协议中 CA公钥哈希
	 */
	private int CAEntPubKeyHash;

	/**
	 * 协议中 请求时间
	 */
	private Date requestTime;

	/**
	 * 协议中 客户端生成标识号
	 */
	private String taskNo;
	/**
	 * 协议中 密钥管理中心生成用于验证签名信息算法oid
	 */
	private String signatureAlgorithm;
	/**
	 * 协议中 密钥管理中心生成用于验证签名信息
	 */
	private String signatureValue;

	/**
	 * 协议中 密钥管理中心 摘要算法
	 */
	private int KMHashAlgorithm;
	/**
	 * 协议中 密钥管理中心机构名称
	 */
	private String KMEntName;

	/**
	 * 协议中 密钥管理中心证书序列号
	 */
	private String KMSerialNumber;

	/**
	 * 协议中 返回 请求信息
	 */
	private RespondInfo respondInfo;

	/**
	 * Leaves version at 2, the int fields at 0 and the others null.
	 */
	public RespondPackage() {
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getCAEntPubKeyHash() {
		return CAEntPubKeyHash;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this.
	 */
	public void setCAEntPubKeyHash(int entPubKeyHash) {
		CAEntPubKeyHash = entPubKeyHash;
	}

	public Date getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}

	public String getTaskNo() {
		return taskNo;
	}

	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}

	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public void setSignatureAlgorithm(String signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}

	public String getSignatureValue() {
		return signatureValue;
	}

	public void setSignatureValue(String signatureValue) {
		this.signatureValue = signatureValue;
	}

	public int getKMHashAlgorithm() {
		return KMHashAlgorithm;
	}

	/**
	 * The parameter has the field's exact name, so this. is required; without it the parameter
	 * would be assigned to itself and the field stay 0.
	 */
	public void setKMHashAlgorithm(int KMHashAlgorithm) {
		this.KMHashAlgorithm = KMHashAlgorithm;
	}

	public String getKMEntName() {
		return KMEntName;
	}

	public void setKMEntName(String KMEntName) {
		this.KMEntName = KMEntName;
	}

	public String getKMSerialNumber() {
		return KMSerialNumber;
	}

	public void setKMSerialNumber(String KMSerialNumber) {
		this.KMSerialNumber = KMSerialNumber;
	}

	public RespondInfo getRespondInfo() {
		return respondInfo;
	}

	/**
	 * Stores the given object by reference; null is accepted.
	 */
	public void setRespondInfo(RespondInfo respondInfo) {
		this.respondInfo = respondInfo;
	}

}
