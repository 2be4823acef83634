/*
 * Stand-in for the NETCA crypto device SDK (net.netca.pki, a vendor JNI library): hashing in software, with the library's hash codes as the callers pass them (4096 MD5, 8192 SHA-1, 16384 SHA-256, 28672 SM3).
 */
package net.netca.pki;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import standin.gm.Gm;

public class Hash {
	private final int algorithm;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public Hash(int algorithm) throws PkiException {
		name(algorithm);
		this.algorithm = algorithm;
	}

	private static String name(int algorithm) throws PkiException {
		switch (algorithm) {
		case 4096:
			return "MD5";
		case 8192:
			return "SHA-1";
		case 16384:
			return "SHA-256";
		case 28672:
			return "SM3";
		default:
			throw new PkiException("unknown hash algorithm " + algorithm);
		}
	}

	public void update(byte[] d) {
		data.write(d, 0, d.length);
	}

	public byte[] doFinal() throws PkiException {
		return computeHash(algorithm, data.toByteArray());
	}

	public static byte[] computeHash(int algorithm, byte[] d) throws PkiException {
		String n = name(algorithm);
		if ("SM3".equals(n)) {
			return Gm.sm3(d);
		}
		try {
			return MessageDigest.getInstance(n).digest(d);
		} catch (Exception e) {
			throw new PkiException(e.getMessage());
		}
	}

	public void free() {
	}
}
