/*
 * Stand-in for the NETCA crypto device SDK (net.netca.pki, a vendor JNI library): a PKCS#7 signed data object (signing runs in a device).
 */
package net.netca.pki;

public class SignedData {
	private final boolean sign;

	public SignedData(boolean sign) throws PkiException {
		this.sign = sign;
	}

	public void free() {
	}
}
