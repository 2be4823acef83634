/*
 * Encrypts a string under the fixed DEFAULT_KEY and returns lowercase hex, and reverses that. Both
 * directions expand the key with subkey(), then run Security's block routine in place over each
 * 16-byte block. Encryption pads first; decryption strips the padding by reading the last byte.
 */
package cn.gov.zenvimex.portal.util;

import java.nio.charset.StandardCharsets;

import cn.cyrara.security.Security;

/**
 * 国密SM4加解密（ECB，PKCS7填充，十六进制密文），用于本地保存的登录凭证。
 */
public class SM4Utils {

	private static final String DEFAULT_KEY = "REPLACE_SM4_KEY_";

	private static byte[] subkey() {
		byte[] subkey = new byte[128];
		Security.Sms4ExtendKey(subkey, DEFAULT_KEY.getBytes(StandardCharsets.US_ASCII));
		return subkey;
	}

	public static String sm4Encryption(String plainText) throws Exception {
		byte[] data = plainText.getBytes(StandardCharsets.UTF_8);
		// pad is 1 to 16, so input that is already a multiple of 16 bytes gains a whole extra
		// block, and 5 bytes get 11 bytes of value 11.
		int pad = 16 - data.length % 16;
		byte[] block = new byte[data.length + pad];
		System.arraycopy(data, 0, block, 0, data.length);
		for (int i = data.length; i < block.length; i++) {
			block[i] = (byte) pad;
		}
		byte[] key = subkey();
		StringBuilder sb = new StringBuilder();
		for (int off = 0; off < block.length; off += 16) {
			Security.Sms4Encrypt(block, off, block, off, key);
		}
		for (byte b : block) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String sm4Decode(String cipherText) throws Exception {
		// Each 16-byte block is 32 hex digits, so empty text or any other length is refused before
		// decoding.
		if (cipherText.length() == 0 || cipherText.length() % 32 != 0) {
			throw new IllegalArgumentException("密文长度错误");
		}
		byte[] block = new byte[cipherText.length() / 2];
		for (int i = 0; i < block.length; i++) {
			block[i] = (byte) Integer.parseInt(cipherText.substring(i * 2, i * 2 + 2), 16);
		}
		byte[] key = subkey();
		for (int off = 0; off < block.length; off += 16) {
			Security.Sms4Decrypt(block, off, block, off, key);
		}
		int pad = block[block.length - 1] & 0xff;
		// The last byte says how many bytes to drop, and a value outside 1 to 16 is refused.
		if (pad < 1 || pad > 16) {
			throw new IllegalArgumentException("填充错误");
		}
		return new String(block, 0, block.length - pad, StandardCharsets.UTF_8);
	}
}
