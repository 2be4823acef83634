/*
 * Stand-in for the SDF/PKCS#11 crypto device that the psijni native library drives (psic.PSIJni).
 * stubs/psijni/psijni.c is the library: it hands each native call the psic classes make to the
 * static method of the same name here. The device works in software: it opens once its driver
 * library is named, gives random bytes, hashes (MD5, SHA-1, SHA-256, SM3 with the SM2 Z value when
 * a public key comes along), verifies RSA and SM2 signatures, and encodes and decodes base64. Key generation,
 * symmetric and public-key encryption and envelopes are not offered by this device (status 0x0100000D,
 * "not supported"). Statuses: 0 is success.
 */
package standin.psijni;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.atomic.AtomicInteger;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.math.ec.ECPoint;

import psic.Handle;
import psic.PKI_DATA;
import standin.gm.Gm;

public final class Device {
	public static final int OK = 0;
	public static final int ERR_UNKNOWN = 0x01000001;
	public static final int ERR_NOT_SUPPORTED = 0x0100000D;
	public static final int ERR_NOT_OPEN = 0x01000002;
	public static final int ERR_ALGORITHM = 0x01000009;
	public static final int ERR_VERIFY = 0x0100000E;

	private static volatile String driver;
	private static final AtomicInteger HANDLES = new AtomicInteger(0x100);
	private static final SecureRandom RANDOM = new SecureRandom();

	private Device() {
	}

	private static void put(PKI_DATA out, byte[] v) {
		out.setValue(v);
		out.setSize(v.length);
	}

	private static boolean open(Handle h) {
		return h != null && h.getHandle() != 0 && driver != null;
	}

	/** the device driver library (ph_sdf.dll, libpkcs11_sdf.so, ...) */
	public static int pkiLoadDll(String name) {
		if (name == null || name.length() == 0) {
			return ERR_UNKNOWN;
		}
		driver = name;
		return OK;
	}

	public static int pkiOpenDevice(Handle device) {
		if (driver == null) {
			return ERR_NOT_OPEN;
		}
		device.setHandle(HANDLES.incrementAndGet());
		return OK;
	}

	public static int pkiOpenSession(Handle device, Handle session) {
		if (!open(device)) {
			return ERR_NOT_OPEN;
		}
		session.setHandle(HANDLES.incrementAndGet());
		return OK;
	}

	public static int pkiCloseSession(Handle session) {
		session.setHandle(0);
		return OK;
	}

	public static int pkiCloseDevice(Handle device) {
		device.setHandle(0);
		return OK;
	}

	public static int pkiGenerateRandom(Handle session, int length, PKI_DATA out) {
		if (!open(session)) {
			return ERR_NOT_OPEN;
		}
		byte[] r = new byte[length];
		RANDOM.nextBytes(r);
		put(out, r);
		return OK;
	}

	private static String digestName(int hashAlgo) {
		switch (hashAlgo) {
		case 1 << 12:
			return "MD5";
		case 1 << 13:
			return "SHA-1";
		case 1 << 14:
			return "SHA-256";
		case 28 << 10:
			return "SM3";
		default:
			return null;
		}
	}

	/**
	 * key: the SM2 public key in the 132-byte client layout (X at 36, Y at 100), or empty; id: the
	 * signer ID, or empty for the default one.
	 */
	public static int pkiHashData(Handle session, int hashAlgo, PKI_DATA key, PKI_DATA id, PKI_DATA raw, PKI_DATA out) {
		if (!open(session)) {
			return ERR_NOT_OPEN;
		}
		String name = digestName(hashAlgo);
		if (name == null) {
			return ERR_ALGORITHM;
		}
		byte[] data = raw.getValue() == null ? new byte[0] : raw.getValue();
		try {
			if (!"SM3".equals(name)) {
				put(out, MessageDigest.getInstance(name).digest(data));
			} else if (key == null || key.getValue() == null || key.getValue().length < 132) {
				put(out, Gm.sm3(data));
			} else {
				byte[] k = key.getValue();
				byte[] xy = new byte[64];
				System.arraycopy(k, 36, xy, 0, 32);
				System.arraycopy(k, 100, xy, 32, 32);
				byte[] signer = id == null || id.getValue() == null || id.getValue().length == 0 ? Gm.DEFAULT_ID : id.getValue();
				byte[] z = Gm.z(signer, Gm.point(xy));
				byte[] zm = new byte[z.length + data.length];
				System.arraycopy(z, 0, zm, 0, z.length);
				System.arraycopy(data, 0, zm, z.length, data.length);
				put(out, Gm.sm3(zm));
			}
			return OK;
		} catch (Exception e) {
			return ERR_UNKNOWN;
		}
	}

	/**
	 * keyType 1 or 65536: RSA, the public key a SubjectPublicKeyInfo, signature as is; otherwise
	 * SM2 with the default signer ID, the public key a SubjectPublicKeyInfo or the point, the
	 * signature DER SEQUENCE{r, s} or r||s.
	 */
	public static int pkiVerifySignatureEx(Handle session, int hashAlgo, int keyType, PKI_DATA publicKey, PKI_DATA raw, PKI_DATA sign) {
		if (!open(session)) {
			return ERR_NOT_OPEN;
		}
		try {
			byte[] pub = publicKey.getValue();
			boolean ok;
			if (keyType == 1 || keyType == 65536) {
				String name = digestName(hashAlgo);
				if (name == null || "SM3".equals(name)) {
					return ERR_ALGORITHM;
				}
				Signature s = Signature.getInstance(name.replace("-", "") + "withRSA");
				s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pub)));
				s.update(raw.getValue());
				ok = s.verify(sign.getValue());
			} else {
				byte[] point = pub;
				if (pub.length > 65) {
					point = new SubjectPublicKeyInfo((ASN1Sequence) ASN1Object.fromByteArray(pub)).getPublicKeyData().getBytes();
				}
				ECPoint q = Gm.point(point);
				byte[] rs = sign.getValue();
				if (rs.length != 64) {
					ASN1Sequence seq = (ASN1Sequence) ASN1Object.fromByteArray(rs);
					rs = new byte[64];
					System.arraycopy(Gm.to32(((DERInteger) seq.getObjectAt(0)).getValue()), 0, rs, 0, 32);
					System.arraycopy(Gm.to32(((DERInteger) seq.getObjectAt(1)).getValue()), 0, rs, 32, 32);
				}
				ok = Gm.verify(q, raw.getValue(), rs);
			}
			return ok ? OK : ERR_VERIFY;
		} catch (Exception e) {
			return ERR_VERIFY;
		}
	}

	public static int pkiBase64Decode(PKI_DATA in, PKI_DATA out) {
		try {
			put(out, java.util.Base64.getMimeDecoder().decode(in.getValue()));
			return OK;
		} catch (IllegalArgumentException e) {
			return ERR_UNKNOWN;
		}
	}

	public static int pkiBase64Encode(PKI_DATA in, PKI_DATA out) {
		put(out, java.util.Base64.getEncoder().encode(in.getValue()));
		return OK;
	}

	public static int pkiGetKeyPairDer(Handle session, int keyType, int keyBits, PKI_DATA publicKey, PKI_DATA privateKey) {
		return open(session) ? ERR_NOT_SUPPORTED : ERR_NOT_OPEN;
	}

	public static int pkiPubKeyEncrypt(Handle session, int algorithm, PKI_DATA key, PKI_DATA in, PKI_DATA out) {
		return open(session) ? ERR_NOT_SUPPORTED : ERR_NOT_OPEN;
	}

	public static int pkiSymmCryptData(Handle session, int encrypt, int algorithm, PKI_DATA key, PKI_DATA in, PKI_DATA out) {
		return open(session) ? ERR_NOT_SUPPORTED : ERR_NOT_OPEN;
	}

	public static int pkiSymmCryptDataNoPadding(Handle session, int encrypt, int algorithm, PKI_DATA key, PKI_DATA in, PKI_DATA out) {
		return open(session) ? ERR_NOT_SUPPORTED : ERR_NOT_OPEN;
	}

	public static int pkiSealEnvelopeEx(Handle session, PKI_DATA[] certs, int count, int algorithm, PKI_DATA in, PKI_DATA out) {
		return open(session) ? ERR_NOT_SUPPORTED : ERR_NOT_OPEN;
	}

	public static int pkiOpenEnvelope(Handle session, String keyIndex, String pin, PKI_DATA cert, PKI_DATA in, PKI_DATA out) {
		return open(session) ? ERR_NOT_SUPPORTED : ERR_NOT_OPEN;
	}
}
