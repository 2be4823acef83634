/*
 * Plain holder with no logic. Every field starts at the Java default, 0 or null, until set, so an
 * unset object reports pkiType 0 and deviceType 0.
 */
package com.framework.core.pki.util;

/**
 * How to reach the crypto device: PKI type (1 = psijni), device library, connection address and password, device type and key index.
 */
public class PKiConnObj {
	/**
	 * Kept as an int code; values other than the one the class comment names are stored without
	 * any check.
	 */
	private int pkiType;
	private String dllName;
	private String connUrl;
	/**
	 * The password is kept as a String and returned unchanged by getConnPassWd.
	 */
	private String connPassWd;
	private int deviceType;
	/**
	 * The key index is text, not a number, so any form passes through as given.
	 */
	private String keyIndex;

	public int getPkiType() {
		return pkiType;
	}

	public void setPkiType(int pkiType) {
		this.pkiType = pkiType;
	}

	public String getDllName() {
		return dllName;
	}

	public void setDllName(String dllName) {
		this.dllName = dllName;
	}

	public String getConnUrl() {
		return connUrl;
	}

	public void setConnUrl(String connUrl) {
		this.connUrl = connUrl;
	}

	public String getConnPassWd() {
		return connPassWd;
	}

	public void setConnPassWd(String connPassWd) {
		this.connPassWd = connPassWd;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getKeyIndex() {
		return keyIndex;
	}

	public void setKeyIndex(String keyIndex) {
		this.keyIndex = keyIndex;
	}
}
