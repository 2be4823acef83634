/*
 * Produces lowercase hex SHA-1 digests of strings and files, plus the request signature.
 * signRequestParameters has ShA1Util join the sorted parameters and append SIGN_SECRET, then
 * hashes that text. toHex and joinSorted are package-level helpers shared with MD5 and ShA1Util.
 */
package cn.gov.zenvimex.portal.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 门户接口的签名: 参数按名排序拼成 k=v&k=v, 接上密钥后取 SHA-1 (小写十六进制)
 */
public class SHA1 {
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    public static String signRequestParameters(Map<String, ?> params) {
        return SHA1Digest(ShA1Util.signRequestParameters(params));
    }

    public static String SHA1Digest(String input) {
        try {
            return toHex(MessageDigest.getInstance("SHA-1").digest(input.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * 文件的 SHA-1, 读不到时为 null
     */
    public static String getSha1(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // Reads in 8 KB chunks, so a large file is never held whole; any read error gives
            // null.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff reads each byte as unsigned, so -1 prints as "ff" and every byte gives
            // exactly two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String joinSorted(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        // A TreeMap copy orders keys in natural string order, and the "sign" entry is skipped, so
        // {b=2, sign=x, a=null} becomes "a=&b=2".
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if ("sign".equals(entry.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }
}
