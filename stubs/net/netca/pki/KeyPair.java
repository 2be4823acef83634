/*
 * Stand-in for the NETCA crypto device SDK (net.netca.pki, a vendor JNI library): a key pair held in a device (only a Device hands them out).
 */
package net.netca.pki;

public class KeyPair {

	private KeyPair() {
	}

	public PublicKey getPublicKey() throws PkiException {
		throw new PkiException("device closed");
	}

	public byte[] export() throws PkiException {
		throw new PkiException("device closed");
	}

	public void free() {
	}
}
