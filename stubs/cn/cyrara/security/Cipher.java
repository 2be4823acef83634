/*
 * Stand-in for the cyrara security SDK's key container (cn.cyrara.security.Cipher, part of a vendor
 * library): SM2 key pairs kept in this process by name; a name asked for the first time gets a new
 * key pair, as every key index of the device holds one. Like the device, it gives its answers in
 * little-endian order (each reversed as a whole), which PKI_HN turns back with
 * Convert.BigtoLittleEndian: the public key a DER SubjectPublicKeyInfo and the signature a DER
 * SEQUENCE {r, s}, the forms PHPkiComm puts into a request. Signatures are SM2 with the default signer ID.
 */
package cn.cyrara.security;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import com.quavovia.businessmodule.utils.OpException;

import standin.gm.Gm;

public class Cipher {
	private static final Map<String, BigInteger> KEYS = new ConcurrentHashMap<String, BigInteger>();
	/** SM2, the only key type of the container */
	public static final int SM2 = 1;

	private final BigInteger d;

	private Cipher(BigInteger d) {
		this.d = d;
	}

	/** makes a new key pair under name, replacing any older one */
	public static void generateKey(String name, int type) throws OpException {
		if (name == null || name.length() == 0) {
			throw new OpException(-1, "no key name");
		}
		KEYS.put(name, Gm.newPrivateKey());
	}

	public static Cipher getCipher(String name) throws OpException {
		if (name == null || name.length() == 0) {
			throw new OpException(-1, "no key name");
		}
		BigInteger d = KEYS.get(name);
		if (d == null) {
			KEYS.putIfAbsent(name, Gm.newPrivateKey());
			d = KEYS.get(name);
		}
		return new Cipher(d);
	}

	private static byte[] reverse(byte[] b) {
		byte[] r = new byte[b.length];
		for (int i = 0; i < b.length; i++) {
			r[i] = b[b.length - 1 - i];
		}
		return r;
	}

	public byte[] getPublicKey() {
		byte[] point = new byte[65];
		point[0] = 4;
		System.arraycopy(Gm.encode(Gm.publicKey(d)), 0, point, 1, 64);
		return reverse(new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey,
				new DERObjectIdentifier("1.2.156.10197.1.301")), point).getDEREncoded());
	}

	public byte[] sign(byte[] data) throws OpException {
		byte[] rs = Gm.sign(d, data);
		return reverse(new DERSequence(new ASN1Encodable[] { new DERInteger(new BigInteger(1, Arrays.copyOf(rs, 32))),
				new DERInteger(new BigInteger(1, Arrays.copyOfRange(rs, 32, 64))) }).getDEREncoded());
	}
}
