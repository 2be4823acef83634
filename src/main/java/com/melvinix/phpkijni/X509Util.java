/*
 * Lets code look up a signature algorithm OID by name instead of holding library objects.
 */
package com.melvinix.phpkijni;

import java.util.Hashtable;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * Signature algorithms by name (HASHWITHKEY, upper case) to their dotted OIDs.
 */
public class X509Util {
	/**
	 * Public and mutable: any caller can add or replace entries. Lookups are case-sensitive, so
	 * names must be passed upper case as written.
	 */
	public static final Hashtable<String, String> algorithms = new Hashtable<String, String>();

	static {
		algorithms.put("MD5WITHRSA", PKCSObjectIdentifiers.md5WithRSAEncryption.getId());
		algorithms.put("SHA1WITHRSA", PKCSObjectIdentifiers.sha1WithRSAEncryption.getId());
		algorithms.put("SHA256WITHRSA", PKCSObjectIdentifiers.sha256WithRSAEncryption.getId());
		// Reuses GMUtil.sm2Withsm3, so the two always hold the same value.
		algorithms.put("SM3WITHSM2", GMUtil.sm2Withsm3);
		algorithms.put("SHA1WITHSM2", "1.2.156.10197.1.502");
		algorithms.put("SHA256WITHSM2", "1.2.156.10197.1.503");
	}
}
