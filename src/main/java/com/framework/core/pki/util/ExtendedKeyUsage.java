/*
 * Gives each extended key usage purpose of Bouncy Castle's KeyPurposeId as a static string, read
 * once when the class initializes. Callers can then compare or build extension values with plain
 * strings instead of library objects.
 */
package com.framework.core.pki.util;

import org.bouncycastle.asn1.x509.KeyPurposeId;

/**
 * The extended key usage purposes by their KeyPurposeId names, as dotted OID strings.
 */
public class ExtendedKeyUsage {
	/**
	 * Unlike the rest, this one has no id_kp_ prefix because KeyPurposeId names it so; it stands
	 * for any purpose rather than one.
	 */
	public static final String anyExtendedKeyUsage = KeyPurposeId.anyExtendedKeyUsage.getId();
	/**
	 * getId() yields the dotted decimal form of the library constant, so these values come from
	 * the Bouncy Castle on the classpath rather than being written out here.
	 */
	public static final String id_kp_serverAuth = KeyPurposeId.id_kp_serverAuth.getId();
	/**
	 * Server and client authentication are the purposes checked for TLS server and client
	 * certificates.
	 */
	public static final String id_kp_clientAuth = KeyPurposeId.id_kp_clientAuth.getId();
	public static final String id_kp_codeSigning = KeyPurposeId.id_kp_codeSigning.getId();
	public static final String id_kp_emailProtection = KeyPurposeId.id_kp_emailProtection.getId();
	public static final String id_kp_ipsecEndSystem = KeyPurposeId.id_kp_ipsecEndSystem.getId();
	public static final String id_kp_ipsecTunnel = KeyPurposeId.id_kp_ipsecTunnel.getId();
	public static final String id_kp_ipsecUser = KeyPurposeId.id_kp_ipsecUser.getId();
	/**
	 * Time-stamping authorities use this purpose for the certificates they sign time stamps with.
	 */
	public static final String id_kp_timeStamping = KeyPurposeId.id_kp_timeStamping.getId();
	/**
	 * A certificate with this purpose may sign OCSP responses for its issuer.
	 */
	public static final String id_kp_OCSPSigning = KeyPurposeId.id_kp_OCSPSigning.getId();
	public static final String id_kp_dvcs = KeyPurposeId.id_kp_dvcs.getId();
	public static final String id_kp_sbgpCertAAServerAuth = KeyPurposeId.id_kp_sbgpCertAAServerAuth.getId();
	public static final String id_kp_scvp_responder = KeyPurposeId.id_kp_scvp_responder.getId();
	public static final String id_kp_eapOverPPP = KeyPurposeId.id_kp_eapOverPPP.getId();
	public static final String id_kp_eapOverLAN = KeyPurposeId.id_kp_eapOverLAN.getId();
	public static final String id_kp_scvpServer = KeyPurposeId.id_kp_scvpServer.getId();
	public static final String id_kp_scvpClient = KeyPurposeId.id_kp_scvpClient.getId();
	public static final String id_kp_ipsecIKE = KeyPurposeId.id_kp_ipsecIKE.getId();
	public static final String id_kp_capwapAC = KeyPurposeId.id_kp_capwapAC.getId();
	public static final String id_kp_capwapWTP = KeyPurposeId.id_kp_capwapWTP.getId();
	public static final String id_kp_smartcardlogon = KeyPurposeId.id_kp_smartcardlogon.getId();
}
