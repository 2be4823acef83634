/*
 * Static wrappers around the Cipher key store named by attr. They generate a key pair, return the
 * public key, or sign data. Each result is turned into a hex string, passed through
 * Convert.BigtoLittleEndian and a Supplement padding step, and has its comma separators turned
 * into single spaces.
 */
package com.melvinix.phpkijni;

import cn.cyrara.security.Cipher;
import com.quavovia.businessmodule.utils.Supplement;
import com.quavovia.businessmodule.utils.OpException;

public class PKI_HN {
	public static String pkiGenerateKey(String attr, int type) throws OpException
	{
		Cipher.generateKey(attr, type);
		Cipher cp = Cipher.getCipher(attr);
		String tPub = PrintHexString.printHexString(cp.getPublicKey());
		tPub = Convert.BigtoLittleEndian(tPub);
		tPub = Supplement.supplePub(tPub);
		// A " , " separator from printHexString first becomes three spaces, then the next replace
		// collapses each run to one, giving "0A FF" style output.
		tPub = tPub.replaceAll(",", " ");
		tPub = tPub.replaceAll(" +", " ");
		return tPub;
	}
	
	public static String pkiGetpubKey(String attr) throws OpException
	{
		Cipher cp = Cipher.getCipher(attr);
		String tPub = PrintHexString.printHexString(cp.getPublicKey());
		tPub = Convert.BigtoLittleEndian(tPub);
		tPub = Supplement.supplePub(tPub);
		tPub = tPub.replaceAll(",", " ");
		tPub = tPub.replaceAll(" +", " ");
		return tPub;
	}
	
	public static String pkiSign(String attr, String data) throws OpException
	{
		Cipher cp = Cipher.getCipher(attr);
		// data carries the bytes to sign one char each (ISO-8859-1), so any bytes sign as they are.
		String sign;
		try {
			sign = PrintHexString.printHexString(cp.sign(data.getBytes("ISO-8859-1")));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new OpException(-1, e);
		}
		sign = Convert.BigtoLittleEndian(sign);
		sign = Supplement.suppleSign(sign);
		sign = sign.replaceAll(",", " ");
		sign = sign.replaceAll(" +", " ");
		return sign;
	}
}
