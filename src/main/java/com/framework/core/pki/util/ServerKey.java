package com.framework.core.pki.util;

import com.framework.core.pki.algo.AsymmAlgo;

/**
 * A key held in the device: its label, password and algorithm, the device library, and how it is opened (0 = by label and password).
 */
public class ServerKey {
	private String keyLable;
	private String keyPasswd;
	private AsymmAlgo.asymmAlgo keyAlgo;
	private int openFunction;
	private String pkidllName;
	private int keyLength;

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

	public AsymmAlgo.asymmAlgo getKeyAlgo() {
		return keyAlgo;
	}

	public void setKeyAlgo(AsymmAlgo.asymmAlgo keyAlgo) {
		this.keyAlgo = keyAlgo;
	}

	public int getOpenFunction() {
		return openFunction;
	}

	public void setOpenFunction(int openFunction) {
		this.openFunction = openFunction;
	}

	public String getPkidllName() {
		return pkidllName;
	}

	public void setPkidllName(String pkidllName) {
		this.pkidllName = pkidllName;
	}

	public int getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}
}
