/*
 * Gives the RSA key and SHA-1 with RSA signature identifiers as dotted strings, taken from Bouncy
 * Castle at class load.
 */
package com.melvinix.phpkijni;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

/**
 * Object identifiers of the RSA algorithms.
 */
public class ASN1Constants {
	public static final String RSAEncryption = PKCSObjectIdentifiers.rsaEncryption.getId();
	public static final String sha1WithRSA = PKCSObjectIdentifiers.sha1WithRSAEncryption.getId();
}
