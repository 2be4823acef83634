package com.quavovia.businessmodule.utils;

import android.util.Base64;

/**
 * Brings signatures to the fixed 32-byte-per-number form the PKCS#10 code expects, and pads short
 * hex keys and signatures.
 */
public class Supplement {
    private static final int PART = 32;

    /**
     * Takes a base64 DER ECDSA signature (SEQUENCE of INTEGER r, INTEGER s) and returns r and s as hex,
     * each 32 bytes, one after the other.
     */
    public static String getSignRS(String signature) throws OpException {
        byte[] der = Base64.decode(signature, Base64.DEFAULT);
        if (der.length < 8 || der[0] != 0x30) {
            throw new OpException(-1, "签名格式错误");
        }
        int pos = (der[1] & 0x80) != 0 ? 2 + (der[1] & 0x7f) : 2;
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 2; k++) {
            if (pos + 2 > der.length || der[pos] != 0x02) {
                throw new OpException(-1, "签名格式错误");
            }
            int len = der[pos + 1] & 0xff;
            int start = pos + 2;
            while (len > PART && der[start] == 0) {
                start++;
                len--;
            }
            if (len > PART || start + len > der.length) {
                throw new OpException(-1, "签名格式错误");
            }
            for (int i = len; i < PART; i++) {
                sb.append("00");
            }
            for (int i = start; i < start + len; i++) {
                sb.append(String.format("%02X", der[i] & 0xff));
            }
            pos = start + len;
        }
        return sb.toString();
    }

    /**
     * Left-pads a " , "-separated hex public key with 00 to 64 bytes; the device's DER
     * SubjectPublicKeyInfo is longer, so it passes unchanged.
     */
    public static String supplePub(String hex) {
        return pad(hex, 2 * PART);
    }

    /**
     * Left-pads a " , "-separated hex signature with 00 to 64 bytes; the device's DER
     * SEQUENCE {r, s} is longer, so it passes unchanged.
     */
    public static String suppleSign(String hex) {
        return pad(hex, 2 * PART);
    }

    private static String pad(String hex, int bytes) {
        String t = hex == null ? "" : hex.trim();
        int have = t.isEmpty() ? 0 : t.split(",").length;
        StringBuilder sb = new StringBuilder();
        for (int i = have; i < bytes; i++) {
            sb.append("00 , ");
        }
        return have == 0 && sb.length() > 0 ? sb.substring(0, sb.length() - 3) : sb + t;
    }
}
