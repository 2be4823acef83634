package com.framework.core.pki.util;

/**
 * A device key with its certificate (base64).
 */
public class ServerCertKey extends ServerKey {
	private String b64ServerCert;

	public String getB64ServerCert() {
		return b64ServerCert;
	}

	public void setB64ServerCert(String b64ServerCert) {
		this.b64ServerCert = b64ServerCert;
	}
}
