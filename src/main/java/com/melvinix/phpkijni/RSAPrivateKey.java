package com.melvinix.phpkijni;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.RSAPrivateKeyStructure;

import com.framework.core.pki.exception.PKIException;

/**
 * Adds the private parts to the inherited modulus and public exponent, in the same right-aligned
 * layout: private exponent in 256 bytes, primes, prime exponents and coefficient in 128 bytes
 * each. Format 0 is the GM layout (4-byte bit count, n, e, d, p, q, dp, dq, qinv: 1412 bytes); any
 * other format is the ASN.1 private key (PKCS#1, or PKCS#8 around it), which carries the public
 * part too, so bPublicKey and nPubFormat are read only with format 0 when given.
 */
public class RSAPrivateKey extends RSAPublicKey {
	public static final int RSAref_MAX_PLEN = 128;
	private byte[] privateExponent;
	private byte[] prime1;
	private byte[] prime2;
	private byte[] prime1Exponent;
	private byte[] prime2Exponent;
	private byte[] coefficient;

	public RSAPrivateKey(byte bPrivateKey[], int nPriFormat, byte bPublicKey[], int nPubFormat) throws PKIException {
		if (nPriFormat == 0) {
			parseGMPrivateKey(bPrivateKey);
			if (bPublicKey != null) {
				super.RSAPublicKey(bPublicKey, nPubFormat);
			}
		} else {
			parseASNPrivateKey(bPrivateKey);
		}
	}

	private void parseGMPrivateKey(byte[] b) throws PKIException {
		if (b == null || b.length != 4 + RSAref_MAX_BITS * 3 + RSAref_MAX_PLEN * 5) {
			throw new PKIException(1, "");
		}
		int bits = ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
		if (bits > 0xffff) {
			// little-endian bit count
			bits = (b[0] & 0xff) | ((b[1] & 0xff) << 8);
		}
		setKeyLength(bits);
		int off = 4;
		setModulus(part(b, off, RSAref_MAX_BITS));
		off += RSAref_MAX_BITS;
		setPublicExponent(part(b, off, RSAref_MAX_BITS));
		off += RSAref_MAX_BITS;
		privateExponent = part(b, off, RSAref_MAX_BITS);
		off += RSAref_MAX_BITS;
		prime1 = part(b, off, RSAref_MAX_PLEN);
		off += RSAref_MAX_PLEN;
		prime2 = part(b, off, RSAref_MAX_PLEN);
		off += RSAref_MAX_PLEN;
		prime1Exponent = part(b, off, RSAref_MAX_PLEN);
		off += RSAref_MAX_PLEN;
		prime2Exponent = part(b, off, RSAref_MAX_PLEN);
		off += RSAref_MAX_PLEN;
		coefficient = part(b, off, RSAref_MAX_PLEN);
	}

	private static byte[] part(byte[] b, int off, int len) {
		byte[] r = new byte[len];
		System.arraycopy(b, off, r, 0, len);
		return r;
	}

	private void parseASNPrivateKey(byte[] der) throws PKIException {
		try {
			ASN1Sequence seq = (ASN1Sequence) ASN1Object.fromByteArray(der);
			RSAPrivateKeyStructure k;
			if (seq.size() == 3 || seq.size() == 4) {
				k = new RSAPrivateKeyStructure((ASN1Sequence) new PrivateKeyInfo(seq).getPrivateKey());
			} else {
				k = new RSAPrivateKeyStructure(seq);
			}
			setKeyLength(k.getModulus().bitLength());
			setModulus(fix(k.getModulus(), RSAref_MAX_BITS));
			setPublicExponent(fix(k.getPublicExponent(), RSAref_MAX_BITS));
			privateExponent = fix(k.getPrivateExponent(), RSAref_MAX_BITS);
			prime1 = fix(k.getPrime1(), RSAref_MAX_PLEN);
			prime2 = fix(k.getPrime2(), RSAref_MAX_PLEN);
			prime1Exponent = fix(k.getExponent1(), RSAref_MAX_PLEN);
			prime2Exponent = fix(k.getExponent2(), RSAref_MAX_PLEN);
			coefficient = fix(k.getCoefficient(), RSAref_MAX_PLEN);
		} catch (Exception e) {
			throw new PKIException(1, "", e);
		}
	}

	/** the number right-aligned in len bytes */
	private static byte[] fix(BigInteger v, int len) {
		byte[] m = v.toByteArray();
		byte[] r = new byte[len];
		int n = Math.min(m.length, len);
		System.arraycopy(m, m.length - n, r, len - n, n);
		return r;
	}

	/**
	 * PKCS#1 RSAPrivateKey DER of this key.
	 */
	public byte[] getASNPrivateKey() {
		RSAPrivateKeyStructure k = new RSAPrivateKeyStructure(num(getModulus()), num(getPublicExponent()),
				num(privateExponent), num(prime1), num(prime2), num(prime1Exponent), num(prime2Exponent),
				num(coefficient));
		return k.getDEREncoded();
	}

	private static BigInteger num(byte[] b) {
		return new BigInteger(1, b);
	}

	public byte[] getPrivateExponent() {
		return privateExponent;
	}

	public byte[] getPrime1() {
		return prime1;
	}

	public byte[] getPrime2() {
		return prime2;
	}

	public byte[] getPrime1Exponent() {
		return prime1Exponent;
	}

	public byte[] getPrime2Exponent() {
		return prime2Exponent;
	}

	public byte[] getCoefficient() {
		return coefficient;
	}
}
