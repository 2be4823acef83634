/*
 * Maps the SPKICommon operations onto PKICommon and PKIEquit. Key-pair, random and envelope calls
 * go straight through. The signing methods first load an RSA private key by key label and
 * getPkidllName value through PKIEquit. For certificate issuance, the issuer DN is the subject of
 * the signing certificate, which is Base64-decoded and parsed before PKICommon builds the
 * certificate.
 */
package com.framework.core.pki;

import com.ecopy.common.PKICommon;
import com.ecopy.common.PKIEquit;
import com.framework.core.pki.util.ServerCertKey;
import com.framework.core.pki.util.ServerKey;

import java.io.IOException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Date;

public class SUNPKICommon implements SPKICommon{
	PKICommon comm = new PKICommon();
	PKIEquit pki = new PKIEquit();
	
	
	/**
	 * Both keys are loaded from the same label and getPkidllName location. PKICommon then builds
	 * the request around the public key and signs it with the private key.
	 */
	@Override
	public String createBase64PKCS10(String inputDN, String sigAlg,
			ServerKey serverKey) {
		String keyId = serverKey.getKeyLable();
		String pkiPath = serverKey.getPkidllName();
		PrivateKey privateKey = PKIEquit.genRSAPrivateKey(keyId,pkiPath);
		PublicKey publicKey = PKIEquit.genRSAPublicKey(keyId,pkiPath);
		return comm.createBase64PKCS10(inputDN, sigAlg, publicKey, privateKey);
	}

	/**
	 * Signs a certificate from the PKCS#10 request with the key named by serverCert. oid,
	 * isCritical and value are passed on as parallel arrays, so index i of each describes one
	 * extension.
	 */
	@Override
	public String createCACert(String subjectp10, String sigalg,
			Date notBefore, Date notAfter, String[] oid, boolean[] isCritical,
			String[] value, ServerCertKey serverCert) {
		//签发CA证书
		String keyId = serverCert.getKeyLable();
		String pkiPath = serverCert.getPkidllName();
		PrivateKey privateKey = PKIEquit.genRSAPrivateKey(keyId,pkiPath);
		String issuerDN;
		try {
			// The issuer DN is the subject of the signing certificate, so the issued certificate
			// names that certificate as its issuer. On IOException the trace is printed and
			// issuance is refused.
			issuerDN = pki.getX509Certificate(comm.jdk_base64decoder.decodeBuffer(serverCert.getB64ServerCert())).getSubjectDN().toString();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("Cannot read issuer certificate", e);
		}
		return comm.createCACert(subjectp10, sigalg, issuerDN, notBefore, notAfter, privateKey, oid, isCritical, value);
	}

	/**
	 * Same flow as createCACert, ending in PKICommon.createCert. Only the key in serverCert signs
	 * and only its certificate supplies the issuer name, so both must describe the same signer.
	 */
	@Override
	public String createCert(String subjectp10, String sigalg,
			Date notBefore, Date notAfter, String[] oid, boolean[] isCritical,
			String[] value, ServerCertKey serverCert) {
		//签发证书
		String keyId = serverCert.getKeyLable();
		String pkiPath = serverCert.getPkidllName();
		PrivateKey privateKey = PKIEquit.genRSAPrivateKey(keyId,pkiPath);
		String issuerDN;
		try {
			// Same issuer lookup as createCACert, with the same refusal on IOException.
			issuerDN = pki.getX509Certificate(comm.jdk_base64decoder.decodeBuffer(serverCert.getB64ServerCert())).getSubjectDN().toString();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("Cannot read issuer certificate", e);
		}
		return comm.createCert(subjectp10, sigalg, issuerDN, notBefore, notAfter, privateKey, oid, isCritical, value);
	}

	@Override
	public KeyPair getKeys(String alg, int len) {
		return comm.getKeys(alg, len);
	}

	@Override
	public String getRandom(int leng) {
		return comm.getRandom(leng);
	}

	@Override
	public byte[] openEnvelope(String envelope, String enCertId) {
		return comm.openEnvelope(envelope, enCertId);
	}

	@Override
	public String sealEnvelope(String b64EncCert, byte[] signedContent,
			byte[] bigSessionKey) {
		return comm.sealEnvelope(b64EncCert, signedContent,bigSessionKey);
	}

	
}
