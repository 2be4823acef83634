/*
 * Converts a hex-encoded public key into a Base64 string. getPublicKey parses the hex to bytes and
 * takes two 32-byte halves after the first byte. It turns them into spaced uppercase hex, strips
 * fixed zero runs, prepends four bytes and parses the text back to bytes. It then wraps the bytes
 * in SM2PublicKey and Base64-encodes the output of getAsnBPublicKey on one line. main performs the
 * same steps on a built-in key and discards the result.
 */
package com.quavovia.businessmodule.utils;

import com.melvinix.phpkijni.SM2PublicKey;

import java.io.IOException;
import java.util.Arrays;

import com.framework.core.util.Base64Codec.BASE64Encoder;

public class PubKeys {

	public static void main(String[] args) throws Exception {
		String pubkey="04ad92ca74d75060658c5dc24ea5868a37099866f4a591c39cd62275aa48803b49c5c11f2363dda90fb01c7c74b341392ab410679d2192389cf7eaf511ce5a0447";
	
		byte[] keyBytes=hex2Bytes(pubkey);
		byte[] pubR=Arrays.copyOfRange(keyBytes, 1, 33);
		byte[] pubS=Arrays.copyOfRange(keyBytes, 33, 65);

		String pubHex = printHexString(pubR);
		String sHex = printHexString(pubS);

		pubHex =pubHex+ " "+sHex;
		//生成ASN格式数据
		pubHex = getPubXY(pubHex);
		pubHex = supplePubASN(pubHex);
		byte[] pubKey2=hexStringtoBytes(pubHex);
		SM2PublicKey sm2PublicKey = new SM2PublicKey(pubKey2, 0);	
		byte[]p = sm2PublicKey.getAsnBPublicKey();
		//转码成base64格式
		Encode(p);
	}

	public static String getPublicKey(String pubkey) {
		byte[] keyBytes=hex2Bytes(pubkey);
		// A null from hex2Bytes makes this line throw, as does a key shorter than 33 bytes. A key
		// of 33 to 64 bytes is padded with zeros by copyOfRange, since offsets 1..65 expect 65
		// bytes, that is 130 hex digits.
		byte[] pubR=Arrays.copyOfRange(keyBytes, 1, 33);
		byte[] pubS=Arrays.copyOfRange(keyBytes, 33, 65);

		String pubHex = printHexString(pubR);
		String sHex = printHexString(pubS);

		pubHex =pubHex+ " "+sHex;
		//生成ASN格式数据
		pubHex = getPubXY(pubHex);
		pubHex = supplePubASN(pubHex);
		byte[] pubKey2=hexStringtoBytes(pubHex);
		SM2PublicKey sm2PublicKey = new SM2PublicKey(pubKey2, 0);
		byte[]p = sm2PublicKey.getAsnBPublicKey();
		//转码成base64格式
		String t = null;
		try {
			t = Encode(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	public static byte[] hex2Bytes(String s){        
		byte[] bytes;        
		// Accepts lowercase hex digits only: an uppercase or other character returns null, as do
		// null and empty input. An odd length ignores the last character. Example: "0aff" gives
		// {0x0A, (byte)0xFF}.
		if (s==null || s.equals("")) {            
			return null;        
		}        
		bytes = new byte[s.length()/2];        
		char[] chars = s.toCharArray();        
		int high;        
		int low;        
		for (int i=0;i<bytes.length;i++) {            
			high = "0123456789abcdef".indexOf(chars[i*2]);            
			low = "0123456789abcdef".indexOf(chars[i*2+1]);            
			if (high == -1 || low == -1) {               
				return null;            
			}            
			bytes[i] = (byte)((high << 4) | low);
		}        
		return bytes;   
	}

	/***
	 * 删除字节数组中指定位置的字节
	 *
	 * @param b
	 *            原字节数组
	 * @param n
	 *            删除第N个字节
	 * @return
	 */
	public static byte[] deleteAt(byte[] b, int n) {

		// 创建新数组
		byte[] newb = new byte[b.length - 1];

		// For n inside the array, it first shifts the caller's array left in place, so b itself
		// changes. An n past the end gives a result with nothing copied, and an empty b throws on
		// the array size.
		if (n == b.length - 1) {
			System.arraycopy(b, 0, newb, 0, b.length - 1);
		} else {
			if (n < b.length - 1) {
				for (int i = n; i < newb.length; i++) {
					b[i] = b[i + 1];
				}
				System.arraycopy(b, 0, newb, 0, b.length - 1);
			}
		}
		return newb;
	}

	public static String printHexString( byte[] b) {   
		String hexCode="";
		for ( int i = 0 ; i < b.length; i++) {   
			String hex = Integer.toHexString(b[i] & 0xFF );   
			if (hex.length() == 1 ) {   
				hex = '0' + hex;   
			}   
			if(hexCode=="")
			{
				hexCode=hex.toUpperCase().toString();
			}else
			{
				hexCode=hexCode+" , "+hex.toUpperCase().toString();
			}
		}   
		return hexCode.replaceAll("-", " ").replaceAll(",", " ").replaceAll(" +", " ");   
	}

	/***
	 * pubKeyString：格式化后的公钥
	 * 去掉填充部分，返回X,Y公钥数据
	 * @param pubKeyString
	 * @return
	 */
	public static String getPubXY(String pubKeyString) {
		// Works on the spaced uppercase text from printHexString. String.replace removes every
		// occurrence of each run, not only a leading one.
		pubKeyString = pubKeyString.replace("00 01 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 ", "");
		pubKeyString = pubKeyString.replace("00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 ", "");
		return pubKeyString;
	}
	/***
	 *     在前面补充 00 01 00 00
	 * @param pubKeyString
	 * @return
	 */
	public static String supplePubASN(String pubKeyString) {
		pubKeyString="00 01 00 00 "+pubKeyString;
		return pubKeyString;
	}

	public static byte[] hexStringtoBytes(String hexString) {
		// Spaces, commas, semicolons and hyphens are stripped and the case is folded before digits
		// are paired, so "0a ff" and "0A,FF" both give {0x0A, (byte)0xFF}.
		hexString = hexString.replaceAll(" +", "").replaceAll(",+", "").replaceAll(";+", "").replaceAll("-", "").replaceAll(" ", "");
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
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

	public static String Encode(byte[] sm2PublicKey) throws IOException {
		BASE64Encoder base64Encoder = new BASE64Encoder();
		String key = base64Encoder.encode(sm2PublicKey);
		// Any CR or LF in the encoder's output is removed, so the key comes back as one line of
		// Base64.
		key = key.replaceAll("\\\r", "").replaceAll("\\\n", "");
		return key;
	}

}
