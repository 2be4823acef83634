/*
 * Stand-in for the NETCA crypto device SDK (net.netca.pki, a vendor JNI library): a crypto device. No device is installed on this machine (DeviceSet lists none), so findDevice fails as the SDK does when the device is absent.
 */
package net.netca.pki;

public class Device {

	private Device() {
	}

	public static Device findDevice(int type, String name, int flag) throws PkiException {
		throw new PkiException("no NETCA device of type " + type + " (" + name + ") on this machine");
	}

	public void verifyPwd(int userType, String pwd) throws PkiException {
		throw new PkiException("device closed");
	}

	public KeyPair findKeyPair(int keyType, String label) throws PkiException {
		throw new PkiException("device closed");
	}

	public byte[] generateRandom(int length) throws PkiException {
		throw new PkiException("device closed");
	}

	public PublicKey importPublicKey(byte[] key) throws PkiException {
		throw new PkiException("device closed");
	}

	public Cipher newCipher(int algorithm) throws PkiException {
		throw new PkiException("device closed");
	}

	public KeyPair generateTempRSAKeyPair(int bits) throws PkiException {
		throw new PkiException("device closed");
	}

	public KeyPair generateTempECCKeyPair(int curve) throws PkiException {
		throw new PkiException("device closed");
	}

	public byte[] encodeEncryptKeyPair(int flag, PublicKey wrapKey, byte[] keyPair) throws PkiException {
		throw new PkiException("device closed");
	}

	public void free() {
	}
}
