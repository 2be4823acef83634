package com.framework.core.pki.util;

import com.framework.core.pki.ex.Exts;

/**
 * A request for a double certificate: the signing request plus the encryption certificate's serial number, extensions and public key (base64).
 */
public class DouP10Ext extends SignP10Ext {
	private static final long serialVersionUID = 1L;
	private String enCertSn;
	private Exts[] enExts;
	private String enPublicKey;

	public String getEnCertSn() {
		return enCertSn;
	}

	public void setEnCertSn(String enCertSn) {
		this.enCertSn = enCertSn;
	}

	public Exts[] getEnExts() {
		return enExts;
	}

	public void setEnExts(Exts[] enExts) {
		this.enExts = enExts;
	}

	public String getEnPublicKey() {
		return enPublicKey;
	}

	public void setEnPublicKey(String enPublicKey) {
		this.enPublicKey = enPublicKey;
	}
}
