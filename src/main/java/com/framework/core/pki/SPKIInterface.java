/*
 * Declares the PKI operations an implementation performs on a crypto device. These cover
 * certificate requests, root, CA and dual certificates, CRL signing, key pairs, certificate
 * chains, envelopes, signatures and symmetric encryption. Data crosses the interface mostly as
 * Base64 strings or byte arrays. Every method except release and genOCSPResponse declares
 * PKIException.
 */
package com.framework.core.pki;

import java.util.Map;

import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.CRLSubject;
import com.framework.core.pki.util.CertObject;
import com.framework.core.pki.util.DouP10Ext;
import com.framework.core.pki.util.EnvelopeObject;
import com.framework.core.pki.util.Key;
import com.framework.core.pki.util.PKiConnObj;
import com.framework.core.pki.util.RequestData;
import com.framework.core.pki.util.ServerCertKey;
import com.framework.core.pki.util.ServerKey;
import com.framework.core.pki.util.SignP10Ext;
import com.melvinix.phpkijni.AsymmKeyData;
import com.melvinix.phpkijni.AsymmKeyObject;
import com.melvinix.phpkijni.CRLInfoObject;
import com.melvinix.phpkijni.CertInfoObject;
import com.melvinix.phpkijni.OCSPRequest;
import com.melvinix.phpkijni.PKCS10Object;
import com.melvinix.phpkijni.PublicKeyObject;

/**
 * The PKI services over a crypto device: requests, certificates, CRLs, envelopes, signatures
 * and keys (PHPkiComm, NetPHPkiComm).
 */
public interface SPKIInterface {

	/**
	 * One init overload takes a connection object and the other takes a library name. Call one of
	 * them before any other method.
	 */
	void init(PKiConnObj connObj) throws PKIException;

	void init(String dllName) throws PKIException;

	/**
	 * Ends the session that init opened.
	 */
	void release();

	String genCertRequest(RequestData requestData) throws PKIException;

	String genRootCert(SignP10Ext signP10Ext, ServerKey serverKey) throws PKIException;

	CertObject genCACert(SignP10Ext signP10Ext, ServerCertKey serverKey) throws PKIException;

	CertObject genDouCert(DouP10Ext douP10Ext, ServerCertKey serverKey) throws PKIException;

	byte[] signCRL(CRLSubject crlSubject, ServerCertKey serverKey) throws PKIException;

	Key genKeyPair(int keyLength, AsymmAlgo.asymmAlgo keyAlgo) throws PKIException;

	/**
	 * genCertChain packs Base64 certificates into one chain string, and parseChain splits such a
	 * string back into an array.
	 */
	String genCertChain(String[] b64Cert) throws PKIException;

	String[] parseChain(String b64CertChain) throws PKIException;

	PKCS10Object parseRequest(String b64Request) throws PKIException;

	String sealEnvelope(EnvelopeObject envelopeObject) throws PKIException;

	byte[] openEnvelope(String envelopedata, ServerCertKey serverKey) throws PKIException;

	boolean verifySign(String cert, String signed, String signature) throws PKIException;

	CertInfoObject parseCert(String b64Cert) throws PKIException;

	CRLInfoObject parseCRL(String b64Crl) throws PKIException;

	/**
	 * symmEncrypt returns a String, which symmDecrypt takes back with the same algorithm value and
	 * key.
	 */
	String symmEncrypt(int algoValue, byte[] skey, byte[] srcByte) throws PKIException;

	byte[] symmDecrypt(int algoValue, byte[] skey, String srcByte) throws PKIException;

	byte[] getSignature(ServerCertKey serverKey, byte[] data) throws PKIException;

	String sealKeyObject(AsymmKeyObject asymmKeyObject) throws PKIException;

	String getPublicKey(boolean isSign, int keyLength, String keyLabel) throws PKIException;

	/**
	 * This is the only operation apart from release that declares no PKIException.
	 */
	String genOCSPResponse(OCSPRequest ocspRequest, String ocspStatus, String[] certState, Map revMap, String[] attachCert, ServerCertKey serverKey);

	PublicKeyObject convertPubKey(AsymmAlgo.asymmAlgo asymmAlgo, String publickey) throws PKIException;

	String repackKeyData(AsymmKeyData asymmKeyObject) throws PKIException;
}
