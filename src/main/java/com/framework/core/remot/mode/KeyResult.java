/*
 * Serializable result holding one symmetric key as Base64 text with its KPIUtil.symmAlgo, and an
 * encryption certificate's serial number with its private and public keys as Base64 text. Fields
 * are only set and read; no decoding or consistency check happens here.
 */
package com.framework.core.remot.mode;

import com.framework.core.pki.util.KPIUtil;

import java.io.Serializable;

public class KeyResult implements Serializable {
	
	private static final long serialVersionUID = -4375842229728145928L;

	/**
	 * 对称密钥算法
	 */
	private KPIUtil.symmAlgo symmAlgo;
	
	/**
	 * base64的对称密钥
	 */
	private String symmetryKeyBase64;
	
	/**
	 * 加密证书序列号
	 */
	private String encCertSN;
	
	/**
	 * 加密证书私钥Base64
	 */
	private String encCertPrivKeyBase64;
	
	/**
	 * 加密证书公钥Base64
	 */
	private String encCertPubKeyBase64;

	public KPIUtil.symmAlgo getSymmAlgo() {
		return symmAlgo;
	}

	public void setSymmAlgo(KPIUtil.symmAlgo symmAlgo) {
		this.symmAlgo = symmAlgo;
	}

	public String getSymmetryKeyBase64() {
		return symmetryKeyBase64;
	}

	public void setSymmetryKeyBase64(String symmetryKeyBase64) {
		this.symmetryKeyBase64 = symmetryKeyBase64;
	}

	public String getEncCertSN() {
		return encCertSN;
	}

	public void setEncCertSN(String encCertSN) {
		this.encCertSN = encCertSN;
	}

	/**
	 * Returns the stored Base64 private-key text unchanged; like every other field, it is part of
	 * this object's serialized form.
	 */
	public String getEncCertPrivKeyBase64() {
		return encCertPrivKeyBase64;
	}

	public void setEncCertPrivKeyBase64(String encCertPrivKeyBase64) {
		this.encCertPrivKeyBase64 = encCertPrivKeyBase64;
	}

	public String getEncCertPubKeyBase64() {
		return encCertPubKeyBase64;
	}

	public void setEncCertPubKeyBase64(String encCertPubKeyBase64) {
		this.encCertPubKeyBase64 = encCertPubKeyBase64;
	}
}
