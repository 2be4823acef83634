// Stand-in for the eldero SDK's SM crypto helper (com.eldero.android.utils.SmCryptoUtil): SM2 public-key
// encryption (GB/T 32918.4, C1C3C2, hex) with SM3 (GB/T 32905), on BouncyCastle's prime-curve arithmetic.
package com.eldero.android.utils;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class SmCryptoUtil {
    private static final BigInteger P = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
    private static final BigInteger A = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
    private static final BigInteger B = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
    private static final BigInteger N = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
    private static final ECCurve CURVE = new ECCurve.Fp(P, A, B);
    private static final ECPoint G = CURVE.createPoint(
            new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16),
            new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16), false);

    /** Encrypts text with the public key (hex, 04||x||y); hex of C1||C3||C2. */
    public static String sm2Encode(String text, String publicKeyHex) {
        ECPoint pub = CURVE.decodePoint(hex(publicKeyHex));
        byte[] m = text.getBytes(StandardCharsets.UTF_8);
        SecureRandom random = new SecureRandom();
        while (true) {
            BigInteger k = new BigInteger(N.bitLength(), random).mod(N);
            if (k.signum() == 0) continue;
            byte[] c1 = G.multiply(k).getEncoded();
            ECPoint s = pub.multiply(k);
            byte[] x2 = bytes32(s.getX().toBigInteger());
            byte[] y2 = bytes32(s.getY().toBigInteger());
            byte[] t = kdf(concat(x2, y2), m.length);
            if (m.length > 0 && new BigInteger(1, t).signum() == 0) continue;
            for (int i = 0; i < m.length; i++) t[i] ^= m[i];
            byte[] c3 = sm3(concat(concat(x2, m), y2));
            return hex(concat(concat(c1, c3), t));
        }
    }

    /** Decrypts hex C1||C3||C2 with the private key (hex). */
    public static String sm2Decode(String cipherHex, String privateKeyHex) {
        byte[] c = hex(cipherHex);
        BigInteger d = new BigInteger(privateKeyHex, 16);
        byte[] c1 = new byte[65];
        System.arraycopy(c, 0, c1, 0, 65);
        byte[] c3 = new byte[32];
        System.arraycopy(c, 65, c3, 0, 32);
        byte[] m = new byte[c.length - 97];
        System.arraycopy(c, 97, m, 0, m.length);
        ECPoint s = CURVE.decodePoint(c1).multiply(d);
        byte[] x2 = bytes32(s.getX().toBigInteger());
        byte[] y2 = bytes32(s.getY().toBigInteger());
        byte[] t = kdf(concat(x2, y2), m.length);
        for (int i = 0; i < m.length; i++) m[i] ^= t[i];
        if (!java.util.Arrays.equals(c3, sm3(concat(concat(x2, m), y2)))) {
            throw new IllegalArgumentException("SM2 cipher text check failed");
        }
        return new String(m, StandardCharsets.UTF_8);
    }

    private static byte[] kdf(byte[] z, int len) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int ct = 1; out.size() < len; ct++) {
            byte[] h = sm3(concat(z, new byte[]{(byte) (ct >>> 24), (byte) (ct >>> 16), (byte) (ct >>> 8), (byte) ct}));
            out.write(h, 0, h.length);
        }
        byte[] t = new byte[len];
        System.arraycopy(out.toByteArray(), 0, t, 0, len);
        return t;
    }

    static byte[] sm3(byte[] msg) {
        int[] v = {0x7380166f, 0x4914b2b9, 0x172442d7, 0xda8a0600, 0xa96f30bc, 0x163138aa, 0xe38dee4d, 0xb0fb0e4e};
        int blocks = (msg.length + 9 + 63) / 64;
        byte[] p = new byte[blocks * 64];
        System.arraycopy(msg, 0, p, 0, msg.length);
        p[msg.length] = (byte) 0x80;
        long bits = (long) msg.length * 8;
        for (int i = 0; i < 8; i++) p[p.length - 1 - i] = (byte) (bits >>> (8 * i));
        int[] w = new int[68];
        for (int blk = 0; blk < blocks; blk++) {
            for (int j = 0; j < 16; j++) {
                int o = blk * 64 + j * 4;
                w[j] = (p[o] & 0xff) << 24 | (p[o + 1] & 0xff) << 16 | (p[o + 2] & 0xff) << 8 | (p[o + 3] & 0xff);
            }
            for (int j = 16; j < 68; j++) {
                int x = w[j - 16] ^ w[j - 9] ^ Integer.rotateLeft(w[j - 3], 15);
                w[j] = (x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23)) ^ Integer.rotateLeft(w[j - 13], 7) ^ w[j - 6];
            }
            int a = v[0], b = v[1], c = v[2], d = v[3], e = v[4], f = v[5], g = v[6], h = v[7];
            for (int j = 0; j < 64; j++) {
                int tj = j < 16 ? 0x79cc4519 : 0x7a879d8a;
                int ss1 = Integer.rotateLeft(Integer.rotateLeft(a, 12) + e + Integer.rotateLeft(tj, j % 32), 7);
                int ss2 = ss1 ^ Integer.rotateLeft(a, 12);
                int ff = j < 16 ? a ^ b ^ c : (a & b) | (a & c) | (b & c);
                int gg = j < 16 ? e ^ f ^ g : (e & f) | (~e & g);
                int tt1 = ff + d + ss2 + (w[j] ^ w[j + 4]);
                int tt2 = gg + h + ss1 + w[j];
                d = c;
                c = Integer.rotateLeft(b, 9);
                b = a;
                a = tt1;
                h = g;
                g = Integer.rotateLeft(f, 19);
                f = e;
                e = tt2 ^ Integer.rotateLeft(tt2, 9) ^ Integer.rotateLeft(tt2, 17);
            }
            v[0] ^= a; v[1] ^= b; v[2] ^= c; v[3] ^= d; v[4] ^= e; v[5] ^= f; v[6] ^= g; v[7] ^= h;
        }
        byte[] out = new byte[32];
        for (int i = 0; i < 8; i++) {
            out[i * 4] = (byte) (v[i] >>> 24); out[i * 4 + 1] = (byte) (v[i] >>> 16);
            out[i * 4 + 2] = (byte) (v[i] >>> 8); out[i * 4 + 3] = (byte) v[i];
        }
        return out;
    }

    private static byte[] bytes32(BigInteger x) {
        byte[] b = x.toByteArray();
        byte[] out = new byte[32];
        int n = Math.min(32, b.length);
        System.arraycopy(b, b.length - n, out, 32 - n, n);
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static byte[] hex(String s) {
        byte[] r = new byte[s.length() / 2];
        for (int i = 0; i < r.length; i++) r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return r;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
