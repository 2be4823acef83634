/*
 * Stand-in for the NETCA crypto device SDK (net.netca.pki, a vendor JNI library): a public key imported into a device (only a Device hands them out).
 */
package net.netca.pki;

public class PublicKey {

	private PublicKey() {
	}

	public byte[] ComputeSM2Z(int hashAlgo, byte[] id) throws PkiException {
		throw new PkiException("device closed");
	}

	public byte[] export() throws PkiException {
		throw new PkiException("device closed");
	}

	public byte[] encrypt(int padding, byte[] data) throws PkiException {
		throw new PkiException("device closed");
	}

	public void free() {
	}
}
