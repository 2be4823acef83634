/*
 * Stand-in for the NETCA crypto device SDK (net.netca.pki, a vendor JNI library): a certificate handed to the library in DER.
 */
package net.netca.pki;

public class Certificate {
	private final byte[] der;

	public Certificate(byte[] der) throws PkiException {
		this(der, 0, der.length);
	}

	public Certificate(byte[] data, int offset, int length) throws PkiException {
		der = new byte[length];
		System.arraycopy(data, offset, der, 0, length);
	}

	public byte[] getDER() {
		return der;
	}

	public void free() {
	}
}
