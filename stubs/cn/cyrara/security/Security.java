/*
 * Stand-in for the cyrara security SDK's native crypto library (cn.cyrara.security.Security, JNI in
 * the vendor's package), in Java: SM2 (GB/T 32918: keys, signatures with the default signer ID,
 * encryption as C1||C3||C2), SM3 (GB/T 32905, also piecewise over a 128-byte state) and SM4
 * (GB/T 32907, 32 round keys in a 128-byte buffer). An SM2 key is X||Y||d (96 bytes) or X||Y (64).
 */
package cn.cyrara.security;

import java.math.BigInteger;
import java.util.Arrays;

import org.bouncycastle.math.ec.ECPoint;

import standin.gm.Gm;

public final class Security {

	private Security() {
	}

	// ---- SM2 ----

	/** a number in [1, n-1] made from seed and a counter */
	private static BigInteger fromSeed(byte[] seed, int counter) {
		byte[] s = Arrays.copyOf(seed, seed.length + 4);
		s[seed.length] = (byte) (counter >>> 24);
		s[seed.length + 1] = (byte) (counter >>> 16);
		s[seed.length + 2] = (byte) (counter >>> 8);
		s[seed.length + 3] = (byte) counter;
		return new BigInteger(1, Gm.sm3(s)).mod(Gm.N.subtract(BigInteger.ONE)).add(BigInteger.ONE);
	}

	public static void Sm2GenerateKey(byte[] key, byte[] randSeed) {
		BigInteger d = fromSeed(randSeed, 0);
		System.arraycopy(Gm.encode(Gm.publicKey(d)), 0, key, 0, 64);
		System.arraycopy(Gm.to32(d), 0, key, 64, 32);
	}

	private static ECPoint pub(byte[] key) {
		return Gm.point(Arrays.copyOf(key, 64));
	}

	private static BigInteger priv(byte[] key) {
		return new BigInteger(1, Arrays.copyOfRange(key, 64, 96));
	}

	private static byte[] cat(byte[]... parts) {
		int n = 0;
		for (byte[] p : parts) {
			n += p.length;
		}
		byte[] r = new byte[n];
		int off = 0;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, r, off, p.length);
			off += p.length;
		}
		return r;
	}

	/** C1 (04||x1||y1) || C3 (32) || C2; the cipher's length */
	public static int Sm2EncryptMessage(byte[] key, byte[] cipher, byte[] plain, int offset, int length, byte[] randSeed) {
		byte[] m = Arrays.copyOfRange(plain, offset, offset + length);
		for (int counter = 0;; counter++) {
			BigInteger k = fromSeed(randSeed, counter);
			byte[] c1 = Gm.encode(Gm.G.multiply(k));
			byte[] xy2 = Gm.encode(pub(key).multiply(k));
			byte[] t = Gm.kdf(xy2, length);
			boolean zero = true;
			for (byte b : t) {
				zero &= b == 0;
			}
			if (zero) {
				continue;
			}
			for (int i = 0; i < length; i++) {
				t[i] ^= m[i];
			}
			byte[] c3 = Gm.sm3(cat(Arrays.copyOf(xy2, 32), m, Arrays.copyOfRange(xy2, 32, 64)));
			byte[] c = cat(new byte[] { 4 }, c1, c3, t);
			System.arraycopy(c, 0, cipher, 0, c.length);
			return c.length;
		}
	}

	/** the plain text's length, or -1 when the cipher does not check */
	public static int Sm2DecryptMessage(byte[] key, byte[] plain, byte[] cipher, int offset, int length) {
		try {
			ECPoint c1 = Gm.point(Arrays.copyOfRange(cipher, offset, offset + 65));
			byte[] c3 = Arrays.copyOfRange(cipher, offset + 65, offset + 97);
			int n = length - 97;
			byte[] xy2 = Gm.encode(c1.multiply(priv(key)));
			byte[] m = Gm.kdf(xy2, n);
			for (int i = 0; i < n; i++) {
				m[i] ^= cipher[offset + 97 + i];
			}
			if (!Arrays.equals(c3, Gm.sm3(cat(Arrays.copyOf(xy2, 32), m, Arrays.copyOfRange(xy2, 32, 64))))) {
				return -1;
			}
			System.arraycopy(m, 0, plain, 0, n);
			return n;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** SM3(Z || data) for the key's public point */
	public static int Sm2HashMessage(byte[] key, byte[] hash, byte[] data, int offset, int length) {
		byte[] e = Gm.digest(pub(key), Arrays.copyOfRange(data, offset, offset + length));
		System.arraycopy(e, 0, hash, 0, 32);
		return 32;
	}

	/** r||s; the signature's length */
	public static int Sm2SignMessage(byte[] key, byte[] signature, byte[] msg, int offset, int length, byte[] randSeed) {
		// randSeed is not read here, so the signing nonce comes only from Gm.signDigest; GB/T
		// 32918 signing takes a fresh random k for each signature.
		byte[] rs = Gm.signDigest(priv(key), Gm.digest(pub(key), Arrays.copyOfRange(msg, offset, offset + length)));
		System.arraycopy(rs, 0, signature, 0, 64);
		return 64;
	}

	/** 1 when the signature checks, else 0 */
	public static int Sm2VerifyMessage(byte[] key, byte[] signature, int signatureOffset, byte[] msg, int offset, int length) {
		try {
			return Gm.verify(pub(key), Arrays.copyOfRange(msg, offset, offset + length),
					Arrays.copyOfRange(signature, signatureOffset, signatureOffset + 64)) ? 1 : 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// ---- SM3: state = V (8 ints) | pending block (64) | pending count (int) | total bytes (long) ----

	private static int getInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	private static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}

	public static void Sm3Hash(byte[] hash, byte[] data, int offset, int length) {
		System.arraycopy(Gm.sm3(Arrays.copyOfRange(data, offset, offset + length)), 0, hash, 0, 32);
	}

	public static void Sm3HashInit(byte[] state) {
		Arrays.fill(state, (byte) 0);
		int[] v = Gm.sm3Iv();
		for (int i = 0; i < 8; i++) {
			putInt(state, 4 * i, v[i]);
		}
	}

	public static void Sm3HashPending(byte[] state, byte[] data, int offset, int length) {
		int[] v = new int[8];
		for (int i = 0; i < 8; i++) {
			v[i] = getInt(state, 4 * i);
		}
		int count = getInt(state, 96);
		long total = ((long) getInt(state, 100) << 32) | (getInt(state, 104) & 0xffffffffL);
		for (int i = 0; i < length; i++) {
			state[32 + count++] = data[offset + i];
			if (count == 64) {
				Gm.sm3Compress(v, state, 32);
				count = 0;
			}
		}
		total += length;
		for (int i = 0; i < 8; i++) {
			putInt(state, 4 * i, v[i]);
		}
		putInt(state, 96, count);
		putInt(state, 100, (int) (total >>> 32));
		putInt(state, 104, (int) total);
	}

	public static void Sm3HashFinal(byte[] digest, int offset, byte[] state) {
		int[] v = new int[8];
		for (int i = 0; i < 8; i++) {
			v[i] = getInt(state, 4 * i);
		}
		int count = getInt(state, 96);
		long total = ((long) getInt(state, 100) << 32) | (getInt(state, 104) & 0xffffffffL);
		byte[] tail = Gm.sm3Tail(Arrays.copyOfRange(state, 32, 96), count, total);
		for (int off = 0; off < tail.length; off += 64) {
			Gm.sm3Compress(v, tail, off);
		}
		for (int i = 0; i < 8; i++) {
			putInt(digest, offset + 4 * i, v[i]);
		}
		Sm3HashInit(state);
	}

	// ---- SM4 ----

	private static final int[] SBOX = unhex("d690e9fecce13db716b614c228fb2c052b679a762abe04c3aa441326498606999c4250f491ef987a33540b43edcfac62e4b31ca9c908e89580df94fa758f3fa64707a7fcf37317ba83593c19e6854fa8686b81b27164da8bf8eb0f4b70569d351e240e5e6358d1a225227c3b01217887d40046579fd327524c3602e7a0c4c89eeabf8ad240c738b5a3f7f2cef96115a1e0ae5da49b341a55ad933230f58cb1e31df6e22e8266ca60c02923ab0d534e6fd5db3745defd8e2f03ff6a726d6c5b518d1baf92bbddbc7f11d95c411f105ad80ac13188a5cd7bbd2d74d012b8e5b4b08969974a0c96777e65b9f109c56ec68418f07dec3adc4d2079ee5f3ed7cb3948");
	private static final int[] FK = { 0xa3b1bac6, 0x56aa3350, 0x677d9197, 0xb27022dc };

	private static int[] unhex(String s) {
		int[] r = new int[s.length() / 2];
		for (int i = 0; i < r.length; i++) {
			r[i] = Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return r;
	}

	private static int rotl(int x, int n) {
		return (x << n) | (x >>> (32 - n));
	}

	private static int tau(int a) {
		return (SBOX[(a >>> 24) & 0xff] << 24) | (SBOX[(a >>> 16) & 0xff] << 16) | (SBOX[(a >>> 8) & 0xff] << 8) | SBOX[a & 0xff];
	}

	public static void Sms4ExtendKey(byte[] subkey, byte[] userKey) {
		int[] k = new int[36];
		for (int i = 0; i < 4; i++) {
			k[i] = getInt(userKey, 4 * i) ^ FK[i];
		}
		for (int i = 0; i < 32; i++) {
			int ck = 0;
			for (int j = 0; j < 4; j++) {
				ck = (ck << 8) | (((4 * i + j) * 7) & 0xff);
			}
			int b = tau(k[i + 1] ^ k[i + 2] ^ k[i + 3] ^ ck);
			k[i + 4] = k[i] ^ b ^ rotl(b, 13) ^ rotl(b, 23);
			putInt(subkey, 4 * i, k[i + 4]);
		}
	}

	private static void crypt(byte[] src, int srcOffset, byte[] dst, int dstOffset, byte[] subkey, boolean decrypt) {
		int[] x = new int[36];
		for (int i = 0; i < 4; i++) {
			x[i] = getInt(src, srcOffset + 4 * i);
		}
		for (int i = 0; i < 32; i++) {
			int rk = getInt(subkey, 4 * (decrypt ? 31 - i : i));
			int b = tau(x[i + 1] ^ x[i + 2] ^ x[i + 3] ^ rk);
			x[i + 4] = x[i] ^ b ^ rotl(b, 2) ^ rotl(b, 10) ^ rotl(b, 18) ^ rotl(b, 24);
		}
		for (int i = 0; i < 4; i++) {
			putInt(dst, dstOffset + 4 * i, x[35 - i]);
		}
	}

	public static void Sms4Encrypt(byte[] src, int srcOffset, byte[] dst, int dstOffset, byte[] subkey) {
		crypt(src, srcOffset, dst, dstOffset, subkey, false);
	}

	public static void Sms4Decrypt(byte[] src, int srcOffset, byte[] dst, int dstOffset, byte[] subkey) {
		crypt(src, srcOffset, dst, dstOffset, subkey, true);
	}
}
