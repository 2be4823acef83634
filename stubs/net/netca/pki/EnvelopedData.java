/*
 * Stand-in for the NETCA crypto device SDK (net.netca.pki, a vendor JNI library): a digital envelope; sealing and opening run in a device.
 */
package net.netca.pki;

import java.util.ArrayList;
import java.util.List;

public class EnvelopedData {
	private final boolean encrypt;
	private final List<Certificate> certificates = new ArrayList<Certificate>();
	private Device device;
	private int algorithm;

	public EnvelopedData(boolean encrypt) throws PkiException {
		this.encrypt = encrypt;
	}

	public void setEncryptAlgorithm(int algorithm) throws PkiException {
		this.algorithm = algorithm;
	}

	public void addCertificate(Certificate cert, boolean check) throws PkiException {
		certificates.add(cert);
	}

	public void addDecryptCertificate(Certificate cert) throws PkiException {
		certificates.add(cert);
	}

	public void setDevice(Device device) throws PkiException {
		this.device = device;
	}

	public byte[] encrypt(byte[] data) throws PkiException {
		throw new PkiException("device closed");
	}

	public byte[] decrypt(byte[] data) throws PkiException {
		throw new PkiException("device closed");
	}

	public void free() {
	}
}
