package com.melvinix.phpkijni;

import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/**
 * Object identifiers of the Chinese (GM) algorithms and of the EC key types they travel with.
 */
public class GMUtil {
	/** id-ecPublicKey, the key type of an SM2 public key */
	public static final String ECCPubKey = X9ObjectIdentifiers.id_ecPublicKey.getId();
	/** the SM2 curve */
	public static final String sm2 = "1.2.156.10197.1.301";
	public static final String sm3 = "1.2.156.10197.1.401";
	public static final String sm2Withsm3 = "1.2.156.10197.1.501";
	/** the P-256 curve (prime256v1) */
	public static final String ECDSA_P256 = X9ObjectIdentifiers.prime256v1.getId();
}
