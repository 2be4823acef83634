/*
 * Converts between hex text and bytes. bytesToHexString writes each byte as two lowercase digits
 * plus a space. hexStringtoBytes strips spaces, commas, semicolons and hyphens before pairing
 * digits back into bytes, so the two round-trip.
 */
package com.quavovia.businessmodule.utils;

public class hexStringtoByte {

	public static byte[] hexStringtoBytes(String hexString) {
		hexString = hexString.replaceAll(" +", "");
		hexString = hexString.replaceAll(",+", "");
		hexString = hexString.replaceAll(";+", "");
		hexString = hexString.replaceAll("-", "");
		hexString = hexString.replaceAll(" ", "");
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		// Digits are read in pairs, high nibble first, and an odd trailing digit is ignored. For
		// example "0a1f3" gives {0x0A, 0x1F}.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
	
	public static void main(String[] args) {
		byte[] bytes = "asdassadasdadsasd".getBytes();
		String bytesToHexString = bytesToHexString(bytes);
		System.out.println(bytesToHexString);
		byte[] hexStringtoBytes = hexStringtoBytes(bytesToHexString);
		System.out.println(hexStringtoBytes);
	}

	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
			// "ffffffff".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv + " ");
		}
		return stringBuilder.toString();
	}

}
