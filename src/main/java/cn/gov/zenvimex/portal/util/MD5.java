/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex digits
 * through SHA1.toHex; the result is null if the platform lacks MD5.
 */
package cn.gov.zenvimex.portal.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要 (32 位小写十六进制)
 */
public class MD5 {

    public static String stringMD5(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            return SHA1.toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
