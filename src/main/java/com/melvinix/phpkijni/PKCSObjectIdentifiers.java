package com.melvinix.phpkijni;

/**
 * PKCS object identifiers, as dotted strings.
 */
public class PKCSObjectIdentifiers {
	/** PKCS#9 extensionRequest attribute */
	public static final String pkcs_9_at_extensionRequest = org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers.pkcs_9_at_extensionRequest.getId();
}
