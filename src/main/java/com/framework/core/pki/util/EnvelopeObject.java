package com.framework.core.pki.util;

import com.framework.core.pki.algo.SymmAlgo;

/**
 * What goes into a digital envelope: the recipients' certificates (base64), the data and the symmetric algorithm.
 */
public class EnvelopeObject {
	private String[] b64Cert;
	private byte[] plainData;
	private SymmAlgo.symmAlgo symmAlgo;

	public String[] getB64Cert() {
		return b64Cert;
	}

	public void setB64Cert(String[] b64Cert) {
		this.b64Cert = b64Cert;
	}

	public byte[] getPlainData() {
		return plainData;
	}

	public void setPlainData(byte[] plainData) {
		this.plainData = plainData;
	}

	public SymmAlgo.symmAlgo getSymmAlgo() {
		return symmAlgo;
	}

	public void setSymmAlgo(SymmAlgo.symmAlgo symmAlgo) {
		this.symmAlgo = symmAlgo;
	}
}
