/*
 * Implements the PKI service interface on top of a native cryptographic device reached through
 * JNIInterface. Requests, certificates, chains, CRLs and OCSP responses are built and parsed with
 * helper classes, while hashing, signing, verifying, envelopes and symmetric ciphers are handed to
 * the native layer. One of the init methods must run first, because it creates jniInterface, which
 * those operations call through. Issuing methods share one pattern: verify and parse the PKCS#10
 * request, fill a CertInfoObject, set key identifier extensions to SHA-1 hashes of public keys,
 * build the to-be-signed body, sign it with the server key, prepend a zero byte to the signature,
 * and return base64 with CR and LF removed. checkCert, checkCertEx and parseP10Request drop that
 * first signature byte again before verifying.
 */
package com.melvinix.phpkijni;

import org.bouncycastle.asn1.x509.X509Name;
import com.framework.core.pki.SPKIInterface;
import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;
import com.framework.core.pki.ex.Exts;
import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.CRLSubject;
import com.framework.core.pki.util.CertObject;
import com.framework.core.pki.util.DouP102Ext;
import com.framework.core.pki.util.DouP10Ext;
import com.framework.core.pki.util.EnvelopeObject;
import com.framework.core.pki.util.Key;
import com.framework.core.pki.util.PKiConnObj;
import com.framework.core.pki.util.RequestData;
import com.framework.core.pki.util.ServerCertKey;
import com.framework.core.pki.util.ServerKey;
import com.framework.core.pki.util.SignP10Ext;
import com.framework.core.pki.util.Subject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import psic.JNIInterface;
import psic.PKI_DATA;
import psic.PSINetCA;
import psic.PSIPH;

import com.framework.core.util.Base64Codec.BASE64Decoder;
import com.framework.core.util.Base64Codec.BASE64Encoder;

public class PHPkiComm implements SPKIInterface {
	/**
	 * Set only by init(PKiConnObj); it stays null when the instance is set up through
	 * init(String).
	 */
	private PKiConnObj connObj;
	public PKiConnObj getConnObj() {
		return connObj;
	}

	/**
	 * Created by one of the init methods and null until then, so any method that calls it before
	 * init throws a NullPointerException; release() frees it.
	 */
	public JNIInterface jniInterface;
	/**
	 * Nothing in this class assigns ret, so it keeps the default 0, and every PKIException code or
	 * message built from it carries 0.
	 */
	int ret;
	/**
	 * Backend selector: 1, the default and the value left by init(String), means PSIPH was
	 * created; any other value copied from the connection object means PSINetCA, which
	 * signDataNetCA depends on for its cast.
	 */
	int pkiType=1;
	/**
	 * Chooses the native backend from the connection's PKI type: type 1 loads PSIPH with only the
	 * library name, and any other type opens PSINetCA with device type, URL, password and key
	 * index. Any failure is logged with the connection settings, password masked, and rethrown as
	 * a PKIException.
	 */
	@Override
	public void init(PKiConnObj connObj) throws PKIException {
		this.connObj=connObj;
		this.pkiType=connObj.getPkiType();
		if(connObj.getPkiType()==1){
			try {
				jniInterface = new PSIPH();
				jniInterface.init(0, connObj.getDllName(), null, null);
			}catch (Exception e){
				System.out.println("======== pki init error PSIPH ==========");
				System.out.println("DeviceType==="+connObj.getDeviceType());
				System.out.println("getConnUrl==="+connObj.getConnUrl());
				System.out.println("getConnPassWd===******");
				System.out.println("getKeyIndex==="+connObj.getKeyIndex());
				e.printStackTrace();
				throw new PKIException(ret, "init err ret=" + ret);
			}
		}else{
			try {
				jniInterface = new PSINetCA();
				jniInterface.init(connObj.getDeviceType(), connObj.getConnUrl(), connObj.getConnPassWd(), connObj.getKeyIndex());
			}catch (Exception e){
				System.out.println("======== pki init error PSINetCA ==========");
				System.out.println("DeviceType==="+connObj.getDeviceType());
				System.out.println("getConnUrl==="+connObj.getConnUrl());
				System.out.println("getConnPassWd===******");
				System.out.println("getKeyIndex==="+connObj.getKeyIndex());
				e.printStackTrace();
				throw new PKIException(ret, "init err ret=" + ret);
			}
		}


	}

	/**
	 * Shortcut for the PSIPH backend with just a library name; it leaves connObj null and pkiType
	 * at 1.
	 */
	@Override
	public void init(String dllName) throws PKIException {
		try {
			jniInterface = new PSIPH(); 
			jniInterface.init(0, dllName, null, null);  

		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(ret, "init err ret=" + ret);
		}
	}


	/**
	 * Builds a base64 PKCS#10 request for a key held in the device: the public key is read from
	 * the device by key algorithm and label, placed in a version 1 body with the subject and
	 * algorithms, and the body is signed with the same label and password. makePKCS10Body must run
	 * before getbBody is signed, and makeRequest only after setSignature, or the request would
	 * lack its signature.
	 */
	@Override
	public String genCertRequest(RequestData requestData1) throws PKIException {
		PKCS10Request request = new PKCS10Request();
		PKCS10Object pkcs10Object = new PKCS10Object();
		pkcs10Object.setVersion(1);
		pkcs10Object.setSubject(requestData1.getSubject());
		pkcs10Object.setKeyAlgo(requestData1.getKeyAlgo());
		pkcs10Object.setHashAlgo(requestData1.getHashAlgo());
		byte[] publicKey = null;
		byte[] signedData = null;
		try {
			// The last argument 1 selects the signing key, matching the key type used by
			// getPublicKey.
			publicKey = jniInterface.pkiGetPublicKey(requestData1.getKeyAlgo().getValue(), requestData1.getKeyLable(),1);  
			request.setPkcs10Object(pkcs10Object);request.setPublicKey(publicKey);request.makePKCS10Body(); 
			signedData = jniInterface.pkiGetSignature(requestData1.getKeyLable(), requestData1.getKeyPasswd(), requestData1.getHashAlgo().getValue(), requestData1.getKeyAlgo().getValue(),  new PKI_DATA(request.getbBody()));
			// the signature goes into a BIT STRING, so a leading zero byte is prepended
			byte[] sign = new byte[signedData.length+1];
			sign[0] = 0;
			System.arraycopy(signedData, 0, sign, 1, signedData.length);
			request.setSignature(sign);

		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(ret, "init err ret=" + ret);
		}
		BASE64Encoder base64Encoder = new BASE64Encoder();
		request.makeRequest();
		// Line breaks from the encoder are stripped so the request is a single base64 line.
		return base64Encoder.encode(request.getbRequest()).replaceAll("\\\r","").replaceAll("\\\n", "");
	}

	/**
	 * Checks one certificate and returns true only if it is inside its validity period and its
	 * signature verifies against the given issuer certificate, or against any certificate of the
	 * given base64 chain. With neither issuer nor chain it returns false after the date check.
	 */
	public boolean checkCert(String b64Cert, String b64SignCert, String b64Path, String b64Crl)throws PKIException{  
		BASE64Decoder base64Decoder = new BASE64Decoder();
		byte[] cert ,signedCert;
		boolean flag =false;
		try {
			cert = base64Decoder.decodeBuffer(b64Cert);
			// A null issuer certificate is allowed and switches the check to the chain path below.
			signedCert = b64SignCert!=null?base64Decoder.decodeBuffer(b64SignCert):null;
			// the CRL is only decoded, not checked
			if(b64Crl!=null)
				base64Decoder.decodeBuffer(b64Crl);
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		// Parsing failures here propagate as PKIException, unlike checkCertEx, which maps them to
		// codes.
		PHCertificate phCertificate = new PHCertificate();
		phCertificate.setbCert(cert);phCertificate.parseCert();
		byte[] body=phCertificate.getbBody();
		byte[] signData=phCertificate.getSignature();
		// The hash and key algorithm for verification come from the checked certificate itself,
		// not from the issuer certificate.
		int hashValue = phCertificate.getCertInfo().getHashAlgo().getValue();
		int keyValue = phCertificate.getCertInfo().getKeyAlgo().getValue();

		// Validity times are read as two-digit-year strings, for example 250101000000 for the
		// start of a year; a time that does not parse goes to the catch block and yields false.
		SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyMMddHHmmss");
		Calendar ca11=Calendar.getInstance();
		Calendar ca22=Calendar.getInstance();
		Calendar ca33=Calendar.getInstance();
		Date d=new Date();
		try {
			ca11.setTime(simpleDateFormat1.parse(phCertificate.getCertInfo().getStartTime()));
			ca22.setTime(simpleDateFormat1.parse(phCertificate.getCertInfo().getEndTime()));

			ca33.setTime(d);
			// Not yet valid if the start lies after now, expired if the end lies before now;
			// either case returns false before any signature work.
			if(ca11.compareTo(ca33)>0){
				return false;}
			else if(ca22.compareTo(ca33)<0){
				return false;
			}
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		String ca=phCertificate.getCertInfo().getStartTime();
		
		// Removes the first byte of the BIT STRING content, the pad byte that the issuing methods
		// prepend, so signData needs at least one byte or the array size becomes negative.
		byte[] origData = new byte[signData.length - 1];
		System.arraycopy(signData, 1, origData, 0, origData.length);
		if(signedCert!=null) {
			// The same PHCertificate is re-parsed with the issuer certificate; body, signature and
			// algorithms were already copied out above, so only the issuer public key is read from
			// it now.
			phCertificate.setbCert(signedCert);
			phCertificate.parseCert();
			PKI_DATA pubKey = new PKI_DATA(phCertificate.getbPublicKey());
			PKI_DATA bbody = new PKI_DATA(body);
			PKI_DATA sign = new PKI_DATA(origData);

			flag = jniInterface.pkiVerifySignatureEx(hashValue, keyValue, pubKey, bbody, sign);
		}else if(b64Path!=null){
			// Each chain member is tried as the issuer by a recursive call with no chain and no
			// CRL; the first success ends the loop, so a three-certificate chain whose second
			// member signed the certificate makes two verify calls.
			String[] content = parseChain(b64Path);
			for(int i = 0;i<content.length;i++) {
				flag = checkCert(b64Cert, content[i], null, null);
				if(flag==true)
					break;
			}
			return flag;

		}
		return flag;
	}



	/**
	 * Checks a certificate's validity period, its signature against the issuing certificate and, if given, a CRL.
	 * @param b64Cert base64 encoded certificate to check
	 * @param b64SignCert base64 encoded issuing certificate
	 * @param b64Path base64 encoded certificate chain (not used)
	 * @param b64Crl base64 encoded CRL
	 * @return 0 if the certificate is valid, 1000 if the signature check fails, 1001 if outside the validity period,
	 *         1111/1112/1113 on parse or decode errors, "100" followed by the CRL check result if revoked
	 */
	public int checkCertEx(String b64Cert, String b64SignCert, String b64Path, String b64Crl){  
		// Decoding of the certificate and issuer certificate runs unconditionally, while the CRL
		// is decoded only when present; any decode failure returns 1112.
		BASE64Decoder base64Decoder = new BASE64Decoder();
		byte[] cert ,signedCert ,crl;
		boolean flag =false;
		try {
			cert = base64Decoder.decodeBuffer(b64Cert);
			signedCert =  base64Decoder.decodeBuffer(b64SignCert);
			crl = b64Crl!=null?base64Decoder.decodeBuffer(b64Crl):null;
		} catch (IOException e) {
			e.printStackTrace();
			return 1112;
		}
		PHCertificate phCertificate = new PHCertificate();
		phCertificate.setbCert(cert);
		try {
			phCertificate.parseCert();
		} catch (PKIException e) {
			e.printStackTrace();
			return 1113;
		}
		byte[] body=phCertificate.getbBody();
		byte[] signData=phCertificate.getSignature();
		int hashValue = phCertificate.getCertInfo().getHashAlgo().getValue();
		int keyValue = phCertificate.getCertInfo().getKeyAlgo().getValue();
		
		// This formatter is not used; the validity dates come from ASN1Util instead.
		SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyyMMddHHmmss");
		// dates[0] is the start and dates[1] the end of validity; the check order is period, then
		// signature, then CRL, so an expired certificate reports 1001 even if its signature is
		// also bad.
		Date[] dates = ASN1Util.genBeginAndEndDate(cert);
		
		Date d=new Date();
		try {
			boolean b1 = dates[0].after(d);
			boolean b2 = dates[1].before(d);
			if(b1  || b2){
				return 1001;
			}
		}catch (Exception e){
			e.printStackTrace();
			return 1113;
		}
		String ca=phCertificate.getCertInfo().getStartTime();
		
		// Strips the pad byte added at signing, as in checkCert.
		byte[] origData = new byte[signData.length - 1];
		System.arraycopy(signData, 1, origData, 0, origData.length);
		PHCertificate certificate = new PHCertificate();
		if(signedCert!=null) {
			
			certificate.setbCert(signedCert);
			try{
				// Only the issuer's public key is taken from this parse; a parse failure returns
				// 1111, distinct from 1113 for the checked certificate.
				certificate.parseCert();
	    	}catch (PKIException e){
				e.printStackTrace();
				return 1111;
			}
			PKI_DATA pubKey = new PKI_DATA(certificate.getbPublicKey());
			PKI_DATA bbody = new PKI_DATA(body);
			PKI_DATA sign = new PKI_DATA(origData);
			flag = jniInterface.pkiVerifySignatureEx(hashValue, keyValue, pubKey, bbody, sign);
			if(!flag)
				return 1000;
		}
		// Without a CRL, a certificate that passed the date and signature checks returns 0.
		if(crl!=null) {
			String certSn = phCertificate.getCertInfo().getCertSn();
			try {
				int  ret  = ASN1Util.checkCertCRL(crl, certSn);
				if(ret!=0) {
					// The CRL result is appended to the digits 100, so a result of 2 returns 1002
					// and a result of 15 returns 10015.
					return Integer.parseInt("100"+ret);
				}
			} catch (IOException e) {
				System.out.println(" CRL fromat error ");
				e.printStackTrace();
				return 1112;
			}
		}
		return 0;
	}



	/**
	 * Issues a self-signed certificate from a PKCS#10 request: subject and issuer are both the
	 * request subject, and the body is signed with the server key using the request's hash
	 * algorithm. Key identifier extensions, when present, get the SHA-1 hash of the request's own
	 * key.
	 */
	@Override
	public String genRootCert(SignP10Ext signP10Ext, ServerKey serverKey) throws PKIException {  
		BASE64Encoder base64Encoder = new BASE64Encoder();
		// parseP10Request throws if the request's own signature does not verify, so no certificate
		// is built for it.
		PKCS10Request pkcs10Request = parseP10Request(signP10Ext.getB64P10Request());
		CertInfoObject certInfoObject = new CertInfoObject();

		PHCertificate phCertificate = new PHCertificate();

		certInfoObject.setCertSn(signP10Ext.getSignCertSn());
		certInfoObject.setHashAlgo(pkcs10Request.getPkcs10Object().getHashAlgo());
		certInfoObject.setKeyAlgo(pkcs10Request.getPkcs10Object().getKeyAlgo());
		certInfoObject.setSubject(pkcs10Request.getPkcs10Object().getSubject());
		certInfoObject.setIssueSubject(pkcs10Request.getPkcs10Object().getSubject());
		certInfoObject.setStartTime(signP10Ext.getAvailabilityTime());
		certInfoObject.setEndTime(signP10Ext.getExpiryTime());
		certInfoObject.setExts(signP10Ext.getExts());
		
		byte[] signedPublicKey1 = null;
		Exts[] exts = certInfoObject.getExts();
		if(exts!=null && exts.length>0)
		{
			try {
				// The return value of this call is discarded.
				certInfoObject.getKeyAlgo();
				// open function 0 hashes the raw key bits, otherwise the encoded public key
				if(serverKey.getOpenFunction() == 0){
					
					// The two empty PKI_DATA arguments are passed along with the data to hash; the
					// same call shape is used for every key identifier below.
					signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(pkcs10Request.getRealPublic()));
				}else{
					signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(pkcs10Request.getPublicKey()));
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new PKIException(ret, "pkiHashData err ret=" + ret);
			}

			// self-signed: subject and authority key identifiers are the same
			for(int index =0;index<exts.length;index++){  
				// In a self-signed certificate the subject and authority key identifiers carry the
				// same hash, so both receive signedPublicKey1.
				if(exts[index].getExtOid().equals(Extension.SubjectKeyIdentifier) || exts[index].getExtOid().equals(Extension.AuthorityKeyIdentifier)){  
					exts[index].setExtByteValue(signedPublicKey1);
				}
				if(exts[index].getExtOid().equals(Extension.AuthorityKeyIdentifier)){
					exts[index].setExtByteValue(signedPublicKey1);
				}
			}
		}

		phCertificate.setCertInfo(certInfoObject); 
		byte[] publickey = pkcs10Request.getPublicKey();
		// The certificate carries the request's encoded public key; makeCertBody must follow
		// setCertInfo and setbPublicKey so the body contains them.
		phCertificate.setbPublicKey(publickey);
	
		phCertificate.makeCertBody();
		byte[] signedData = null;
		try {
			// The hash algorithm comes from the request and the key algorithm from the server key.
			signedData = jniInterface.pkiGetSignature(serverKey.getKeyLable(), serverKey.getKeyPasswd(), pkcs10Request.getPkcs10Object().getHashAlgo().getValue(), serverKey.getKeyAlgo().getValue(),  new PKI_DATA(phCertificate.getbBody()));
			
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(ret, "pkiGetSignature err ret=" + ret);
		}
		// Leading zero byte for the BIT STRING, as in genCertRequest; makeCert may only run after
		// setSignature.
		byte[]  sign=  new byte[signedData.length + 1];

		sign[0] = 0;
		System.arraycopy(signedData, 0,sign, 1, signedData.length);
		phCertificate.setSignature(sign);
		phCertificate.makeCert();
		String retC;
		try {
			retC = base64Encoder.encode(phCertificate.getbCert());
		}catch (Exception e){
			throw new PKIException(-1, "encode err");
		}
		return retC.replaceAll("\\\r","").replaceAll("\\\n","");
	}

	/**
	 * Thin wrapper over the native hash: hashValue picks the algorithm and the result is the raw
	 * digest bytes.
	 */
	public byte[] hashData(int hashValue,byte[] data) throws PKIException{
		byte[] hash = null;
		try {
			hash = jniInterface.pkiHashData(hashValue,new PKI_DATA(),new PKI_DATA(),new PKI_DATA(data));
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(ret, "pkiHashData err ret=" + ret);
		}
		return hash;

	}
	/**
	 * Frees the native interface; it throws a NullPointerException if no init method ran.
	 */
	@Override
	public void release() {
		jniInterface.release();
	}

	/**
	 * Issues a certificate for a verified PKCS#10 request, signed by the CA whose certificate and
	 * key the server key describes. The issuer name comes from the CA certificate and the subject
	 * from the request; the returned object holds the signed body, the raw signature without the
	 * pad byte, the hash algorithm and the base64 certificate.
	 */
	@Override
	public CertObject genCACert(SignP10Ext signP10Ext, ServerCertKey serverKey) throws PKIException {
		BASE64Decoder base64Decoder = new BASE64Decoder();
		CertObject certObject = new CertObject();
		byte[] cert;
		try {
			cert =   base64Decoder.decodeBuffer(serverKey.getB64ServerCert());
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		PKCS10Request pkcs10Request = parseP10Request(signP10Ext.getB64P10Request());
		PHCertificateFromSubject phCertificate=new PHCertificateFromSubject();
		// The CA certificate is parsed to get its subject, used as issuer, and its public key for
		// the authority key identifier.
		phCertificate.setbCert(cert);
		phCertificate.parseCert();

		CertInfoObject certInfoObject = new CertInfoObject();
		certInfoObject.setCertSn(signP10Ext.getSignCertSn());
		certInfoObject.setHashAlgo(pkcs10Request.getPkcs10Object().getHashAlgo());
		certInfoObject.setKeyAlgo(pkcs10Request.getPkcs10Object().getKeyAlgo());
		certInfoObject.setSubject(pkcs10Request.getPkcs10Object().getSubject());
		certInfoObject.setIssueSubject(phCertificate.getCertInfo().getSubject());
		certInfoObject.setStartTime(signP10Ext.getAvailabilityTime());
		certInfoObject.setEndTime(signP10Ext.getExpiryTime());
		certInfoObject.setExts(signP10Ext.getExts());

		byte[] signedPublicKey1 = null;

		Exts[] exts = certInfoObject.getExts();
		if(exts!=null && exts.length>0)
		{
			for(int index =0;index<exts.length;index++){  
				// The subject key identifier hashes the requester's key: with open function 0 the
				// raw key bits, otherwise the encoded public key.
				if(exts[index].getExtOid().equals(Extension.SubjectKeyIdentifier)){
					certInfoObject.getKeyAlgo();
					try {
						if(serverKey.getOpenFunction() == 0){
							byte[] p10PublicKey =  pkcs10Request.getRealPublic();
							signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(p10PublicKey));
						}else{
							byte[] p10PublicKey =  pkcs10Request.getPublicKey();
							signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(p10PublicKey));
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw new PKIException(-1, "pkiHashData err");
					}
					if(ret!=0)
						throw new PKIException(ret, "pkiHashData err ret=" + ret);
					exts[index].setExtByteValue(signedPublicKey1);
				}
				// The authority key identifier hashes the CA's own public key, chosen the same way
				// by open function, so it matches the subject key identifier in the CA certificate
				// only when that was built with the same setting.
				if(exts[index].getExtOid().equals(Extension.AuthorityKeyIdentifier)){
					try {
						certInfoObject.getKeyAlgo();
						if(serverKey.getOpenFunction() == 0){
							byte[] p10PublicKey =  phCertificate.getRealPublic();
							signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(p10PublicKey));
						}else{
							byte[] p10PublicKey =  phCertificate.getbPublicKey();
							signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(p10PublicKey));
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw new PKIException(-1, "pkiHashData err");
					}


					exts[index].setExtByteValue(signedPublicKey1);
				}
			}
		}

		PHCertificate certificate = new PHCertificate();certificate.setCertInfo(certInfoObject); certificate.setbPublicKey(pkcs10Request.getPublicKey());

		certificate.makeCertBody();
		byte[] signedData = null;
		// This local array shadows the ret field for the rest of the method.
		String[] ret;
		try {
			signedData = jniInterface.pkiGetSignature(serverKey.getKeyLable(), serverKey.getKeyPasswd(), pkcs10Request.getPkcs10Object().getHashAlgo().getValue(), serverKey.getKeyAlgo().getValue(),  new PKI_DATA(certificate.getbBody()));
			// The body and the signature are recorded before the pad byte is prepended, so
			// BodySignValue is the device's raw output.
			certObject.setBodyValue(certificate.getbBody());certObject.setBodySignValue(signedData);
			certObject.setHashAlgo(pkcs10Request.getPkcs10Object().getHashAlgo());
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "pkiGetSignature err");
		}
		
		byte[]  sign=  new byte[signedData.length + 1];

		sign[0] = 0;
		System.arraycopy(signedData, 0,sign, 1, signedData.length);
		BASE64Encoder base64Encoder = new BASE64Encoder();
		certificate.setSignature(sign);certificate.makeCert();
		try {
			ret = new String[]{base64Encoder.encode(certificate.getbCert())};
		}catch (Exception e){
			throw new PKIException(-1, "encode err");
		}
		certObject.setB64SignCert(ret[0].replaceAll("\\\r","").replaceAll("\\\n",""));
		return certObject;
	}

	/**
	 * Issues a certificate without a PKCS#10 request, from caller-supplied validity times, serial,
	 * algorithms, encoded public key, subject and extensions, signed by the CA in the server key.
	 * Extension handling and signing follow genCACert, and the result also carries the DER
	 * certificate bytes.
	 */
	public CertObject genNotP10Cert(String beginDate,String endDate,String issuesn,AsymmAlgo.asymmAlgo asymmAlgo1,HashAlgo.hashAlgo hashAlgo1,byte[] publicKey,byte[] realPublic,Subject[] subject,Exts[] exts,ServerCertKey serverKey) throws PKIException{  
		BASE64Decoder base64Decoder = new BASE64Decoder();
		CertObject certObject = new CertObject();
		byte[] cert;
		try {
			cert =   base64Decoder.decodeBuffer(serverKey.getB64ServerCert());
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		PHCertificateFromSubject phCertificate=new PHCertificateFromSubject();
		phCertificate.setbCert(cert);
		// Parsing the CA certificate gives the issuer subject and the key used for the authority
		// key identifier.
		phCertificate.parseCert();

		CertInfoObject certInfoObject = new CertInfoObject();
		certInfoObject.setCertSn(issuesn);
		certInfoObject.setHashAlgo(hashAlgo1);
		certInfoObject.setKeyAlgo(asymmAlgo1);
		certInfoObject.setSubject(subject);
		certInfoObject.setIssueSubject(phCertificate.getCertInfo().getSubject());
		certInfoObject.setStartTime(beginDate);
		certInfoObject.setEndTime(endDate);
		certInfoObject.setExts(exts);

		byte[] signedPublicKey1 = null;

		Exts[] ext = certInfoObject.getExts();
		if(ext!=null && ext.length>0)
		{
			for(int index =0;index<ext.length;index++){  
				if(ext[index].getExtOid().equals(Extension.SubjectKeyIdentifier)){
					certInfoObject.getKeyAlgo();
					try {
						if(serverKey.getOpenFunction() == 0){
							// With open function 0 the raw key bits are extracted from the encoded
							// publicKey before hashing; otherwise the encoded key itself is
							// hashed.
							byte[] realPublicKey = TestCertBody.realPublic(publicKey);
							signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(realPublicKey));
						}else{
							signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(publicKey));
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw new PKIException(-1, "pkiHashData err");
					}
					if(ret!=0)
						throw new PKIException(ret, "pkiHashData err ret=" + ret);
					ext[index].setExtByteValue(signedPublicKey1);
				}
				if(ext[index].getExtOid().equals(Extension.AuthorityKeyIdentifier)){
					try {
						certInfoObject.getKeyAlgo();
						if(serverKey.getOpenFunction() == 0){
							byte[] issuerRealPublic =  phCertificate.getRealPublic();
							signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(issuerRealPublic));
						}else{
							byte[] issuerPublicKey =  phCertificate.getbPublicKey();
							signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(issuerPublicKey));
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw new PKIException(-1, "pkiHashData err");
					}


					ext[index].setExtByteValue(signedPublicKey1);
				}
			}
		}

		PHCertificate certificate = new PHCertificate();certificate.setCertInfo(certInfoObject); certificate.setbPublicKey(publicKey);

		certificate.makeCertBody();
		byte[] signedData = null;
		try {
			// The caller's hash algorithm is used together with the server key's key algorithm.
			signedData = jniInterface.pkiGetSignature(serverKey.getKeyLable(), serverKey.getKeyPasswd(), hashAlgo1.getValue(), serverKey.getKeyAlgo().getValue(),  new PKI_DATA(certificate.getbBody()));
			certObject.setBodyValue(certificate.getbBody());certObject.setBodySignValue(signedData);
			certObject.setHashAlgo(hashAlgo1);
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "pkiGetSignature err");
		}

		byte[]  sign=  new byte[signedData.length + 1];

		sign[0] = 0;
		System.arraycopy(signedData, 0,sign, 1, signedData.length);
		certificate.setSignature(sign);certificate.makeCert();
		BASE64Encoder base64Encoder = new BASE64Encoder();
		String ret;
		try {
			ret= base64Encoder.encode(certificate.getbCert());
		}catch (Exception e){
			throw new PKIException(-1, "encode err");
		}
		String retC = ret.replaceAll("\\\r","").replaceAll("\\\n","");
		// Unlike genCACert, this sets the DER bytes of the certificate as well as the base64 form.
		certObject.setBSignCert(certificate.getbCert());certObject.setB64SignCert(retC);
		return certObject;

	}


	/**
	 * Issues a signing certificate, an encryption certificate or both under one CA. The signing
	 * certificate is made only when a signing serial is given and uses the request key; the
	 * encryption certificate is made only when an encryption serial is given and uses the
	 * separately supplied encryption key and its own extension list. Algorithms come from the CA
	 * certificate, not from the request.
	 */
	@Override
	public CertObject genDouCert(DouP10Ext douP10Ext, ServerCertKey serverKey) throws PKIException {  
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		CertObject certObject = new CertObject();
		byte[] cert ,enpublicKey;
		try {
			cert =  base64Decoder.decodeBuffer(serverKey.getB64ServerCert());
			// The encryption public key is optional; when absent it stays null.
			enpublicKey = douP10Ext.getEnPublicKey()!=null?base64Decoder.decodeBuffer(douP10Ext.getEnPublicKey()):null;
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		PKCS10Request pkcs10Request = parseP10Request(douP10Ext.getB64P10Request());
		PHCertificateFromSubject phCertificate=new PHCertificateFromSubject();
		phCertificate.setbCert(cert);
		phCertificate.parseCert();

		CertInfoObject certInfoSignObjectSign = new CertInfoObject();
		// The hash and key algorithm of both issued certificates follow the CA certificate.
		certInfoSignObjectSign.setHashAlgo(phCertificate.getCertInfo().getHashAlgo());
		certObject.setHashAlgo(phCertificate.getCertInfo().getHashAlgo());
		certInfoSignObjectSign.setKeyAlgo(phCertificate.getCertInfo().getKeyAlgo());

		certInfoSignObjectSign.setSubject(pkcs10Request.getPkcs10Object().getSubject());
		certInfoSignObjectSign.setIssueSubject(phCertificate.getCertInfo().getSubject());
		certInfoSignObjectSign.setStartTime(douP10Ext.getAvailabilityTime());
		certInfoSignObjectSign.setEndTime(douP10Ext.getExpiryTime());
		certInfoSignObjectSign.setExts(douP10Ext.getExts());

		byte[] signedPublicKey1 = null;
		
		Exts[] exts = certInfoSignObjectSign.getExts();
		if(exts!=null && exts.length>0)
		{
			// Only the first authority key identifier in the list is filled; the loop stops there.
			for(int index =0;index<exts.length;index++){ 
				if(exts[index].getExtOid().equals(Extension.AuthorityKeyIdentifier)){  
					try {
						signedPublicKey1 = serverKey.getOpenFunction()== 0?jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(), new PKI_DATA(),new PKI_DATA(phCertificate.getRealPublic())):jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(), new PKI_DATA(),new PKI_DATA(phCertificate.getbPublicKey()));
					} catch (Exception e) {
						e.printStackTrace();
						throw new PKIException(-1, "pkiHashData err");
					}
					exts[index].setExtByteValue(signedPublicKey1);
					break;
				}
			}
		}

		
		// A null or empty signing serial skips the signing certificate entirely and leaves its
		// CertObject fields unset.
		if(douP10Ext.getSignCertSn()!=null && douP10Ext.getSignCertSn().length()>0) {
			certInfoSignObjectSign.setCertSn(douP10Ext.getSignCertSn());
			Exts[]  exts1 = certInfoSignObjectSign.getExts();
			if(exts1!=null && exts1.length>0)
			{
				for(int index =0;index<exts1.length;index++){
					// The subject key identifier is computed only for the signing certificate's
					// extensions here and only its first occurrence is filled.
					if(exts1[index].getExtOid().equals(Extension.SubjectKeyIdentifier)){
						try {
							if(serverKey.getOpenFunction()== 0){
								
								byte[] realpublic = pkcs10Request.getRealPublic();
								signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(), new PKI_DATA(),new PKI_DATA(realpublic));
							}else{
								
								byte[] realpublickey = pkcs10Request.getPublicKey();
								signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(), new PKI_DATA(),new PKI_DATA(realpublickey));
							}
						} catch (Exception e) {
							e.printStackTrace();
							throw new PKIException(-1, "pkiHashData err");
						}
						exts1[index].setExtByteValue(signedPublicKey1);
						break;
					}
				}
			}
			PHCertificate certificate = new PHCertificate();certificate.setCertInfo(certInfoSignObjectSign); certificate.setbPublicKey(pkcs10Request.getPublicKey());
			certificate.makeCertBody();byte[] signedData = null;
			try {
				signedData = jniInterface.pkiGetSignature(serverKey.getKeyLable(), serverKey.getKeyPasswd(), certInfoSignObjectSign.getHashAlgo().getValue(), serverKey.getKeyAlgo().getValue(),  new PKI_DATA(certificate.getbBody()));
				// As in genCACert, BodyValue and BodySignValue describe the signing certificate
				// and hold the signature without the pad byte.
				certObject.setBodySignValue(signedData);certObject.setBodyValue(certificate.getbBody());
			}catch (Exception e){
				e.printStackTrace();
				throw new PKIException(-1, "pkiGetSignature err");
			}

			byte[]  sign=  new byte[signedData.length + 1];

			sign[0] = 0;
			System.arraycopy(signedData, 0,sign, 1, signedData.length);
			certificate.setSignature(sign);certificate.makeCert();

			certObject.setbSignCert(certificate.getbCert());
			try {
				String m = base64Encoder.encode(certificate.getbCert());
				certObject.setB64SignCert(m.replaceAll("\\\r","").replaceAll("\\\n",""));
			}catch (Exception e){
				throw new PKIException(-1, "encode err");
			}		
		} 
		
		// The same CertInfoObject is reused for the encryption certificate, so its serial and then
		// its extension list are replaced; subject, issuer, validity and algorithms stay those of
		// the signing certificate.
		if(douP10Ext.getEnCertSn()!=null &&douP10Ext.getEnCertSn().length()>0){
			certInfoSignObjectSign.setCertSn(douP10Ext.getEnCertSn());  
			PHCertificate certificate = new PHCertificate();
			certificate.setCertInfo(certInfoSignObjectSign);  
			certificate.setbPublicKey(enpublicKey);
			Exts[]  exts2 = douP10Ext.getEnExts();
			
			certInfoSignObjectSign.setExts(exts2);
			exts2 = certInfoSignObjectSign.getExts();
			if(exts2!=null && exts2.length>0)
			{
				// The encryption extensions get their own authority key identifier, again from the
				// CA key.
				for(int index =0;index<exts2.length;index++){  
					if(exts2[index].getExtOid().equals(Extension.AuthorityKeyIdentifier)){  
						try {
							signedPublicKey1 = serverKey.getOpenFunction()== 0?jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(), new PKI_DATA(),new PKI_DATA(phCertificate.getRealPublic())):jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(), new PKI_DATA(),new PKI_DATA(phCertificate.getbPublicKey()));
						} catch (Exception e) {
							e.printStackTrace();
							throw new PKIException(-1, "pkiHashData err");
						}
						exts2[index].setExtByteValue(signedPublicKey1);
						break;
					}
				}

				for(int index =0;index<exts2.length;index++){
					if(exts2[index].getExtOid().equals(Extension.SubjectKeyIdentifier)){
						try {
							if(serverKey.getOpenFunction() == 0)
							{
								// With open function 0 the raw key bits are parsed out of the
								// encryption key's encoding before hashing.
								byte[] realpublic = util.parsePublicKey(enpublicKey);
								signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(realpublic));
				
							}else {
								signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(enpublicKey));
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							throw new PKIException(-1, "pkiHashData err");
						}
						exts2[index].setExtByteValue(signedPublicKey1);
						break;
					}
				}
			}
			
			certificate.makeCertBody();          byte[] signedData = null;byte[] sign;
			try {
				signedData = jniInterface.pkiGetSignature(serverKey.getKeyLable(), serverKey.getKeyPasswd(), certInfoSignObjectSign.getHashAlgo().getValue(), serverKey.getKeyAlgo().getValue(),  new PKI_DATA(certificate.getbBody()));
			}catch (Exception e){
				e.printStackTrace();
				throw new PKIException(-1, "pkiGetSignature err");
			}
			sign= new byte[signedData.length + 1];
			sign[0] = 0;
			System.arraycopy(signedData, 0,sign, 1, signedData.length);
			certificate.setSignature(sign);
			
			certificate.makeCert();
			// The encryption certificate is stored in the enc fields; the body and signature
			// fields keep the signing certificate's values.
			certObject.setbEncCert(certificate.getbCert());
			try {
				String m = base64Encoder.encode(certificate.getbCert());
				certObject.setB64EncCert(m.replaceAll("\\\r","").replaceAll("\\\n",""));
			}catch (Exception e){
				throw new PKIException(-1, "encode err");
			}
		}
		return certObject;
	}

	/**
	 * Variant of genDouCert where the algorithms come from the request, the subject comes from the
	 * extension object instead of the request, and the encryption key falls back to the request
	 * key. The same CertInfoObject again serves both certificates, with serial and extensions
	 * swapped before the encryption certificate is built.
	 */
	public CertObject genDouCert2(DouP102Ext signedKeyExt, ServerCertKey serverKey) throws PKIException {  
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		CertObject certObject = new CertObject();
		byte[] cert= null,enpublicKey = null;

		PHCertificateFromSubject phCertificate=new PHCertificateFromSubject();

		PKCS10Request pkcs10Request = parseP10Request(signedKeyExt.getB64P10Request());
		byte[] publickey = null;
		try {
			cert =   base64Decoder.decodeBuffer(serverKey.getB64ServerCert());
		} catch (IOException e) {
			e.printStackTrace();
			throw new PKIException(-1, "decodeBuffer err");
		} 
		// A failure to decode the encryption key is only logged; enpublicKey then stays null and
		// is replaced by the request key below.
		try {
			enpublicKey = signedKeyExt.getEnPublicKey()!=null?base64Decoder.decodeBuffer(signedKeyExt.getEnPublicKey()):null;
		} catch (IOException e) {
			e.printStackTrace();
		} 

		// the request's public key is used for the signing certificate, and for the encryption
		// certificate when no encryption key is given
		if(pkcs10Request.getPublicKey()!=null) {
			publickey = pkcs10Request.getPublicKey();
			if(enpublicKey == null)
				enpublicKey = pkcs10Request.getPublicKey();
		}  
		phCertificate.setbCert(cert);
		phCertificate.parseCert();

		CertInfoObject certInfoSignObjectSign = new CertInfoObject();
		// Both certificates use the request's hash and key algorithms, and the hash algorithm is
		// recorded in the result.
		certInfoSignObjectSign.setHashAlgo(pkcs10Request.getPkcs10Object().getHashAlgo());
		certObject.setHashAlgo(pkcs10Request.getPkcs10Object().getHashAlgo());
		certInfoSignObjectSign.setKeyAlgo(pkcs10Request.getPkcs10Object().getKeyAlgo());

		// The subject is taken from the extension object, so the request's own subject is not
		// used.
		certInfoSignObjectSign.setSubject(signedKeyExt.getSubject());
		certInfoSignObjectSign.setIssueSubject(phCertificate.getCertInfo().getSubject());
		certInfoSignObjectSign.setStartTime(signedKeyExt.getAvailabilityTime());
		certInfoSignObjectSign.setEndTime(signedKeyExt.getExpiryTime());
		certInfoSignObjectSign.setExts(signedKeyExt.getExts());

		byte[] signedPublicKey1 = null;
		Exts[] exts = certInfoSignObjectSign.getExts();
		certInfoSignObjectSign.getKeyAlgo();
		if(exts!=null && exts.length>0)
		{
			for(int index =0;index<exts.length;index++){
				if(exts[index].getExtOid().equals(Extension.AuthorityKeyIdentifier)){
					try {
						signedPublicKey1 = serverKey.getOpenFunction()== 0?jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(), new PKI_DATA(),new PKI_DATA(phCertificate.getRealPublic())):jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(), new PKI_DATA(),new PKI_DATA(phCertificate.getbPublicKey()));
					} catch (Exception e) {
						e.printStackTrace();
						throw new PKIException(-1, "pkiHashData err");
					}
					exts[index].setExtByteValue(signedPublicKey1);
					break;
				}
			}
		}

		// A null or empty signing serial skips the signing certificate; the encryption section
		// below still runs on its own condition.
		if(signedKeyExt.getSignCertSn()!=null && signedKeyExt.getSignCertSn().length()>0) {
			certInfoSignObjectSign.setCertSn(signedKeyExt.getSignCertSn());
			Exts[]  exts1 = certInfoSignObjectSign.getExts();
			if(exts1!=null && exts1.length>0)
			{
				for(int index =0;index<exts1.length;index++){
					if(exts1[index].getExtOid().equals(Extension.SubjectKeyIdentifier)){
						try {
							if(serverKey.getOpenFunction()== 0){
								// With open function 0 the raw key bits are parsed out of the
								// request key before hashing.
								byte[] pubkey = util.parsePublicKey(publickey);
								signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(), new PKI_DATA(),new PKI_DATA(pubkey));
							}else{
								signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(), new PKI_DATA(),new PKI_DATA(publickey));
							}
						} catch (Exception e) {
							e.printStackTrace();
							throw new PKIException(-1, "pkiHashData err");
						}
					exts1[index].setExtByteValue(signedPublicKey1);
					break;
				}
			}
		}
		// If the request had no public key, publickey is still null here when the body is built.
		PHCertificate certificate = new PHCertificate();certificate.setCertInfo(certInfoSignObjectSign); certificate.setbPublicKey(publickey);
		certificate.makeCertBody();byte[] signedData = null;
		try {
			signedData = jniInterface.pkiGetSignature(serverKey.getKeyLable(), serverKey.getKeyPasswd(), pkcs10Request.getPkcs10Object().getHashAlgo().getValue(), serverKey.getKeyAlgo().getValue(),  new PKI_DATA(certificate.getbBody()));
			certObject.setBodySignValue(signedData);certObject.setBodyValue(certificate.getbBody());
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "pkiGetSignature err");
		}

		byte[]  sign=  new byte[signedData.length + 1];

		sign[0] = 0;
		System.arraycopy(signedData, 0,sign, 1, signedData.length);
		certificate.setSignature(sign);certificate.makeCert();

		certObject.setbSignCert(certificate.getbCert());
		try {
			String m = base64Encoder.encode(certificate.getbCert());
			certObject.setB64SignCert(m.replaceAll("\\\r","").replaceAll("\\\n",""));
		}catch (Exception e){
			throw new PKIException(-1, "encode err");
		}		
	} 

	// Runs after the signing certificate, so the serial and extensions set here overwrite those on
	// the shared CertInfoObject.
	if(signedKeyExt.getEnCertSn()!=null &&signedKeyExt.getEnCertSn().length()>0 ){
		certInfoSignObjectSign.setCertSn(signedKeyExt.getEnCertSn());  
		PHCertificate certificate = new PHCertificate();
		certificate.setCertInfo(certInfoSignObjectSign);  
		certificate.setbPublicKey(enpublicKey);
		Exts[]  exts2 = signedKeyExt.getEnExts();
		certInfoSignObjectSign.setExts(exts2);
		exts2 = certInfoSignObjectSign.getExts();
		if(exts2!=null && exts2.length>0)
		{
			for(int index =0;index<exts2.length;index++){  
				if(exts2[index].getExtOid().equals(Extension.AuthorityKeyIdentifier)){  
					try {
						signedPublicKey1 = serverKey.getOpenFunction()== 0?jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(), new PKI_DATA(),new PKI_DATA(phCertificate.getRealPublic())):jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(), new PKI_DATA(),new PKI_DATA(phCertificate.getbPublicKey()));
					} catch (Exception e) {
						e.printStackTrace();
						throw new PKIException(-1, "pkiHashData err");
					}
					exts2[index].setExtByteValue(signedPublicKey1);
					break;
				}
			}

			for(int index =0;index<exts2.length;index++){
				if(exts2[index].getExtOid().equals(Extension.SubjectKeyIdentifier)){
					try {
							if(serverKey.getOpenFunction() == 0)
							{
								byte[] realpublic = util.parsePublicKey(enpublicKey);
								signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(realpublic));
				
							}else {
								signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(enpublicKey));
							}
							
					} catch (Exception e) {
						e.printStackTrace();
						throw new PKIException(-1, "pkiHashData err");
					}
					exts2[index].setExtByteValue(signedPublicKey1);
					break;
				}
			}
		}
		certificate.makeCertBody();          byte[] signedData = null;byte[] sign;
		try {
			// The encryption certificate is signed with the request's hash algorithm, as the
			// signing certificate is.
			signedData = jniInterface.pkiGetSignature(serverKey.getKeyLable(), serverKey.getKeyPasswd(), pkcs10Request.getPkcs10Object().getHashAlgo().getValue(), serverKey.getKeyAlgo().getValue(),  new PKI_DATA(certificate.getbBody()));
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "pkiGetSignature err");
		}
		sign= new byte[signedData.length + 1];
		sign[0] = 0;
		System.arraycopy(signedData, 0,sign, 1, signedData.length);
		certificate.setSignature(sign);
		
		certificate.makeCert();
		certObject.setbEncCert(certificate.getbCert());
		try {
			String m = base64Encoder.encode(certificate.getbCert());
			certObject.setB64EncCert(m.replaceAll("\\\r","").replaceAll("\\\n",""));
		}catch (Exception e){
			throw new PKIException(-1, "encode err");
		}
	}
	return certObject;
	}

	/**
	 * Builds and signs a CRL for the CA in the server key and returns its DER bytes, not base64.
	 * Times, algorithms, revoked entries and extensions come from the CRL subject; the issuer name
	 * and the authority key identifier come from the CA certificate.
	 */
	@Override
	public byte[] signCRL(CRLSubject cRLSubject, ServerCertKey serverKey) throws PKIException {  
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		byte[] cert ;
		try {
			cert =   base64Decoder.decodeBuffer(serverKey.getB64ServerCert());
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		PHCRL phCRL = new PHCRL();
		PHCertificateFromSubject phCertificate=new PHCertificateFromSubject();
		phCertificate.setbCert(cert);
		phCertificate.parseCert();
		CRLInfoObject cRLInfoObject = new CRLInfoObject();
		cRLInfoObject.setStartTime(cRLSubject.getAvailabilityTime());
		cRLInfoObject.setEndTime(cRLSubject.getExpiryTime());
		cRLInfoObject.setIssueSubject(phCertificate.getCertInfo().getSubject());
		cRLInfoObject.setHashAlgo(cRLSubject.getHashAlgo());
		cRLInfoObject.setKeyAlgo(cRLSubject.getKeyAlgo());
		cRLInfoObject.setCrlList(cRLSubject.getCrlList());
		cRLInfoObject.setExts(cRLSubject.getExts());
		// The return value of this call is discarded.
		cRLInfoObject.getKeyAlgo();

		Exts[] exts = cRLInfoObject.getExts();
		byte[] signedPublicKey1 = null;

		if(exts!=null && exts.length>0)
		{
			for(int index =0;index<exts.length;index++){ 
				if(exts[index].getExtOid().equals(Extension.AuthorityKeyIdentifier)){  
					try {
						if(serverKey.getOpenFunction() == 0)
						{
							// With open function 0 the raw key bits are parsed from the CA's
							// encoded public key; otherwise the encoded key is hashed. Only the
							// first authority key identifier is filled.
							byte[] realpublic = util.parsePublicKey(phCertificate.getbPublicKey());
							signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(realpublic));
			
						}else
							signedPublicKey1 = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(),new PKI_DATA(),new PKI_DATA(),new PKI_DATA(phCertificate.getbPublicKey())); 
					} catch (Exception e) {
						e.printStackTrace();
						throw new PKIException(-1, "pkiHashData err");
					}
					exts[index].setExtByteValue(signedPublicKey1);
					break;
				}
				
			}
		}
		
		phCRL.setCrlInfo(cRLInfoObject);
		// makeCRLBody must run after setCrlInfo and before the body is signed; makeCRL needs the
		// padded signature set first.
		phCRL.makeCRLBody();
		byte[] signedData = null; 
		try {
			// The hash algorithm comes from the CRL subject and the key algorithm from the server
			// key.
			signedData = jniInterface.pkiGetSignature(serverKey.getKeyLable(), serverKey.getKeyPasswd(), cRLSubject.getHashAlgo().getValue(), serverKey.getKeyAlgo().getValue(),  new PKI_DATA(phCRL.getbBody()));

		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(ret, "pkiGetSignature err ret=" + ret);
		}

		byte[]  sign=  new byte[signedData.length + 1];

		sign[0] = 0;
		System.arraycopy(signedData, 0,sign, 1, signedData.length);


		phCRL.setSignature(sign);
		phCRL.makeCRL();
		return phCRL.getbCRL();

	}


	/**
	 * Generates a key pair in the device: the first row of the returned array becomes the public
	 * key and the second the private key, each also stored as single-line base64 with the
	 * algorithm and length.
	 */
	@Override
	public Key genKeyPair(int keyLength, AsymmAlgo.asymmAlgo keyAlgo) throws PKIException {  
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();

		Key key = new Key();  
		byte keys[][] ;
		try {
			keys = jniInterface.pkiGetKeyPairDer(keyLength, keyAlgo.getValue());
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(ret, "pkiGetKeyPairDer keyAlgo.getValue() ="+keyAlgo.getValue() + "keySize = "+keyLength + " err ret=" + ret);
		}
		try {
			key.setPublicKey(keys[0]);  
			key.setPrivateKey(keys[1]);
			String m = base64Encoder.encode(keys[0]);m = m.replaceAll("\\\r","").replaceAll("\\\n","");
			String n = base64Encoder.encode(keys[1]);n = n.replaceAll("\\\r","").replaceAll("\\\n","");
			key.setBase64PublicKey(m);
			key.setBase64PrivateKey(n);  
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "encode err");
		}		

		key.setAlgo(keyAlgo);
		key.setKeyLength(keyLength);
		
		return key;
	}


	/**
	 * Decodes each base64 certificate and wraps them all in one chain structure, returned as
	 * single-line base64; one undecodable entry aborts the whole call.
	 */
	@Override
	public String genCertChain(String[] b64Cert) throws PKIException {   
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		CertChain certChain = new CertChain();
		byte[][] cert = new byte[b64Cert.length][];
		for(int i = 0;i<b64Cert.length;i++) {
			try {
				cert[i]= base64Decoder.decodeBuffer(b64Cert[i]);
			} catch (IOException e) {
				throw new PKIException(-1, "decodeBuffer err");
			}
		}
		String c;
		c = base64Encoder.encode(certChain.makeCertChain(cert)); c = c.replaceAll("\\\r","").replaceAll("\\\n","");
		return c;

	}


	/**
	 * Splits a base64 chain into its certificates and re-encodes each as base64; unlike most
	 * methods here the line breaks from the encoder are not stripped. A null result from the
	 * parser becomes a PKIException.
	 */
	@Override
	public String[] parseChain(String b64CertChain) throws PKIException {  
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		CertChain certChain = new CertChain();
		byte[] b64CertChain1; String[] s;
		try {
			b64CertChain1 = base64Decoder.decodeBuffer(b64CertChain);
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		byte[][] certs = certChain.parseCertChain(b64CertChain1);
		if(certs==null)
			throw new PKIException(-1, "parseChain err");
		s=new String[certs.length];
		for(int i=0;i<certs.length;i++){  
			s[i] = base64Encoder.encode(certs[i]);
		}
		return s;

	}

	/**
	 * Decodes and parses a PKCS#10 request and accepts it only if its signature verifies with the
	 * request's own public key, proving the requester holds the private key. Every issuing method
	 * goes through this check.
	 */
	private PKCS10Request parseP10Request(String b64Request) throws PKIException {
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		PKCS10Request request = new PKCS10Request();
		try {
			request.setbRequest(base64Decoder.decodeBuffer(b64Request));request.parseRequest();
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "parseRequest err");
		}
		// The first byte of the signature BIT STRING is dropped before verifying, mirroring the
		// zero byte prepended in genCertRequest.
		byte[] origData = new byte[request.getSignature().length - 1];
		System.arraycopy(request.getSignature(), 1, origData, 0, origData.length);

		boolean verified = jniInterface.pkiVerifySignatureEx(request.getPkcs10Object().getHashAlgo().getValue(), request.getPkcs10Object().getKeyAlgo().getValue(), new PKI_DATA(request.getPublicKey()), new PKI_DATA(request.getbBody()), new PKI_DATA(origData));
		if(!verified)
			throw new PKIException(-1, "pkiVerifySignatureEx Request err");
		return request;
	}
	/**
	 * Parses a PKCS#10 request; the request signature (proof of possession) is verified.
	 */
	@Override
	public PKCS10Object parseRequest(String b64Request) throws PKIException {  
		BASE64Encoder base64Encoder = new BASE64Encoder();
		PKCS10Request parseRequest = parseP10Request(b64Request);
		PKCS10Object pKCS10Object = parseRequest.getPkcs10Object();
		String m = base64Encoder.encode(parseRequest.getPublicKey());
		pKCS10Object.setPublicKey(m);
		return pKCS10Object;


	}

	/**
	 * Encrypts the plain data into one envelope for every recipient certificate with the chosen
	 * symmetric algorithm, and returns the envelope as single-line base64; one undecodable
	 * certificate aborts the call before any encryption.
	 */
	@Override
	public String sealEnvelope(EnvelopeObject envelopeObject) throws PKIException {
		String[] b64Certs = envelopeObject.getB64Cert();
		PKI_DATA[] pkiEnvelope = new PKI_DATA[b64Certs.length];
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();

		PKI_DATA pkiData = null;
		try {
			for(int i = 0 ;i<b64Certs.length;i++){
				byte[] enCert =base64Decoder.decodeBuffer(b64Certs[i]);  
				pkiEnvelope[i] = new PKI_DATA(enCert);
			}

		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "decodeBuffer err");
		}
		pkiData = new PKI_DATA(envelopeObject.getPlainData());
		byte[] plain;
		try {
			plain = jniInterface.pkiSealEnvelopeEx( pkiEnvelope,b64Certs.length,envelopeObject.getSymmAlgo().getValue(), pkiData);
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(ret, "pkiSealEnvelopeEx err ret=" + ret);
		}
		try {
			return base64Encoder.encode(plain).replaceAll("\\\r","").replaceAll("\\\n", "");
		}catch (Exception e){
			throw new PKIException(-1, "encode err");
		}

	}

	/**
	 * Opens a base64 envelope with the private key named by the server key's label and password,
	 * together with the server certificate, and returns the plaintext bytes.
	 */
	@Override
	public byte[] openEnvelope(String envelopedata, ServerCertKey serverKey) throws PKIException {
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		byte[] cert;
		byte[] envleop;
		try {
			cert =   base64Decoder.decodeBuffer(serverKey.getB64ServerCert());
			envleop =   base64Decoder.decodeBuffer(envelopedata);
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "decodeBuffer err");
		}
		PKI_DATA pkiEnvelope = new PKI_DATA(cert);
		PKI_DATA encryptEnvelope =new PKI_DATA(envleop);
		byte[] retByte ;
		try {
			retByte = jniInterface.pkiOpenEnvelope(serverKey.getKeyLable(), serverKey.getKeyPasswd(), pkiEnvelope, encryptEnvelope);
		} catch (Exception e){
			e.printStackTrace();
			throw new PKIException(ret, "pkiOpenEnvelope err ret" + ret);
		}
		return retByte;
	}

	/**
	 * Verifies a base64 signature over the string data using the public key from the base64
	 * certificate; the data string is wrapped as is, not base64-decoded. The hash algorithm is
	 * implied by the key: SM3 for SM2 keys, SHA-1 otherwise.
	 */
	@Override
	public boolean verifySign(String cert, String signed, String signature) throws PKIException { 
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		byte[] enCert ;byte[] signData;
		try {
			enCert = base64Decoder.decodeBuffer(cert);
			signData = base64Decoder.decodeBuffer(signature);
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		PHCertificate phCertificate=new PHCertificate();
		phCertificate.setbCert(enCert);
		phCertificate.parseCert();
		byte[] pubkey = phCertificate.getbPublicKey();
		HashAlgo.hashAlgo hashAlgo1 = phCertificate.getCertInfo().getKeyAlgo().equals(AsymmAlgo.asymmAlgo.SM2)?HashAlgo.hashAlgo.sm3:HashAlgo.hashAlgo.sha1;
		return jniInterface.pkiVerifySignatureEx(hashAlgo1.getValue(), phCertificate.getCertInfo().getKeyAlgo().getValue(), new PKI_DATA(pubkey), new PKI_DATA(signed), new PKI_DATA(signData));
	}

	/**
	 * Like the three-string overload, but with raw data and signature bytes and a caller-chosen
	 * hash; the key algorithm still comes from the certificate.
	 */
	public boolean verifySign(String cert, byte[] srcdate, byte[] signature,HashAlgo.hashAlgo hashAlgo) throws PKIException {   
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		byte[] enCert;
		try {
			enCert = base64Decoder.decodeBuffer(cert);
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		PHCertificate phCertificate=new PHCertificate();
		phCertificate.setbCert(enCert);
		phCertificate.parseCert();
		byte[] pubkey = phCertificate.getbPublicKey();

		return jniInterface.pkiVerifySignatureEx(hashAlgo.getValue(), phCertificate.getCertInfo().getKeyAlgo().getValue(), new PKI_DATA(pubkey), new PKI_DATA(srcdate), new PKI_DATA(signature));

	}
	/**
	 * Here both the hash and the key algorithm come from the caller; the certificate is parsed
	 * only for its public key.
	 */
	private boolean verifySign(String cert, byte[] srcdate, byte[] signature,HashAlgo.hashAlgo hashAlgo,AsymmAlgo.asymmAlgo asymmAlgo1) throws PKIException {   
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		byte[] enCert;
		try {
			enCert = base64Decoder.decodeBuffer(cert);
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		PHCertificate phCertificate=new PHCertificate();
		phCertificate.setbCert(enCert);
		phCertificate.parseCert();
		byte[] pubkey = phCertificate.getbPublicKey();  

		return jniInterface.pkiVerifySignatureEx(hashAlgo.getValue(), asymmAlgo1.getValue(), new PKI_DATA(pubkey), new PKI_DATA(srcdate), new PKI_DATA(signature));

	}

	/**
	 * Decodes and parses a base64 certificate and returns its information object; no signature or
	 * date check happens here.
	 */
	@Override
	public CertInfoObject parseCert(String b64Cert) throws PKIException { 
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		byte[] cert ;
		try {
			cert = base64Decoder.decodeBuffer(b64Cert);
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		PHCertificate phCertificate=new PHCertificate();
		phCertificate.setbCert(cert);
		phCertificate.parseCert();
		return phCertificate.getCertInfo();

	}

	/**
	 * Decodes and parses a base64 CRL and returns its information object without verifying its
	 * signature.
	 */
	@Override
	public CRLInfoObject parseCRL(String b64Crl) throws PKIException {   
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		byte[] crl ;
		try {
			crl = base64Decoder.decodeBuffer(b64Crl);
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		PHCRL phcrl = new PHCRL(); phcrl.setbCRL(crl);phcrl.parseCRL(); 
		return phcrl.getCrlInfo();

	}

	/**
	 * Encrypts srcByte with the raw key skey under the given algorithm and returns single-line
	 * base64.
	 */
	@Override
	public String symmEncrypt(int algoValue,byte[] skey,byte[] srcByte) throws PKIException{
		new PKI_DATA();
		byte[] encrypted;
		try {
			// mode 1 encrypts
			encrypted = jniInterface.pkiSymmCryptData(1, algoValue, new PKI_DATA(skey), new PKI_DATA(srcByte));  

		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(ret, "pkiSymmCryptData err ret" + ret);
		}
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		String m;
		try {
			m= base64Encoder.encode(encrypted);m = m.replaceAll("\\\r","").replaceAll("\\\n","");
		}catch (Exception e){
			throw new PKIException(-1, "encode err");
		}
		return m;
	}

	/**
	 * Inverse of symmEncrypt: srcByte is base64 ciphertext and the result is the raw plaintext.
	 */
	@Override
	public byte[] symmDecrypt(int algoValue,byte[] skey,String srcByte) throws PKIException{    
		BASE64Encoder base64Encoder = new BASE64Encoder();
		BASE64Decoder base64Decoder = new BASE64Decoder();
		byte[] src ;
		try {
			src = base64Decoder.decodeBuffer(srcByte);
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		byte [] plain ;
		try {
			// mode 0 decrypts
			plain=jniInterface.pkiSymmCryptData(0, algoValue, new PKI_DATA(skey), new PKI_DATA(src));  
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(ret, "pkiSymmCryptData err ret" + ret);
		}
		return plain;
	}

	/**
	 * Signs data with the server key, taking both hash and key algorithm from the server
	 * certificate; the result is the device's raw signature without the pad byte that certificate
	 * building adds.
	 */
	@Override
	public byte[] getSignature(ServerCertKey serverKey, byte[] data) throws PKIException {   
		CertInfoObject certInfoObject = parseCert(serverKey.getB64ServerCert());
		byte[] l=null;
		try {
			l= jniInterface.pkiGetSignature(serverKey.getKeyLable(), serverKey.getKeyPasswd(), certInfoObject.getHashAlgo().getValue(), certInfoObject.getKeyAlgo().getValue(), new PKI_DATA(data));
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "pkiGetSignature err");
		}
		if(ret!=0)
			throw new PKIException(ret, "pkiGetSignature err ret" + ret);
		return l;
	}


	/**
	 * Packs a private key for transfer through the native sealKey call: the base64 private key,
	 * encryption public key and signing public key are decoded and passed with the asymmetric
	 * algorithm, symmetric algorithm and key length. The symmetric algorithm value falls back to
	 * the object's numeric flag when no algorithm object is set.
	 */
	@Override  
	public String sealKeyObject(AsymmKeyObject asymmKeyObject) throws PKIException {
		byte [] textKey;
		byte [] signedKey ;
		byte [] userSignCert;byte[] plain;
		int symmValue;
		try {
			BASE64Decoder base64Decoder = new BASE64Decoder();
			textKey = base64Decoder.decodeBuffer(asymmKeyObject.getPrivateKey());
			signedKey = base64Decoder.decodeBuffer(asymmKeyObject.getEncPublicKey());
			userSignCert = base64Decoder.decodeBuffer(asymmKeyObject.getSigPublicKey());  
			// Prints the symmetric algorithm to standard output on every call.
			System.out.println(asymmKeyObject.getSymmAlgo());
			symmValue = asymmKeyObject.getSymmAlgo()!=null?asymmKeyObject.getSymmAlgo().getValue():asymmKeyObject.getSymmAlgoFlag();
		}catch (IOException e){
			throw new PKIException(-1, "decodeBuffer err");
		}
		try {
			plain = jniInterface.sealKey(asymmKeyObject.getAsymmAlgo().getValue(),symmValue, asymmKeyObject.getKeyLength(), textKey, signedKey, userSignCert);
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "sealKey err");
		}
		BASE64Encoder base64Encoder = new BASE64Encoder();
		return base64Encoder.encode(plain).replaceAll("\\\r","").replaceAll("\\\n","");
	}
	
	/**
	 * Works on a new PSIPH instance built with 56 rather than on jniInterface. Compared with
	 * sealKeyObject the decoded values are passed in a different order: encrypted private key,
	 * then encryption public key, then encrypted symmetric key, and a missing symmetric algorithm
	 * becomes 0.
	 */
	public String sealKeyObject_56(AsymmKeyData asymmKey,String keyLable) throws PKIException {
		byte [] textKey;
		byte [] signedKey ;
		byte [] userSignCert;
		byte[] plain; 
		int symmValue;
		try {
			textKey = new BASE64Decoder().decodeBuffer(asymmKey.getEncryptEncPrivateKey());
			signedKey =  new BASE64Decoder().decodeBuffer(asymmKey.getEncryptSymmKey());
			userSignCert = new BASE64Decoder().decodeBuffer(asymmKey.getEncPublicKey());  
			
			symmValue = asymmKey.getSymmAlgo()!=null? asymmKey.getSymmAlgo().getValue():0;
		}catch (IOException e){
			throw new PKIException(-1, "decodeBuffer err");
		}
		try {
			plain = new PSIPH(56).sealKey_56(asymmKey.getAsymmAlgo().getValue(), symmValue, asymmKey.getKeyLength(), textKey, userSignCert, signedKey);
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "sealKey err");
		}
		return new BASE64Encoder().encode(plain).replaceAll("\\\r","").replaceAll("\\\n","");
	}

	/**
	 * Reads a public key from the device by label; isSign true asks for key type 1 and false for
	 * type 0. The base64 result keeps any line breaks from the encoder.
	 */
	@Override
	public String getPublicKey(boolean isSign, int keyLength, String keyLabel)  
			throws PKIException {  
		byte[] cert = null;
		try {
			// key type 1 is the signing key, 0 the encryption key
			int keyType = isSign==true? 1: 0;cert = jniInterface.pkiGetPublicKey(keyLength, keyLabel, keyType);
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(ret, "pkiGetPublicKey err ret" + ret);
		}
		BASE64Encoder base64Encoder = new BASE64Encoder();
		return base64Encoder.encode(cert);
	}

	/**
	 * Builds a signed OCSP response for one request: status, serial, certificate states,
	 * certificate id, version 0 and revocation map are copied in, the responder name is read from
	 * the server certificate, and produce and update times are both set to the current local time.
	 * The TBS part is signed through getSignature, optional base64 certificates are attached, and
	 * the full response is returned as single-line base64, or null if any step in signing,
	 * decoding or encoding throws.
	 */
	@Override
	public String genOCSPResponse(OCSPRequest ocspRequest, String ocspStatus, String[] certState,Map revMap, String[] attachCert, ServerCertKey serverKey) {
		OCSPResponse ocspResponse = new OCSPResponse();
		ocspResponse.setResponseStatus(ocspStatus);ocspResponse.setCertSn(ocspRequest.getCertSn());ocspResponse.setCertState(certState);
		ocspResponse.setCertId(ocspRequest.getCertId());
		ocspResponse.setVersion("0");ocspResponse.setRevokeMap(revMap);
		BASE64Encoder base64Encoder = new BASE64Encoder();BASE64Decoder base64Decoder = new BASE64Decoder();

		try {
			byte[] ocspBytes = base64Decoder.decodeBuffer(serverKey.getB64ServerCert());
			PHCertificate phCertificate=new PHCertificate();
			phCertificate.setbCert(ocspBytes);
			phCertificate.parseCert();
			Subject[] subject = phCertificate.getCertInfo().getSubject();
			// Every CN attribute overwrites the name, so with several CN entries the last one
			// wins.
			for(int k=0;k<subject.length;k++){
				if(subject[k].getSubjectOid().equals(X509Name.CN.getId())){
					ocspResponse.setResponseName(subject[k].getSubjectValue());
				}
			}

		}catch (Exception e){
			// the responder name stays unset if the server certificate cannot be read
		}
		// The time is formatted with a four-digit year, for example 20250101120000, and used for
		// both time fields.
		Date date = new Date();SimpleDateFormat simpleDateFormat =  new SimpleDateFormat( "yyyyMMddHHmmss" );String time =simpleDateFormat.format(date);
		ocspResponse.setProduceTime(time);ocspResponse.setUpdateTime(time);ocspResponse.setAsymmAlgo(ocspRequest.getAsymmAlgo()); String response = null;

		try {
			byte[] plain = ocspResponse.getOCSPTBSResponse();
			PKI_DATA pkiIndata = new PKI_DATA(plain);
			// The signature is computed over the TBS bytes before certificates are attached, so
			// attaching them does not change what is signed.
			byte[] signData = getSignature(serverKey, plain);
			ocspResponse.setSignedData(signData);
			if(attachCert!=null){  
				byte[][] attachCerts =  new byte[attachCert.length][];
				for(int i = 0 ;i<attachCert.length;i++){
					attachCerts[i] = base64Decoder.decodeBuffer(attachCert[i]);
				}
				ocspResponse.setCerts(attachCerts);
			}
			response  =  base64Encoder.encode(ocspResponse.getOCSPResponse());
			response = response.replaceAll("\\\r", "");
			response = response.replaceAll("\\\n", "");
			// The encoded response is also printed to standard output.
			System.out.println("response== "+response);
		}catch (Exception e){
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Returns a public key object for the given algorithm: RSA keys are converted by the native
	 * layer, which returns its own object in place of the one prepared here; for any other
	 * algorithm the input string is stored unchanged as both key data and key structure.
	 */
	@Override
	public PublicKeyObject convertPubKey(AsymmAlgo.asymmAlgo asymmAlgo, String publickey) throws PKIException {
		PublicKeyObject publicKeyObject = new PublicKeyObject();
		publicKeyObject.setAsymmAlgo(asymmAlgo);
		if(asymmAlgo.equals(AsymmAlgo.asymmAlgo.RSA)) {
			publicKeyObject = jniInterface.convertPublicKey(asymmAlgo.getValue(),publickey);
		}else {
			publicKeyObject.setPublicKeyData(publickey);
			publicKeyObject.setPublicKeyStuct(publickey);
		}
		return publicKeyObject;
	}

	/**
	 * Repackages an encrypted key for delivery: the encrypted private key, encryption public key
	 * and encrypted symmetric key are decoded, and the result of the key object builder is
	 * returned as single-line base64.
	 */
	@Override
	public String repackKeyData(AsymmKeyData asymmKeyObject) throws PKIException {  
		BASE64Encoder b  = new BASE64Encoder();
		String key = null;
		byte [] textKey = null;byte [] signedKey = null;byte [] userEnCert = null;
		try {
			textKey = new BASE64Decoder().decodeBuffer(asymmKeyObject.getEncryptEncPrivateKey());
			userEnCert = new BASE64Decoder().decodeBuffer(asymmKeyObject.getEncPublicKey());
			signedKey= new BASE64Decoder().decodeBuffer(asymmKeyObject.getEncryptSymmKey());
		} catch (IOException e) {
			throw new PKIException(-1, "decodeBuffer err");
		}

		// For SM2 the private key is first wrapped into an enveloped key with the client public
		// key taken from the encryption key; the symmetric key is then set to null so the key
		// object carries only the envelope. Other algorithms pass both encrypted parts on
		// unchanged.
		if(asymmKeyObject.getAsymmAlgo().getValue() == AsymmAlgo.asymmAlgo.SM2.getValue()){
			SM2PublicKey sm2Publickey = new SM2PublicKey(userEnCert,2);
			try {
				textKey = util.makeEnvelopedKey(asymmKeyObject.getSymmAlgo().getValue(),asymmKeyObject.getKeyLength(),sm2Publickey.getClientPublicKey(),signedKey,textKey);
				signedKey = null;
			} catch (Exception e) {
				e.printStackTrace();
				throw new PKIException(-1, "makeEnvelopedKey err");
			}

		}
		byte[] d =util.makeKeyObj(asymmKeyObject.getAsymmAlgo().getValue(),asymmKeyObject.getSymmAlgo().getValue(),textKey,signedKey);
		key = b.encode(d); key = key.replaceAll("\\\r","").replaceAll("\\\n","");
		return key;
	}

	/**
	 * Signs data with an explicit key label and password through the native interface and returns
	 * the raw signature, with no pad byte.
	 */
	public byte[] signData(String keyLable,String keyPasswd,int keyAlgoValue,int hashAlgoValue,byte[] data) throws PKIException{
		PKI_DATA pki_data =  new PKI_DATA();
		byte[] signValue = null;
		try {
				signValue =   jniInterface.pkiGetSignature(keyLable,keyPasswd,hashAlgoValue,keyAlgoValue,new PKI_DATA(data));
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "pkiGetSignature err");
		}
		return signValue;
	}

	/**
	 * Signs through the PSINetCA-specific call, which is only reached when pkiType is not 1,
	 * meaning init(PKiConnObj) created PSINetCA; with pkiType 1 nothing is signed and null is
	 * returned.
	 */
	public byte[] signDataNetCA(String keyLable,String keyPasswd,int keyAlgoValue,int hashAlgoValue,byte[] data) throws PKIException {
		PKI_DATA pki_data =  new PKI_DATA();
		byte[] signValue = null;
		try {
			if(pkiType!=1) {
				signValue = ((PSINetCA) jniInterface).pkiGetSignatureNetca(keyLable, keyPasswd, hashAlgoValue, keyAlgoValue, new PKI_DATA(data));
			}
		}catch (Exception e){
			e.printStackTrace();
			throw new PKIException(-1, "pkiGetSignature err");
		}
		return signValue;
	}


}
