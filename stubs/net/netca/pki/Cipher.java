/*
 * Stand-in for the NETCA crypto device SDK (net.netca.pki, a vendor JNI library): a symmetric cipher of a device (only a Device hands them out).
 */
package net.netca.pki;

public class Cipher {

	private Cipher() {
	}

	public void setKey(byte[] key) throws PkiException {
		throw new PkiException("device closed");
	}

	public void setIV(byte[] iv) throws PkiException {
		throw new PkiException("device closed");
	}

	public void setPadding(int padding) throws PkiException {
		throw new PkiException("device closed");
	}

	public void init(boolean encrypt) throws PkiException {
		throw new PkiException("device closed");
	}

	public byte[] update(byte[] data) throws PkiException {
		throw new PkiException("device closed");
	}

	public byte[] doFinal() throws PkiException {
		throw new PkiException("device closed");
	}

	public void free() {
	}
}
