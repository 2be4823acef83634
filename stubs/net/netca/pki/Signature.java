/*
 * Stand-in for the NETCA crypto device SDK (net.netca.pki, a vendor JNI library): signing with a device key, or verifying with an imported public key; both need a device.
 */
package net.netca.pki;

public class Signature {

	public Signature(int algorithm, KeyPair keyPair) throws PkiException {
		throw new PkiException("no key: device closed");
	}

	public Signature(int algorithm, PublicKey publicKey) throws PkiException {
		throw new PkiException("no key: device closed");
	}

	public void update(byte[] data) throws PkiException {
		throw new PkiException("device closed");
	}

	public byte[] sign() throws PkiException {
		throw new PkiException("device closed");
	}

	public byte[] signHash(byte[] hash) throws PkiException {
		throw new PkiException("device closed");
	}

	public boolean verify(byte[] signature) throws PkiException {
		throw new PkiException("device closed");
	}

	public void free() {
	}
}
