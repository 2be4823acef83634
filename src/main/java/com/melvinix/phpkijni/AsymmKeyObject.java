/*
 * Mutable bean describing an asymmetric key: algorithm, length, a private key string, separate
 * encryption and signing public keys, and a symmetric algorithm with a companion int flag.
 * Accessors store and return fields directly with no validation; keyLength and symmAlgoFlag
 * default to 0 and the object fields to null.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.SymmAlgo;

public class AsymmKeyObject {
	/**算法OID,RSA,EC*/
	private AsymmAlgo.asymmAlgo asymmAlgo;
	/**对称密钥算法OID*/
	private SymmAlgo.symmAlgo symmAlgo;
	/**对称密钥算法OID标识*/
	private int symmAlgoFlag;
	/**密钥长度*/
	private int keyLength;
	/** 非对称密钥的加密私钥*/	
	private String privateKey;	
	/**非对称密钥加密公钥*/
	private String encPublicKey;
	/**非对称密钥签名公钥*/
	private String sigPublicKey;
	
	public AsymmAlgo.asymmAlgo getAsymmAlgo() {
		return asymmAlgo;
	}
	public void setAsymmAlgo(AsymmAlgo.asymmAlgo asymmAlgo) {
		this.asymmAlgo = asymmAlgo;
	}
	public int getKeyLength() {
		return keyLength;
	}
	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}
	
	public String getPrivateKey() {
		return privateKey;
	}
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}
	public String getEncPublicKey() {
		return encPublicKey;
	}
	public void setEncPublicKey(String encPublicKey) {
		this.encPublicKey = encPublicKey;
	}
	/**
	 * The signing public key is held separately from encPublicKey, and either may be set without
	 * the other.
	 */
	public String getSigPublicKey() {
		return sigPublicKey;
	}
	public void setSigPublicKey(String sigPublicKey) {
		this.sigPublicKey = sigPublicKey;
	}
	public SymmAlgo.symmAlgo getSymmAlgo() {
		return symmAlgo;
	}
	public void setSymmAlgo(SymmAlgo.symmAlgo symmAlgo) {
		this.symmAlgo = symmAlgo;
	}
	
	public int getSymmAlgoFlag() {
		return symmAlgoFlag;
	}
	/**
	 * symmAlgoFlag is kept independently of symmAlgo; setting one does not update or check the
	 * other.
	 */
	public void setSymmAlgoFlag(int symmAlgoFlag) {
		this.symmAlgoFlag = symmAlgoFlag;
	}
	
}
