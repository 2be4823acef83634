/*
 * Encrypts text into a lowercase hex string and back with AES under the provider's default mode
 * for plain "AES", using a key fixed in the class and fitted to 16 ASCII bytes by secureBytes.
 * hex2byte and byte2hex convert between bytes and hex digits; encrypt4Contacts returns its input
 * unchanged.
 */
package cn.gov.zenvimex.portal.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

	private static final String DEFAULT_KEY = "REPLACE_KEY";

	public static String secureBytes(String key) {
		if (key.length() > 16) {
			// 长度大于16时直接截取前16位。
			key = key.substring(0, 16);
		} else if (key.length() < 16) {
			// 长度小于16时用'\0'补齐。
			for (int i = key.length() - 1; i < 16 - 1; i++) {
				key += '\0';
			}
		}
		return key;
	}

	public static String decrypt(String content) {
		String key = secureBytes(DEFAULT_KEY);
		if (key == null) {
			return null;
		}
		try {
			key = (key.length() != 16) ? secureBytes(key) : key;
			byte[] raw = key.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// Odd-length or non-hex content makes this step fail, so decrypt returns null.
			byte[] original = cipher.doFinal(hex2byte(content));
			return new String(original, "UTF-8");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static String encrypt(String content) {
		String key = secureBytes(DEFAULT_KEY);
		if (content == null || key == null) {
			return null;
		}

		try {
			key = (key.length() != 16) ? secureBytes(key) : key;
			byte[] raw = key.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
			return byte2hex(encrypted).toLowerCase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static byte[] hex2byte(String hex) {
		if (null == hex) {
			return null;
		}
		int len = hex.length();
		if (len % 2 == 1) {
			return null;
		}
		len = len / 2;
		byte bt[] = new byte[len];
		for (int i = 0; i != len; ++i) {
			bt[i] = (byte) Integer.parseInt(hex.substring(i * 2, 2 + (i * 2)), 16);
		}
		return bt;
	}

	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";

		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF reads the byte as unsigned, so -1 becomes ff; single digits such
			// as a are written as 0a.
			stmp = (java.lang.Integer.toHexString((int) b[i] & 0xFF));
			if (stmp.length() == 1) {
				hs += '0' + stmp;
			} else {
				hs += stmp;
			}
		}
		return hs.toUpperCase();
	}

	public static String encrypt4Contacts(String data) {
		return data;
	}
}
