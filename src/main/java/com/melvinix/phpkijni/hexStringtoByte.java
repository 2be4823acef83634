/*
 * Converts hex text to byte arrays and byte arrays to hex text, with a main that round-trips a
 * sample string.
 */
package com.melvinix.phpkijni;

public class hexStringtoByte {

	/**
	 * 字符串转换成字节
	 * @param   str 需要转换的
	 */
	public static byte[] hexStringtoBytes(String str) {
		String ss = str.replaceAll(" +", ""); // 去掉空格
		// Commas and semicolons are stripped too, so "0a, 1B;" becomes "0a1B".
		String s2 = ss.replaceAll(",+", "");
		String s3 = s2.replaceAll(";+", "");

		byte[] bytes;
		if (s3 == null || s3.equals(""))
			return null;
		s3 = s3.toUpperCase();
		// Uppercasing lets charToByte look each digit up in an uppercase table. With an odd length
		// the last character is dropped, so "0A1" gives the single byte 0x0A.
		int nBytes = s3.length() / 2;
		char[] hex = s3.toCharArray();
		bytes = new byte[nBytes];
		for (int i = 0; i < nBytes; i++)
			bytes[i] = (byte) (charToByte(hex[2 * i]) << 4 | charToByte(hex[2 * i + 1]));
		return bytes;
	}

	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	public static void main(String[] args) {
		String deHex = bytesToHexString("asdassadasdadsasd".getBytes());
		System.out.println(deHex);
		byte[] b2 = hexStringtoBytes(deHex);
		// Printing a byte array shows its type and identity hash, not its contents.
		System.out.println(b2);
	}

	/**
	 * 字节转换成16进制
	 * @param   src  字节
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking maps negative bytes into 0..255, so -1 becomes 255 and prints "ff". Values
			// below 16 get a leading zero, so 5 becomes "05".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
}
