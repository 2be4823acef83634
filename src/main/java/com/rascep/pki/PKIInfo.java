package com.rascep.pki;

import java.io.InputStream;
import java.util.Properties;

import com.framework.core.pki.algo.AsymmAlgo;

/**
 * The RA's signing device and key: read from pki.properties on the class path, each entry
 * overridden by the system property of the same name (pki.connurl, pki.dll, pki.deviceType,
 * pki.type, pki.keyIndex, pki.connpasswd, pki.keyAlgo (RSA, SM2), pki.keyLength, pki.cert).
 */
public class PKIInfo {

	private final Properties props = new Properties();

	public PKIInfo() {
		try {
			InputStream in = PKIInfo.class.getResourceAsStream("/pki.properties");
			if (in != null) {
				props.load(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String get(String name) {
		return System.getProperty(name, props.getProperty(name));
	}

	private int getInt(String name) {
		String v = get(name);
		return v == null ? 0 : Integer.parseInt(v.trim());
	}

	public String getConnurl() {
		return get("pki.connurl");
	}

	public String getPkiDll() {
		return get("pki.dll");
	}

	public int getDeviceType() {
		return getInt("pki.deviceType");
	}

	public int getPkiType() {
		return getInt("pki.type");
	}

	public String getKeyIndex() {
		return get("pki.keyIndex");
	}

	public String getConnpasswd() {
		return get("pki.connpasswd");
	}

	public AsymmAlgo.asymmAlgo getKeyAlgo() {
		String v = get("pki.keyAlgo");
		return v == null ? null : AsymmAlgo.asymmAlgo.valueOf(v.trim());
	}

	public int getKeyLength() {
		return getInt("pki.keyLength");
	}

	public String getCert() {
		return get("pki.cert");
	}
}
