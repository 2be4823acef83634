/*
 * Plain holder for a public key: its asymmetric algorithm type plus two strings for the key
 * structure and key data. It has no logic beyond getters and setters.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.algo.AsymmAlgo;

public class PublicKeyObject 
{
	/**
	 * 非对称算法的类型
	 */
	private AsymmAlgo.asymmAlgo asymmAlgo;
	/**
	 * 公钥数据相关结构，此处并没有解析出来
	 */
	private String publicKeyStuct;
	/**
	 * 公钥数据
	 */
	private String publicKeyData;
	
	public AsymmAlgo.asymmAlgo getAsymmAlgo() {
		return asymmAlgo;
	}
	public void setAsymmAlgo(AsymmAlgo.asymmAlgo asymmAlgo) {
		this.asymmAlgo = asymmAlgo;
	}
	public String getPublicKeyStuct() {
		return publicKeyStuct;
	}
	public void setPublicKeyStuct(String publicKeyStuct) {
		this.publicKeyStuct = publicKeyStuct;
	}
	public String getPublicKeyData() {
		return publicKeyData;
	}
	public void setPublicKeyData(String publicKeyData) {
		this.publicKeyData = publicKeyData;
	}
}
