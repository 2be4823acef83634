/*
 * Mutable bean carrying an asymmetric key algorithm and length, a symmetric algorithm, and three
 * strings for an encrypted private key, a symmetric key ciphertext and a public key. Every
 * accessor assigns or returns its field directly. Nothing ties the fields together or validates
 * them, so keyLength is 0 and the others are null until set.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.SymmAlgo;

/**
 * 非对称密钥+加密私钥+密钥密文
 */
public class AsymmKeyData {
	/**算法OID，非对称密钥算法*/
	private AsymmAlgo.asymmAlgo asymmAlgo;
	/**对称密钥算法OID*/
	private SymmAlgo.symmAlgo symmAlgo;
	/**密钥长度*/
	private int keyLength;
	/** 非对称密钥的加密私钥*/	
	private String encryptEncPrivateKey;	
	/**对称密钥密文*/
	private String encryptSymmKey;
	/**非对称密钥的加密公钥*/	
	private String encPublicKey;	
	
	
	
	public SymmAlgo.symmAlgo getSymmAlgo() {
		return symmAlgo;
	}
	public void setSymmAlgo(SymmAlgo.symmAlgo symmAlgo) {
		this.symmAlgo = symmAlgo;
	}
	public AsymmAlgo.asymmAlgo getAsymmAlgo() {
		return asymmAlgo;
	}
	public void setAsymmAlgo(AsymmAlgo.asymmAlgo asymmAlgo) {
		this.asymmAlgo = asymmAlgo;
	}
	public int getKeyLength() {
		return keyLength;
	}
	/**
	 * Any int is stored as given, including zero or a negative value; no range is checked against
	 * the chosen algorithm.
	 */
	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}
	
	public String getEncryptEncPrivateKey() {
		return encryptEncPrivateKey;
	}
	public void setEncryptEncPrivateKey(String encryptEncPrivateKey) {
		this.encryptEncPrivateKey = encryptEncPrivateKey;
	}
	public String getEncryptSymmKey() {
		return encryptSymmKey;
	}
	public void setEncryptSymmKey(String encryptSymmKey) {
		this.encryptSymmKey = encryptSymmKey;
	}
	
	public String getEncPublicKey() {
		return encPublicKey;
	}
	public void setEncPublicKey(String encPublicKey) {
		this.encPublicKey = encPublicKey;
	}
	
	
}
