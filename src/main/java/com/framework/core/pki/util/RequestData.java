package com.framework.core.pki.util;

import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;

/**
 * What a certificate request is made from: the subject, the key and hash algorithms, and the
 * label and password of the key in the device.
 */
public class RequestData {
	public Subject[] subject;
	private AsymmAlgo.asymmAlgo keyAlgo;
	private HashAlgo.hashAlgo hashAlgo;
	private String keyLable;
	private String keyPasswd;
	private String pkidllName;

	public Subject[] getSubject() {
		return subject;
	}

	public void setSubject(Subject[] subject) {
		this.subject = subject;
	}

	public AsymmAlgo.asymmAlgo getKeyAlgo() {
		return keyAlgo;
	}

	public void setKeyAlgo(AsymmAlgo.asymmAlgo keyAlgo) {
		this.keyAlgo = keyAlgo;
	}

	public HashAlgo.hashAlgo getHashAlgo() {
		return hashAlgo;
	}

	public void setHashAlgo(HashAlgo.hashAlgo hashAlgo) {
		this.hashAlgo = hashAlgo;
	}

	public String getKeyLable() {
		return keyLable;
	}

	public void setKeyLable(String keyLable) {
		this.keyLable = keyLable;
	}

	public String getKeyPasswd() {
		return keyPasswd;
	}

	public void setKeyPasswd(String keyPasswd) {
		this.keyPasswd = keyPasswd;
	}

	public String getPkidllName() {
		return pkidllName;
	}

	public void setPkidllName(String pkidllName) {
		this.pkidllName = pkidllName;
	}
}
