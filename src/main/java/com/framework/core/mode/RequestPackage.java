/*
 * Mutable bean for one protocol request. It carries a version that defaults to 2, the CA's hash
 * algorithm, name, public-key hash and serial number, the request time, the client task number,
 * and a signature algorithm OID with its value. A RequestInfo payload completes it. Setters store
 * values as given, with no checks.
 */
package com.framework.core.mode;

import java.util.Date;

/**
 * <p>
 * Description: 请求类
 * </p>
 */

public class RequestPackage {
	

	/**
	 * 版本号, 当前协议版本为2
	 */
	private int version = 2;

	/**
	 * 协议中 CA摘要算法
	 */
	private int CAHashAlgorithm;

	/**
	 * 协议中 CA机构名称
	 */
	private String CAEntName;

	/**
	 * 协议中 CA公钥哈希
	 */
	private int CAEntPubKeyHash;

	/**
	 * 协议中 CA证书序列号
	 */
	private String CASerialNumber;

	/**
	 * 协议中 请求时间
	 */
	private Date requestTime;

	/**
	 * 协议中 客户端生成标识号
	 */
	private String taskNo;
	/**
	 * 协议中 客户端生成用于验证签名信息算法oid
	 */
	private String signatureAlgorithm;
	/**
	 * 协议中 客户端生成用于验证签名信息
	 */
	private String signatureValue;
	
	/**
	 * 协议中 携带 请求信息
	 */
	private RequestInfo requestInfo;

	/**
	 * Leaves version at 2, the int fields at 0 and the others null.
	 */
	public RequestPackage() {
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getCAHashAlgorithm() {
		return CAHashAlgorithm;
	}

	/**
	 * The field and parameter names differ only in the case of the first letter, which is why no
	 * this. is needed; giving the parameter the field's exact name would turn this into a
	 * self-assignment.
	 */
	public void setCAHashAlgorithm(int cAHashAlgorithm) {
		CAHashAlgorithm = cAHashAlgorithm;
	}

	public String getCAEntName() {
		return CAEntName;
	}

	public void setCAEntName(String entName) {
		CAEntName = entName;
	}

	public int getCAEntPubKeyHash() {
		return CAEntPubKeyHash;
	}

	public void setCAEntPubKeyHash(int entPubKeyHash) {
		CAEntPubKeyHash = entPubKeyHash;
	}

	public String getCASerialNumber() {
		return CASerialNumber;
	}

	public void setCASerialNumber(String serialNumber) {
		CASerialNumber = serialNumber;
	}

	public Date getRequestTime() {
		return requestTime;
	}

	/**
	 * The Date is stored by reference, so later changes to it by the caller show here.
	 */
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

	/**
	 * Null until setRequestInfo is called, and the stored object itself is returned.
	 */
	public RequestInfo getRequestInfo() {
		return requestInfo;
	}

	public void setRequestInfo(RequestInfo requestInfo) {
		this.requestInfo = requestInfo;
	}

	
}
