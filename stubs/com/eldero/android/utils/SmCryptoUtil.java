// Stand-in for the eldero SDK's SM crypto helper (com.eldero.android.utils.SmCryptoUtil): SM2 public-key
// encryption (GB/T 32918.4, C1C3C2, hex), with standin.gm.Gm's curve, SM3 and KDF.
package com.eldero.android.utils;

import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import standin.gm.Gm;

public class SmCryptoUtil {
    /** Encrypts text with the public key (hex, 04||x||y); hex of C1||C3||C2. */
    public static String sm2Encode(String text, String publicKeyHex) {
        ECPoint pub = Gm.CURVE.decodePoint(hex(publicKeyHex));
        byte[] m = text.getBytes(StandardCharsets.UTF_8);
        SecureRandom random = new SecureRandom();
        while (true) {
            BigInteger k = new BigInteger(Gm.N.bitLength(), random).mod(Gm.N);
            if (k.signum() == 0) continue;
            byte[] c1 = Gm.G.multiply(k).getEncoded();
            ECPoint s = pub.multiply(k);
            byte[] x2 = Gm.to32(s.getX().toBigInteger());
            byte[] y2 = Gm.to32(s.getY().toBigInteger());
            byte[] t = Gm.kdf(concat(x2, y2), m.length);
            if (m.length > 0 && new BigInteger(1, t).signum() == 0) continue;
            for (int i = 0; i < m.length; i++) t[i] ^= m[i];
            byte[] c3 = Gm.sm3(concat(concat(x2, m), y2));
            return hex(concat(concat(c1, c3), t));
        }
    }

    /** Decrypts hex C1||C3||C2 with the private key (hex). */
    public static String sm2Decode(String cipherHex, String privateKeyHex) {
        byte[] c = hex(cipherHex);
        BigInteger d = privateKey(privateKeyHex);
        byte[] c1 = new byte[65];
        System.arraycopy(c, 0, c1, 0, 65);
        byte[] c3 = new byte[32];
        System.arraycopy(c, 65, c3, 0, 32);
        byte[] m = new byte[c.length - 97];
        System.arraycopy(c, 97, m, 0, m.length);
        ECPoint s = Gm.CURVE.decodePoint(c1).multiply(d);
        byte[] x2 = Gm.to32(s.getX().toBigInteger());
        byte[] y2 = Gm.to32(s.getY().toBigInteger());
        byte[] t = Gm.kdf(concat(x2, y2), m.length);
        for (int i = 0; i < m.length; i++) m[i] ^= t[i];
        if (!java.util.Arrays.equals(c3, Gm.sm3(concat(concat(x2, m), y2)))) {
            throw new IllegalArgumentException("SM2 cipher text check failed");
        }
        return new String(m, StandardCharsets.UTF_8);
    }

    /** The private key from hex; a key the tree leaves out (a placeholder such as YOUR_SM2_PRIVATE_KEY_1) is the SM3 of that name mod n. */
    public static BigInteger privateKey(String key) {
        return key.matches("[0-9a-fA-F]+") ? new BigInteger(key, 16) : new BigInteger(1, Gm.sm3(key.getBytes(StandardCharsets.UTF_8))).mod(Gm.N);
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
