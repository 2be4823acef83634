/*
 * Stand-in crypto for the devices (psijni, NETCA, cyrara): the SM3 hash (GB/T 32905) and SM2
 * signatures (GB/T 32918) on the sm2p256v1 curve, over BouncyCastle 1.46's EC arithmetic.
 */
package standin.gm;

import java.math.BigInteger;
import java.util.Arrays;
import java.security.SecureRandom;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

/**
 * Computes the SM3 hash and SM2 signatures in plain Java. sm3 runs each full 64-byte block through
 * sm3Compress, starting from sm3Iv. It then pads the remainder with sm3Tail, which appends 0x80
 * and puts the bit length in the last 8 bytes, and compresses the one or two blocks that result.
 * sign hashes Z together with the message, where z builds Z from DEFAULT_ID, the curve constants
 * and the public point. signDigest then draws a fresh k and retries while r is zero, r+k equals N,
 * or s is zero. verifyDigest recomputes x1 from s·G + t·Q and compares (e + x1) mod N with r.
 * Scalars and coordinates travel as 32-byte big-endian values through to32 and encode.
 */
public final class Gm {
	public static final BigInteger P = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
	public static final BigInteger A = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
	public static final BigInteger B = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
	public static final BigInteger N = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
	public static final BigInteger GX = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
	public static final BigInteger GY = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
	public static final ECCurve CURVE = new ECCurve.Fp(P, A, B);
	public static final ECPoint G = CURVE.createPoint(GX, GY, false);
	/** the signer ID used when none is given */
	public static final byte[] DEFAULT_ID = "1234567812345678".getBytes();
	private static final SecureRandom RANDOM = new SecureRandom();

	private Gm() {
	}

	// ---- SM3 ----

	private static int rotl(int x, int n) {
		n &= 31;
		return (x << n) | (x >>> (32 - n));
	}

	private static int p0(int x) {
		return x ^ rotl(x, 9) ^ rotl(x, 17);
	}

	private static int p1(int x) {
		return x ^ rotl(x, 15) ^ rotl(x, 23);
	}

	/** the SM3 initial value */
	public static int[] sm3Iv() {
		return new int[] { 0x7380166f, 0x4914b2b9, 0x172442d7, 0xda8a0600, 0xa96f30bc, 0x163138aa, 0xe38dee4d, 0xb0fb0e4e };
	}

	/** one SM3 compression of the 64-byte block at m[off] into v */
	public static void sm3Compress(int[] v, byte[] m, int off) {
		int[] w = new int[68];
		int[] w1 = new int[64];
		for (int j = 0; j < 16; j++) {
			w[j] = ((m[off + 4 * j] & 0xff) << 24) | ((m[off + 4 * j + 1] & 0xff) << 16) | ((m[off + 4 * j + 2] & 0xff) << 8) | (m[off + 4 * j + 3] & 0xff);
		}
		for (int j = 16; j < 68; j++) {
			w[j] = p1(w[j - 16] ^ w[j - 9] ^ rotl(w[j - 3], 15)) ^ rotl(w[j - 13], 7) ^ w[j - 6];
		}
		for (int j = 0; j < 64; j++) {
			w1[j] = w[j] ^ w[j + 4];
		}
		int a = v[0], b = v[1], c = v[2], d = v[3], e = v[4], f = v[5], g = v[6], h = v[7];
		for (int j = 0; j < 64; j++) {
			int t = j < 16 ? 0x79cc4519 : 0x7a879d8a;
			int ss1 = rotl(rotl(a, 12) + e + rotl(t, j), 7);
			int ss2 = ss1 ^ rotl(a, 12);
			int ff = j < 16 ? a ^ b ^ c : (a & b) | (a & c) | (b & c);
			int gg = j < 16 ? e ^ f ^ g : (e & f) | (~e & g);
			int tt1 = ff + d + ss2 + w1[j];
			int tt2 = gg + h + ss1 + w[j];
			d = c;
			c = rotl(b, 9);
			b = a;
			a = tt1;
			h = g;
			g = rotl(f, 19);
			f = e;
			e = p0(tt2);
		}
		v[0] ^= a; v[1] ^= b; v[2] ^= c; v[3] ^= d; v[4] ^= e; v[5] ^= f; v[6] ^= g; v[7] ^= h;
	}

	/** the padding SM3 appends to a message of totalBytes bytes whose last pending bytes are given */
	public static byte[] sm3Tail(byte[] pending, int count, long totalBytes) {
		int len = ((count + 8) / 64 + 1) * 64;
		byte[] m = new byte[len];
		System.arraycopy(pending, 0, m, 0, count);
		m[count] = (byte) 0x80;
		long bits = totalBytes * 8;
		for (int i = 0; i < 8; i++) {
			m[len - 1 - i] = (byte) (bits >>> (8 * i));
		}
		return m;
	}

	public static byte[] sm3(byte[] msg) {
		int[] v = sm3Iv();
		int full = msg.length / 64 * 64;
		for (int off = 0; off < full; off += 64) {
			sm3Compress(v, msg, off);
		}
		byte[] rest = new byte[msg.length - full];
		System.arraycopy(msg, full, rest, 0, rest.length);
		byte[] tail = sm3Tail(rest, rest.length, msg.length);
		for (int off = 0; off < tail.length; off += 64) {
			sm3Compress(v, tail, off);
		}
		byte[] out = new byte[32];
		for (int i = 0; i < 8; i++) {
			out[4 * i] = (byte) (v[i] >>> 24);
			out[4 * i + 1] = (byte) (v[i] >>> 16);
			out[4 * i + 2] = (byte) (v[i] >>> 8);
			out[4 * i + 3] = (byte) v[i];
		}
		return out;
	}

	/** the SM2 key derivation function (GB/T 32918.4) over SM3 */
	public static byte[] kdf(byte[] z, int len) {
		byte[] out = new byte[len];
		for (int ct = 1, off = 0; off < len; ct++, off += 32) {
			byte[] zc = Arrays.copyOf(z, z.length + 4);
			zc[z.length] = (byte) (ct >>> 24);
			zc[z.length + 1] = (byte) (ct >>> 16);
			zc[z.length + 2] = (byte) (ct >>> 8);
			zc[z.length + 3] = (byte) ct;
			byte[] h = sm3(zc);
			System.arraycopy(h, 0, out, off, Math.min(32, len - off));
		}
		return out;
	}

	// ---- SM2 ----

	/** a number as 32 big-endian bytes */
	public static byte[] to32(BigInteger x) {
		byte[] b = x.toByteArray();
		byte[] r = new byte[32];
		int n = Math.min(b.length, 32);
		System.arraycopy(b, b.length - n, r, 32 - n, n);
		return r;
	}

	/** a random private key d in [1, n-2] */
	public static BigInteger newPrivateKey() {
		BigInteger d;
		do {
			d = new BigInteger(256, RANDOM);
		} while (d.signum() == 0 || d.compareTo(N.subtract(BigInteger.ONE)) >= 0);
		return d;
	}

	public static ECPoint publicKey(BigInteger d) {
		return G.multiply(d);
	}

	/** the public point from X||Y (64 bytes) or 04||X||Y (65 bytes) */
	public static ECPoint point(byte[] xy) {
		int off = xy.length == 65 ? 1 : 0;
		byte[] x = new byte[32], y = new byte[32];
		System.arraycopy(xy, off, x, 0, 32);
		System.arraycopy(xy, off + 32, y, 0, 32);
		return CURVE.createPoint(new BigInteger(1, x), new BigInteger(1, y), false);
	}

	/** X||Y, 64 bytes */
	public static byte[] encode(ECPoint q) {
		byte[] r = new byte[64];
		System.arraycopy(to32(q.getX().toBigInteger()), 0, r, 0, 32);
		System.arraycopy(to32(q.getY().toBigInteger()), 0, r, 32, 32);
		return r;
	}

	/** Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA) */
	public static byte[] z(byte[] id, ECPoint q) {
		byte[][] parts = { new byte[] { (byte) ((id.length * 8) >> 8), (byte) (id.length * 8) }, id, to32(A), to32(B), to32(GX), to32(GY), encode(q) };
		int len = 0;
		for (byte[] p : parts) {
			len += p.length;
		}
		byte[] all = new byte[len];
		int off = 0;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, all, off, p.length);
			off += p.length;
		}
		return sm3(all);
	}

	/** e = SM3(Z || M) for the default ID */
	public static byte[] digest(ECPoint q, byte[] msg) {
		byte[] z = z(DEFAULT_ID, q);
		byte[] zm = new byte[z.length + msg.length];
		System.arraycopy(z, 0, zm, 0, z.length);
		System.arraycopy(msg, 0, zm, z.length, msg.length);
		return sm3(zm);
	}

	/** the signature r||s (64 bytes) of the digest e */
	public static byte[] signDigest(BigInteger d, byte[] e) {
		BigInteger ei = new BigInteger(1, e);
		while (true) {
			BigInteger k = newPrivateKey();
			BigInteger x1 = G.multiply(k).getX().toBigInteger();
			BigInteger r = ei.add(x1).mod(N);
			if (r.signum() == 0 || r.add(k).equals(N)) {
				continue;
			}
			BigInteger s = d.add(BigInteger.ONE).modInverse(N).multiply(k.subtract(r.multiply(d))).mod(N);
			if (s.signum() == 0) {
				continue;
			}
			byte[] rs = new byte[64];
			System.arraycopy(to32(r), 0, rs, 0, 32);
			System.arraycopy(to32(s), 0, rs, 32, 32);
			return rs;
		}
	}

	public static boolean verifyDigest(ECPoint q, byte[] e, byte[] rs) {
		byte[] rb = new byte[32], sb = new byte[32];
		System.arraycopy(rs, 0, rb, 0, 32);
		System.arraycopy(rs, 32, sb, 0, 32);
		BigInteger r = new BigInteger(1, rb), s = new BigInteger(1, sb);
		if (r.signum() == 0 || s.signum() == 0 || r.compareTo(N) >= 0 || s.compareTo(N) >= 0) {
			return false;
		}
		BigInteger t = r.add(s).mod(N);
		if (t.signum() == 0) {
			return false;
		}
		BigInteger x1 = G.multiply(s).add(q.multiply(t)).getX().toBigInteger();
		return new BigInteger(1, e).add(x1).mod(N).equals(r);
	}

	public static byte[] sign(BigInteger d, byte[] msg) {
		return signDigest(d, digest(publicKey(d), msg));
	}

	public static boolean verify(ECPoint q, byte[] msg, byte[] rs) {
		return verifyDigest(q, digest(q, msg), rs);
	}
}
