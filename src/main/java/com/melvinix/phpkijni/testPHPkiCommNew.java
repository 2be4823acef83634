/*
 * Exercises the PHPkiComm implementation of SPKIInterface with one scenario per public method:
 * certificate requests and issuance, key generation, digital envelopes, CRL signing and parsing,
 * parsing of certificates, chains, requests and OCSP messages, and signature checks. Each scenario
 * prints its results to standard output. Most scenarios follow the same order: build a PKiConnObj
 * or pass a DLL name, call init, run the operations, then call release in a finally block so the
 * session is closed even when a PKIException is thrown. Inputs are fixed Base64 literals, and main
 * runs only testCheckCert. testPubKeyVerify uses only the JDK and Bouncy Castle; it parses an RSA
 * public key by hand.
 */
package com.melvinix.phpkijni;

import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import com.framework.core.pki.SPKIInterface;
import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;
import com.framework.core.pki.ex.Exts;
import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.CRLList;
import com.framework.core.pki.util.CRLSubject;
import com.framework.core.pki.util.CertObject;
import com.framework.core.pki.util.DouP10Ext;
import com.framework.core.pki.util.EnvelopeObject;
import com.framework.core.pki.util.ExtentionObject;
import com.framework.core.pki.util.Key;
import com.framework.core.pki.util.PKiConnObj;
import com.framework.core.pki.util.RequestData;
import com.framework.core.pki.util.KPIUtil;
import com.framework.core.pki.util.ServerCertKey;
import com.framework.core.pki.util.ServerKey;
import com.framework.core.pki.util.SignP10Ext;
import com.framework.core.pki.util.Subject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import com.framework.core.util.Base64Codec.BASE64Decoder;
import com.framework.core.util.Base64Codec.BASE64Encoder;

/**
 * Collection of manual scenarios rather than assertions: each method prints what it got, and
 * failures surface only as printed stack traces, so a run has to be read from the console.
 */
public class testPHPkiCommNew {	
	/**
	 * These codecs (Base64Codec, in the form of sun.misc's) wrap their encode output into
	 * 76-character lines, so printed Base64 spans several lines.
	 */
	BASE64Encoder jdk_encoder64 = new BASE64Encoder();
	BASE64Decoder jdk_decoder64 = new BASE64Decoder();
	
	/**
	 * Nothing to set up here, because the two codec fields are built by their initializers when
	 * the object is created.
	 */
	public testPHPkiCommNew(){
		
	}
	
	/**
	 * Creates a PKCS#10 request on the device key under label "22", then issues a root certificate
	 * from that request. The signing ServerKey points at the same label and algorithm, so the
	 * request's key also signs the certificate.
	 */
	public void testGenCert(){
        util.OID2BIN(X509Name.EmailAddress.getId());
        Subject subject1 = new Subject();
        subject1.setSubjectOid(X509Name.C.getId());
        subject1.setSubjectName("C");
        subject1.setSubjectValue("CN");
        subject1.setSubjectCoding(ExtentionObject.stringcode.pri_code);
        Subject subject2 = new Subject();
        subject2.setSubjectOid(X509Name.CN.getId());
        subject2.setSubjectName("CN");
        subject2.setSubjectValue("CnSCA Test");
        subject2.setSubjectCoding(ExtentionObject.stringcode.pri_code);
        Subject subject3 = new Subject();
        subject3.setSubjectOid(X509Name.O.getId());
        subject3.setSubjectName("O");
        subject3.setSubjectValue("melvinix Test");
        subject3.setSubjectCoding(ExtentionObject.stringcode.pri_code);
        // Prints the dotted OID strings of the three attributes, so the console shows which
        // identifiers were put into the subject.
        System.out.println(X509Name.C.getId());
        System.out.println(X509Name.CN.getId());
        System.out.println(X509Name.O.getId());
        // The array order is the order in which the attributes are handed to genCertRequest.
        Subject[] subject = {subject1,subject2,subject3};
        
        RequestData requestData = new RequestData();
        // SM2 with SM3 is the pairing used here, and the same asymmAlgo variable is given to the
        // ServerKey below, so the request and the signer cannot drift apart in algorithm.
        AsymmAlgo.asymmAlgo asymmAlgo = AsymmAlgo.asymmAlgo.SM2;
        HashAlgo.hashAlgo hashAlgo = HashAlgo.hashAlgo.sm3;
        requestData.subject = subject;
        requestData.setKeyLable("22");
        requestData.setKeyPasswd("1234567a");
        requestData.setKeyAlgo(asymmAlgo);
        requestData.setHashAlgo(hashAlgo);
        
        SPKIInterface spkiInterface = new PHPkiComm();
        try {
        	// java.library.path is where the JVM looks up native libraries loaded by name, so
        	// printing it shows where a DLL named in the connection object would be searched for.
        	String p = System.getProperty("java.library.path");
        	System.out.println(p);
        	
			PKiConnObj pKiConnObj = new PKiConnObj();
			pKiConnObj.setPkiType(1);
			pKiConnObj.setConnPassWd("1234567a");
			pKiConnObj.setConnUrl("2010042400100002::2");
			pKiConnObj.setDeviceType(103);
			pKiConnObj.setDllName("ph_sdf.dll");
			// init takes the whole connection object (type, connection password, URL, device type
			// and DLL name) and runs before any request or signing call in this method.
			spkiInterface.init(pKiConnObj);
			// The returned request string is passed unchanged to setB64P10Request below, so
			// genCertRequest must yield the Base64 form that SignP10Ext expects.
			String p10 = spkiInterface.genCertRequest(requestData);
			System.out.println(p10);
			SignP10Ext signP10Ext = new SignP10Ext();
			signP10Ext.setB64P10Request(p10);
			ServerKey serverKey = new ServerKey();
			serverKey.setKeyAlgo(asymmAlgo);
			serverKey.setKeyLable("22");
			serverKey.setKeyPasswd("1234567a");
			// Validity start and end are fourteen-digit time strings, and the serial number is a
			// decimal digit string.
			signP10Ext.setAvailabilityTime("20120108150900");
			signP10Ext.setExpiryTime("20320108150900");
			signP10Ext.setSignCertSn("35367231");
			// Two extensions are requested by OID only. No value is set on either, so whatever
			// ends up in them comes from genRootCert, not from this code.
			Exts exts1 = null;
			Exts[] exts = new Exts[2];
			exts1 = new Exts();
			exts1.setExtOid(Extension.SubjectKeyIdentifier);
			exts[0] = exts1;
			exts1 = new Exts();
			exts1.setExtOid(Extension.AuthorityKeyIdentifier);
			exts[1] = exts1;
			signP10Ext.setExts(exts);
			
			// genRootCert gets the request wrapper and the signing key separately and returns the
			// certificate as a string, which is printed between separator lines.
			String rootcert = spkiInterface.genRootCert(signP10Ext, serverKey);
			System.out.println("===========================");
			System.out.println(rootcert);
			System.out.println("===========================");
			

		} catch (PKIException e) {
			e.printStackTrace();
		}finally{
			// release runs in finally, so it also runs when init itself threw.
			spkiInterface.release();
		}
	}
	/**
	 * Issues a certificate through genDouCert, using a fixed Base64 request and a fixed issuer
	 * certificate whose private key sits on the device under label "1". The seven-attribute
	 * subject and the RequestData built first are not passed to any call below.
	 */
	public void genSingleCert(){
		util.OID2BIN(X509Name.EmailAddress.getId());
        Subject subject1 = new Subject();
        subject1.setSubjectOid(X509Name.C.getId());
        subject1.setSubjectName("C");
        subject1.setSubjectValue("CN");
        subject1.setSubjectCoding(ExtentionObject.stringcode.pri_code);
        Subject subject2 = new Subject();
        subject2.setSubjectOid(X509Name.CN.getId());
        subject2.setSubjectName("CN");
        subject2.setSubjectValue("ROOTCERT");
        // Each attribute names its own string encoding: pri_code, utf_code, bmp_code and ia5_code
        // are all used in this subject, and the email attribute takes ia5_code.
        subject2.setSubjectCoding(ExtentionObject.stringcode.utf_code);
        Subject subject3 = new Subject();
        subject3.setSubjectOid(X509Name.ST.getId());
        subject3.setSubjectName("S");
        subject3.setSubjectValue("上海");
        subject3.setSubjectCoding(ExtentionObject.stringcode.bmp_code);
        Subject subject4 = new Subject();
        subject4.setSubjectOid(X509Name.L.getId());
        subject4.setSubjectName("L");
        subject4.setSubjectValue("上海");
        subject4.setSubjectCoding(ExtentionObject.stringcode.utf_code);
        Subject subject5 = new Subject();
        subject5.setSubjectOid(X509Name.O.getId());
        subject5.setSubjectName("O");
        subject5.setSubjectValue("上海");
        subject5.setSubjectCoding(ExtentionObject.stringcode.utf_code);
        Subject subject6 = new Subject();
        subject6.setSubjectOid(X509Name.OU.getId());
        subject6.setSubjectName("OU");
        subject6.setSubjectValue("上海");
        subject6.setSubjectCoding(ExtentionObject.stringcode.utf_code);
        Subject subject7 = new Subject();
        subject7.setSubjectOid(X509Name.EmailAddress.getId());
        subject7.setSubjectName("E");
        subject7.setSubjectValue("test@test.com");
        subject7.setSubjectCoding(ExtentionObject.stringcode.ia5_code);
        Subject[] subject = {subject1,subject2,subject3,subject4,subject5,subject6,subject7};
        
        RequestData requestData = new RequestData();
        AsymmAlgo.asymmAlgo asymmAlgo = AsymmAlgo.asymmAlgo.RSA;
        HashAlgo.hashAlgo hashAlgo = HashAlgo.hashAlgo.sha1;
        requestData.subject = subject;
        requestData.setKeyLable("2");
        requestData.setKeyPasswd("1234567a");
        requestData.setKeyAlgo(asymmAlgo);
        requestData.setHashAlgo(hashAlgo);
        SPKIInterface spkiInterface = new PHPkiComm();
        try {
			// This overload of init takes only the DLL name, unlike the PKiConnObj form used in
			// testGenCert.
			spkiInterface.init("ph_sdf.dll");
			new ServerKey();
			Exts exts1 = null;
			// The array is sized for exactly the three extensions filled below, so every slot is
			// set before it reaches setExts.
			Exts[] exts = new Exts[3];
			exts1 = new Exts();
			exts1.setExtOid(Extension.SubjectKeyIdentifier);
			exts[0] = exts1;
			exts1 = new Exts();
			exts1.setExtOid(Extension.AuthorityKeyIdentifier);
			exts[1] = exts1;
			exts1 = new Exts();
			exts1.setExtOid(Extension.KeyUsage);
			// KeyUsage is the only extension here given a value, passed as a decimal string; the
			// other two carry just their OIDs.
			exts1.setExtValue("144");
			exts[2] = exts1;
			// skc describes the issuer: its Base64 certificate, plus the device key label,
			// algorithm and password that genDouCert signs with.
			ServerCertKey skc = new ServerCertKey();
			skc.setB64ServerCert("MIIDQDCCAiigAwIBAgIIIBMGBgAAACYwDQYJKoZIhvcNAQEFBQAwUzEZMBcGA1UEAwwQU2lub3JhaWwgUm9vdCBDQTEpMCcGA1UECgwgU2lub3JhaWwgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkxCzAJBgNVBAYTAkNOMB4XDTEzMDYwNjA4MDQ1MVoXDTIzMDYwNjA4MDQ1MVowTjEUMBIGA1UEAwwLU2lub3JhaWwgQ0ExKTAnBgNVBAoMIFNpbm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQswCQYDVQQGEwJDTjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAN4N9gjPNv70OqZx2UoEHGgATJbYCwwQM3akra+7ZKdDwF1TPENAYZZx1Ueo+0KX9Y/wBsvYSTc+1845Bu+iteLvSFkNXNqSdkuTwwUfLYOHZQOfL4UjJsA2kXX0W4+x2hmHjhzL6DBk3pTSK3FVWStBZDenoxMmZaQuWfFlJ34PT8H1K1pQS8WhDwYDUkNRjdnAt7MUgrxRorSs2p8cQ7vejc45k+uPdpkKsuXttE24Qm+aV0EsOHF6EPy/X9K18qlFFeWF0jwavAXWtTv65scFA9vljxb4VIjGVRMhntOk2zcZP8Y0N6Y9s81gbK1bUHflLgt3eIqB+3JyoJjsUqECAwEAAaMdMBswDAYDVR0TBAUwAwEB/zALBgNVHQ8EBAMCAQYwDQYJKoZIhvcNAQEFBQADggEBAJUXGOzmZ13vDLTlOls1jmpzvgK7t3dhI47pXv1za3uDwm4Sb2EDby594SiHzUraG/7EbqTc18zYHDEO655i7I2qDoFrTaIRyld9tVCfJ/qZqLoCR4EEj/2YHOfsL4A5bA8/l8f2SwqRQqnv9DHWRH41YfHTZNZKJ1WlLGDdxco2TET9Qp8sNqaEzqUIgCIxgwlzub7F1i1ZZMDj7zWOYrDaVScNO0EO1dGLVWA2QrcS1/EMBFkvUqxN+RAO+I/ALIGp4svKMpXlXel+jl9nWan7bX7xJ1R0BPjwYWAZJir9XwJW5/M/XD3x6MCjWsN7rUJ+2TZxGy9wpDBvs+zjymg=");
			skc.setKeyAlgo(asymmAlgo);
			skc.setKeyLable("1");
			skc.setKeyPasswd("1234567a");
			// DouP10Ext bundles the subject's Base64 request with its validity strings, serial and
			// the extension array built above.
			DouP10Ext dpe = new DouP10Ext();
			dpe.setAvailabilityTime("20120314070900");
			dpe.setExpiryTime("20140314070900");
			dpe.setSignCertSn("65367230");
			dpe.setB64P10Request("MIICujCCAaICAQAwdTELMAkGA1UEBhMCQ04xEDAOBgNVBAgTB0JlaWppbmcxEDAOBgNVBAcTB0JlaWppbmcxKDAmBgNVBAoTH05hdGlvbmFsIFJhaWx3YXkgQWRtaW5pc3RyYXRpb24xGDAWBgNVBAMTD21haWwubnJhLmdvdi5jbjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBANLdNdmqGA7frrmW/+fKk2HFXAdxIZCd0Qc0XYv9OjVKYwQh/PisI3EiDF4hF+Lh1pj4BurClCQKRJfioq10vBn5DNAoYC+UAgNIVj0gIkHfqE3UJLhEHKngz5eQraJ69fEcl/HcfFx3pr3FNK8o3lmli5EfARJBS356qQ1sIXwJhqVw+8a2gNstRhm2h6jcZvSNW4aqhiBg9h0ZSVZnlAJK070Od+/xa3xGAO2Bzr79WPFUe3RvUAX8XdV05AnhQ/GDgRfNSQ791TCogsKTpdN5wPPT0UXLcATL5m5ufFcb3eBYsHwA/mMobiwKX2I8K/aYkULZ5uWKUVVQW//lzAMCAwEAAaAAMA0GCSqGSIb3DQEBBAUAA4IBAQAbRIYZH+s+6l9XnvdQ+o8Vj84ognrcd0gJlDm2iWwlVCba6R61Z+GLJvUJJA8k9+BSzA0PqO719FDzQjBPRy0RiB4baPl+Fjp9owyNCUgXBl/Nj4hBFLWXxmXg5a3fD2+QjjsqPebSoZbJcXLJX6Zbzc0fpDyCsUPD9VpHeFo3NaRycIc0D3Q7XSKlaPhxMq/f4qvMig5Ccj5SaipFU7dHMvBwX2Dbu43gFaHdTWeEWIIW47zk8IQiBrHdOK0h7isXQahbDSOPyU0eGaZhrAVOPDISM2dppNA/GnvH6/BVRdg3g1vhzKHOOa8ReXGE4uQsKKi8z6ZHYytlCgVOVWlJ");
			dpe.setExts(exts);
			
			// genDouCert returns a CertObject; only its signing certificate is printed here.
			CertObject co = spkiInterface.genDouCert(dpe, skc);
			System.out.println("===========================");
			System.out.println(co.getB64SignCert());
			System.out.println("===========================");
		} catch (PKIException e) {
			e.printStackTrace();
		}finally{
			spkiInterface.release();
		}
	}
        
	/**
	 * Times one SM2 key-pair generation on the device loaded by DLL name. The PKiConnObj and
	 * AsymmKeyObject built here are not passed to any call.
	 */
	public void testGenKey(){
		SPKIInterface spkiInterface = new PHPkiComm();
		try {
			PKiConnObj pKiConnObj = new PKiConnObj();
			pKiConnObj.setPkiType(1);
			spkiInterface.init("ph_sdf.dll");
			AsymmKeyObject ako = new AsymmKeyObject();
			
			// Only genKeyPair lies between the two clock readings, so the printed millisecond
			// difference excludes init.
			long s = System.currentTimeMillis();
			spkiInterface.genKeyPair(256, AsymmAlgo.asymmAlgo.SM2);
			long e = System.currentTimeMillis();
			System.out.println(e - s);
		} catch (PKIException e) {
			e.printStackTrace();
		}finally{
			spkiInterface.release();
		}
	}
	
	/**
	 * Generates a 1024-bit RSA key pair through PHPkiComm without calling init first, then wraps
	 * both halves in an RSAPrivateKey object that is not kept.
	 */
	public void testGenRandom(){
		PHPkiComm pkiComm = new PHPkiComm();
		try {
			Key key = pkiComm.genKeyPair(1024, AsymmAlgo.asymmAlgo.RSA);
			new RSAPrivateKey(key.getPrivateKey(), 2,
					key.getPublicKey(), 2);
		} catch (PKIException e) {
			e.printStackTrace();
		} finally {
			pkiComm.release();
		}

	}

    /**
     * Opens a session with the second DLL and the "::11" connection URL, then prepares two equal
     * 16-byte ASCII buffers and a Base64-decoded byte array. No cryptographic call follows.
     */
    public void testSymm(){
        SPKIInterface spkiInterface = new PHPkiComm();
        try {
            PKiConnObj pKiConnObj = new PKiConnObj();
			pKiConnObj.setPkiType(1);
			pKiConnObj.setConnPassWd("1234567a");
			pKiConnObj.setConnUrl("2010042400100002::11");
			pKiConnObj.setDeviceType(103);
			pKiConnObj.setDllName("ph_sdf_1.dll");
			spkiInterface.init(pKiConnObj);
            byte[] first = "1234567890abcdef".getBytes();
            byte[] second = "1234567890abcdef".getBytes();
            byte[] pDecodedStr = null;
			// decodeBuffer declares IOException, so it gets its own try here; a decoding error is
			// printed and the outer finally still releases the session.
			try {
				pDecodedStr = jdk_decoder64.decodeBuffer("TmqH4+aJWtoq2GTUXDfRAUoIKZWBQzWZ");
			} catch (IOException e) {			
				e.printStackTrace();
			}
        } catch (PKIException e1) {
        	e1.printStackTrace();  
        }finally{
        	spkiInterface.release();
        }
          
    }
    
    
    
	/**
	 * Round-trips a large payload through a digital envelope: it seals for one recipient
	 * certificate, then opens the result with a device key under the same certificate and prints
	 * the recovered length.
	 */
	public void testEnvelope(){
		SPKIInterface spkiInterface = new PHPkiComm();
		try {
			PKiConnObj pKiConnObj = new PKiConnObj();
			pKiConnObj.setPkiType(1);
			pKiConnObj.setConnPassWd("1234567a");
			pKiConnObj.setConnUrl("2010042400100002::11");
			pKiConnObj.setDeviceType(103);
			pKiConnObj.setDllName("ph_sdf.dll");
			spkiInterface.init(pKiConnObj);

			String temp = "1234567890abcdef";
			// The loop appends the 16-character block 1000 times to the first one, so temp holds
			// 16 × 1001 = 16016 ASCII characters, and getBytes gives 16016 bytes.
			for(int i=0 ; i<1000 ; i++){
				temp = temp+"1234567890abcdef";
			}
			byte[] content = temp.getBytes();
			EnvelopeObject eo = new EnvelopeObject();
			eo.setPlainData(content);//明文数据
			String B64Cert = "MIIB+DCCAZ2gAwIBAAIKIBIHFAAAAAkAADKFDrokqVhIDJYKpHHEhHTCMRrMO4VIVeEKJ34aCvTRFsQJOYoCYnf2mikmy+rdhUDFLMJPB9LFChmC3m3f5hqy4kkQOHrjFNAQXDEHJJJlfINqlOkbkO/acgmbbMQsjEsydxMoc7Vlht/opJ1fe8NeTaXuJvZPGOiYLcbkpedxxHyTu+gnbzyZqntdgoUQv+S/jdmCp+P6kfX/juKjPBmME3AZHmjl16jX35O92s0H8uA/9Adf3kPS183U15lT9cP/4tenA7OqUbwPKCUrKiVvASPmKVMtNfxCBUzjApGhKNBoZGIzPcOVFOhzVMBVOLHVFNBzTGqzXBOLSBTPAGHkIXpwJVGYKJTRWMYdJWxcHJENQQTIFKC9JUwaBOLXMNNTQLQ6OFnhSCNVJSGRFVT3CTzrDlUIBeFGqc7KCNQVKmVhh6QAtj5LFjBDNoNtjkL8ZP7nYSwnn28ijZDitFY2prkjXNEAOVURgLmWTiw0a02TKRIRhVQv1ScIHLkCqev7ah2nE0vlJD+jTdZJIuojcLgYJRVPhOKOJSKCLbQJi5tbRbiA7CVab1BwE050FXd1+wcxl+XsfcBLM5u1AxrBTGBhBXHE0zh7qCkbg2JS8bMCfScuRrnhv2/Dvb1SCJ22Ay==";
			// Recipients are given as an array of Base64 certificates; here it holds one.
			eo.setB64Cert(new String[]{B64Cert});
			// The sealed envelope comes back as a String and is passed unchanged to openEnvelope
			// below.
			String result = spkiInterface.sealEnvelope(eo);
			System.out.println(result);
			// Opening needs the private key that matches a recipient certificate, so signKey
			// repeats the recipient certificate and adds the device key label "12" with SM2.
			ServerCertKey signKey = new ServerCertKey();
			signKey.setB64ServerCert("MIIB+DCCAZ2gAwIBAAIKIBIHFAAAAAkAADKFDrokqVhIDJYKpHHEhHTCMRrMO4VIVeEKJ34aCvTRFsQJOYoCYnf2mikmy+rdhUDFLMJPB9LFChmC3m3f5hqy4kkQOHrjFNAQXDEHJJJlfINqlOkbkO/acgmbbMQsjEsydxMoc7Vlht/opJ1fe8NeTaXuJvZPGOiYLcbkpedxxHyTu+gnbzyZqntdgoUQv+S/jdmCp+P6kfX/juKjPBmME3AZHmjl16jX35O92s0H8uA/9Adf3kPS183U15lT9cP/4tenA7OqUbwPKCUrKiVvASPmKVMtNfxCBUzjApGhKNBoZGIzPcOVFOhzVMBVOLHVFNBzTGqzXBOLSBTPAGHkIXpwJVGYKJTRWMYdJWxcHJENQQTIFKC9JUwaBOLXMNNTQLQ6OFnhSCNVJSGRFVT3CTzrDlUIBeFGqc7KCNQVKmVhh6QAtj5LFjBDNoNtjkL8ZP7nYSwnn28ijZDitFY2prkjXNEAOVURgLmWTiw0a02TKRIRhVQv1ScIHLkCqev7ah2nE0vlJD+jTdZJIuojcLgYJRVPhOKOJSKCLbQJi5tbRbiA7CVab1BwE050FXd1+wcxl+XsfcBLM5u1AxrBTGBhBXHE0zh7qCkbg2JS8bMCfScuRrnhv2/Dvb1SCJ22Ay==");
			signKey.setKeyAlgo(AsymmAlgo.asymmAlgo.SM2);
			signKey.setKeyLable("12");
			signKey.setKeyPasswd("1234567a");
			byte[] pData = spkiInterface.openEnvelope(result, signKey);
			// After a successful round trip this prints 16016, the length of the plaintext sealed
			// above.
			System.out.println(pData.length);

		} catch (PKIException e) {
			e.printStackTrace();
		}finally{
			spkiInterface.release();
		}
	}
	
	/**
	 * Builds and signs a CRL with two revoked serials, using an RSA key on the device under label
	 * "6" and its issuer certificate. The CRL bytes are printed as Base64. init is not called
	 * before signCRL here.
	 */
	public void testSignCRL(){
		PHPkiComm spkiInterface = new PHPkiComm();
		try{
			CRLSubject crl = new CRLSubject();
			// The CRL's validity window is given as fourteen-digit time strings, together with the
			// hash and key algorithms used to sign it.
			crl.setAvailabilityTime("20120313070000");
			crl.setHashAlgo(HashAlgo.hashAlgo.sha1);
			crl.setKeyAlgo(AsymmAlgo.asymmAlgo.RSA);
			crl.setExpiryTime("20120413070000");
			// The array length must match the number of entries filled; both slots are set below.
			CRLList[] cls = new CRLList[2];
			CRLList cl = new CRLList();
			cl.setCertSn("93854431");
			cl.setRevokeTime("20120313070000");
			// Each entry takes an array of revocation causes; this one holds the single
			// certificateHold value.
			cl.setCause(new KPIUtil.revokeCause[]{KPIUtil.revokeCause.certificateHold});
			cls[0] = cl;
			cl = new CRLList();
			cl.setCertSn("84630346");
			cl.setRevokeTime("20120313070000");
			cl.setCause(new KPIUtil.revokeCause[]{KPIUtil.revokeCause.certificateHold});
			cls[1] = cl;
			crl.setCrlList(cls);
			ServerCertKey skc = new ServerCertKey();
			skc.setKeyLable("6");
			// The key length is set explicitly to 2048 beside the algorithm, next to the label and
			// password that locate the signing key.
			skc.setKeyLength(2048);
			skc.setKeyAlgo(AsymmAlgo.asymmAlgo.RSA);
			skc.setKeyPasswd("1234567a");		
			skc.setB64ServerCert("MIIDLjCCAhagAwIBAgIFEzGGCJIwDQYJKoZIhvcNAQEFBQAwKzEcMBoGA1UEAxMTY250cnVzdCB0ZXN0IHJvb3RjYTELMAkGA1UEBhMCQ04wHhcNMTIwMzE2MDAwMDAwWhcNMzIwMzE2MDAwMDAwWjAnMRgwFgYDVQQDEw9jbnRydXN0IHRlc3QgY2ExCzAJBgNVBAYTAkNOMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsLocMO6C0WGTo8MxW1QGRsmqxm74MO5S7/0vbroJ/Qoc7iUacSSF8DLSeLYPi25Q3jURx2JrEy1mOH4vm+PJsszmbRo79gagxZtBSKMitoivveWXU4zHffGUopC4oI2rGgWvxOiEnP2+n8ueXQJaiUAUeF1nTvrskzJqLNoYikbwrYpRxNX7/TGiJyWGrUhke/ngHa9hA9M49ppWuXXbREh0+Hbxqs7UTDyBW8dF36GXw+fbqLE+xS9dP2S2+ECcO7dedIN2hVbpkufNr+navidztlceAUMFVmD6rU7XQfO5kBNtDn+4YGyTM3MZ0onHY6Hj512Lr0TMTAD3fNjqEQIDAQABo10wWzAMBgNVHRMEBTADAQH/MB0GA1UdDgQWBBTaezNCSLzMNohMg0R7uPQpy8rhpjAfBgNVHSMEGDAWgBRRyu/awBj+kPFvZg1RAKoO27F9cTALBgNVHQ8EBAMCAQYwDQYJKoZIhvcNAQEFBQADggEBADa1CSaJzpcgFx9ktq7P3uuyKmggmvM2oA0MuV/DYTu0wYZKvdfvE6ZVrqFOwCP5EqYPoSAcVBQfhYEIA4vwuvoblP551dPrITFQtzoYLwn6qp07RO7Mn7MFXMVSnAWm1zvztnAEuln3X9jG2gx80ttBv335U/cx7FkW6Ge4LP71wnXXlNkNnlzLmMLKNdv11t+Axn4WkyZ6m+KKeTQIA5loTG0wUBbw98gibJov8Y94Vvd1f3cUsSut+ujJHZ3sdV+N4ywyHwYPK/S8z7svR0oTcXwq1Z4cjrZErTSaYb0bh1pI14FnBotSfk6/0nDcfuUP9aizogE80q7ml4/HZMU=");
			byte[] data = spkiInterface.signCRL(crl, skc);
			// Using the field encoder means the printed Base64 is wrapped over several lines, as
			// noted on the field.
			String out = jdk_encoder64.encode(data);
			System.out.println(out);
		}catch(PKIException e){
			e.printStackTrace();
		}finally{
			spkiInterface.release();
		}
	}

	/**
	 * Prepares the inputs for a dual-certificate issue: it parses a signature request, creates a
	 * software encryption key pair, and seals that key pair together with the request's public key
	 * into a key object. The encryption public key and the request are then set on a DouP10Ext.
	 */
	public void testGenDualCert(){

		util.OID2BIN(X509Name.EmailAddress.getId());
		Subject subject1 = new Subject();
		subject1.setSubjectOid(X509Name.C.getId());
		subject1.setSubjectName("C");
		subject1.setSubjectValue("CN");
		subject1.setSubjectCoding(ExtentionObject.stringcode.pri_code);
		Subject subject2 = new Subject();
		subject2.setSubjectOid(X509Name.CN.getId());
		subject2.setSubjectName("CN");
		subject2.setSubjectValue("testcomm");
		subject2.setSubjectCoding(ExtentionObject.stringcode.utf_code);
		Subject subject3 = new Subject();
		subject3.setSubjectOid(X509Name.ST.getId());
		subject3.setSubjectName("S");
		subject3.setSubjectValue("上海");
		subject3.setSubjectCoding(ExtentionObject.stringcode.bmp_code);
		Subject subject4 = new Subject();
		subject4.setSubjectOid(X509Name.L.getId());
		subject4.setSubjectName("L");
		subject4.setSubjectValue("上海");
		subject4.setSubjectCoding(ExtentionObject.stringcode.utf_code);
		Subject subject5 = new Subject();
		subject5.setSubjectOid(X509Name.O.getId());
		subject5.setSubjectName("O");
		subject5.setSubjectValue("上海");
		subject5.setSubjectCoding(ExtentionObject.stringcode.utf_code);
		Subject subject6 = new Subject();
		subject6.setSubjectOid(X509Name.OU.getId());
		subject6.setSubjectName("OU");
		subject6.setSubjectValue("上海");
		subject6.setSubjectCoding(ExtentionObject.stringcode.utf_code);
		Subject subject7 = new Subject();
		subject7.setSubjectOid(X509Name.EmailAddress.getId());
		subject7.setSubjectName("E");
		subject7.setSubjectValue("test@test.com");
		subject7.setSubjectCoding(ExtentionObject.stringcode.ia5_code);
		Subject[] subject = {subject1,subject2,subject3,subject4,subject5,subject6,subject7};

		RequestData requestData = new RequestData();

		AsymmAlgo.asymmAlgo asymmAlgo = AsymmAlgo.asymmAlgo.RSA;
		HashAlgo.hashAlgo hashAlgo = HashAlgo.hashAlgo.sha1;
		requestData.subject = subject;
		requestData.setKeyLable("3");
		requestData.setKeyPasswd("1234567a");
		requestData.setKeyAlgo(asymmAlgo);
		requestData.setHashAlgo(hashAlgo);

		SPKIInterface spkiInterface = new PHPkiComm();

		try {
			PKiConnObj pKiConnObj = new PKiConnObj();
			pKiConnObj.setPkiType(1);
			pKiConnObj.setConnPassWd("1234567a");
			pKiConnObj.setConnUrl("2010042400100002::11");
			pKiConnObj.setDeviceType(103);
			pKiConnObj.setDllName("ph_sdf_1.dll");
			spkiInterface.init(pKiConnObj);
			new ServerKey();
			Exts exts1 = null;
			exts1 = new Exts();
			exts1.setExtOid(Extension.SubjectKeyIdentifier);
			exts1 = new Exts();
			exts1.setExtOid(Extension.AuthorityKeyIdentifier);
			exts1 = new Exts();
			exts1.setExtOid(Extension.KeyUsage);
			exts1.setExtValue("144");
			ServerCertKey skc = new ServerCertKey();
			skc.setB64ServerCert("MIIBYjCCAQigAwIBAAIENTZyMTAKBggqgRzPVQGDdTA5MQswCQYDVQQGEwJDTjETMBEGA1UEAxMKQ25TQ0EgVGVzdDEVMBMGA1UEChMMY250cnVzdCBUZXN0MB4XDTEyMDEwODE1MDkwMFoXDTMyMDEwODE1MDkwMFowOTELMAkGA1UEBhMCQ04xEzARBgNVBAMTCkNuU0NBIFRlc3QxFTATBgNVBAoTDGNudHJ1c3QgVGVzdDBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABPHO29LtiY838l+nYovib8xweNObH6NdfuMjwSovAhhFJkf3Ru8QSINXiAMR6jsnWVuESKIbYT6LX2U9kIZlawcwCgYIKoEcz1UBg3UDSAAwRQIgav2B8/HXsV8ZLEAyw0YB9gfQ7sVcP6z+UKrEgqbr/rsCIQDc95p75xlSiiV5mZB8in6FhxouqW4iv4iMu181xB+k8Q==");
			skc.setKeyAlgo(asymmAlgo);
			skc.setKeyLable("2");
			skc.setKeyPasswd("1234567a");

			DouP10Ext dpe = new DouP10Ext();
			dpe.setAvailabilityTime("20120108150900");
			dpe.setExpiryTime("20140108150900");
			// Signature and encryption certificates get separate serial strings, set through
			// setSignCertSn and setEnCertSn.
			dpe.setSignCertSn("1395367235");
			dpe.setEnCertSn("1395367236");

			// The parsed request supplies the signature public key that goes into the sealed key
			// object below.
			PKCS10Object po =  spkiInterface.parseRequest("MIIB2jCCAUMCAQAwgZkxDzANBgNVBAYMBuS4reWbvTEPMA0GA1UECAwG5LiK5rW3MQ8wDQYDVQQHDAbkuIrmtbcxDzANBgNVBAoMBuaZruWNjjESMBAGA1UECwwJ56CU5Y+R6YOoMQswCQYDVQQDDAJDTjEVMBMGCgmSJomT8ixkARkMBXNkZmdoMRswGQYJKoZIhvcNAQkBFgxhc2RmZ0BxcS5jb20wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAKwrNyV3Xl8P7Rt3N5DrzaAqi27BDguD+XdlH95cxQIuo4e7RdrhDlGqcptjTWo+r/5K/Jjbwqy6UMrk0oNU4HbFHhCqJtvtNazHsXZW+DRz/ZlErZG6shISLBP66WYBsc1NR4M784KHw8TXUQd1xCxS1PHUWYfYQQm7l5t4ugZpAgMBAAGgADANBgkqhkiG9w0BAQUFAAOBgQBk73ufCJnp0OGho55rnXNL5codof5/VQ0XqzJfL71muENIaeBIyAJXlF6tiDbACKUbg9TT+NcRdIqkz1Zfv9ulIKbEB+q6WoSNQdfOziJz3v0cZtP1hOahEtS2USh4e6mkAOf2BHcmzLuuETN9azF+PfneFri1WWPze7FMs53geA==");

			// The encryption key pair is 1024-bit RSA, and the same 1024 is written into the key
			// object, so algorithm and length stay consistent with the generated key.
			Key encKey = spkiInterface.genKeyPair(1024, asymmAlgo);
			System.out.println("===========================");
			System.out.println(encKey.getBase64PublicKey());
			System.out.println("===========================");
			AsymmKeyObject asymmKeyObject = new AsymmKeyObject();
			asymmKeyObject.setAsymmAlgo(asymmAlgo);
			asymmKeyObject.setKeyLength(1024);
			// The key object carries both halves of the encryption key as Base64, along with the
			// signature public key taken from the parsed request.
			asymmKeyObject.setEncPublicKey(encKey.getBase64PublicKey());
			asymmKeyObject.setPrivateKey(encKey.getBase64PrivateKey());
			asymmKeyObject.setSigPublicKey(po.getPublicKey());
			// sealKeyObject returns the packaged key object as a string, which is printed below
			// after its line breaks are removed.
			String key = spkiInterface.sealKeyObject(asymmKeyObject);
			System.out.println("===========================");
			
			// The Java literal becomes the regex backslash-CR backslash-LF, which matches a CR LF
			// pair, so Base64 output wrapped over several lines is joined into one line.
			String skstring1 = key.replaceAll("\\\r\\\n","");
			System.out.println(skstring1);
			
			// The encryption public key goes into the DouP10Ext next to the same request text that
			// was parsed above.
			dpe.setEnPublicKey(encKey.getBase64PublicKey());
			dpe.setB64P10Request("MIIB2jCCAUMCAQAwgZkxDzANBgNVBAYMBuS4reWbvTEPMA0GA1UECAwG5LiK5rW3MQ8wDQYDVQQHDAbkuIrmtbcxDzANBgNVBAoMBuaZruWNjjESMBAGA1UECwwJ56CU5Y+R6YOoMQswCQYDVQQDDAJDTjEVMBMGCgmSJomT8ixkARkMBXNkZmdoMRswGQYJKoZIhvcNAQkBFgxhc2RmZ0BxcS5jb20wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAKwrNyV3Xl8P7Rt3N5DrzaAqi27BDguD+XdlH95cxQIuo4e7RdrhDlGqcptjTWo+r/5K/Jjbwqy6UMrk0oNU4HbFHhCqJtvtNazHsXZW+DRz/ZlErZG6shISLBP66WYBsc1NR4M784KHw8TXUQd1xCxS1PHUWYfYQQm7l5t4ugZpAgMBAAGgADANBgkqhkiG9w0BAQUFAAOBgQBk73ufCJnp0OGho55rnXNL5codof5/VQ0XqzJfL71muENIaeBIyAJXlF6tiDbACKUbg9TT+NcRdIqkz1Zfv9ulIKbEB+q6WoSNQdfOziJz3v0cZtP1hOahEtS2USh4e6mkAOf2BHcmzLuuETN9azF+PfneFri1WWPze7FMs53geA==");

		} catch (PKIException e) {
			e.printStackTrace();
		}finally{
			spkiInterface.release();
		}
	}
	
	/**
	 * 解析证书
	 */
	public void testCheckRoot(){
		// Parses a fixed Base64 certificate without calling init; release is the last statement of
		// the try block.
		SPKIInterface spkiInterface = new PHPkiComm();
		try{
		   spkiInterface.parseCert("MIIDzjCCAzegAwIBAgIcMTAwMDIwMDAyMDA2MDkwNDEwMTAwMDAwMDAwMTANBgkqhkiG9w0BAQUFADCBvjENMAsGA1UEBh4ETi1W/TEPMA0GA1UECB4GbVlsX3cBMQ8wDQYDVQQHHgZnbV3eXgIxDzANBgNVBAoeBncBZT9enDEdMBsGA1UECx4UdwF1NVtQZT9SoVkWf1FoOQBDAEExHTAbBgNVBAMeFHcBdTVbUGU/UqFZFn9RaDkAQwBBMR0wGwYDVQQDHhR3AXU1W1BlP1KhWRZ/UWg5AEMAQTEdMBsGA1UEAx4UdwF1NVtQZT9SoVkWf1FoOQBDAEEwHhcNMDYwOTA0MDIzMDI3WhcNMTYwOTA0MDIzMDI3WjCBvjENMAsGA1UEBh4ETi1W/TEPMA0GA1UECB4GbVlsX3cBMQ8wDQYDVQQHHgZnbV3eXgIxDzANBgNVBAoeBncBZT9enDEdMBsGA1UECx4UdwF1NVtQZT9SoVkWf1FoOQBDAEExHTAbBgNVBAMeFHcBdTVbUGU/UqFZFn9RaDkAQwBBMR0wGwYDVQQDHhR3AXU1W1BlP1KhWRZ/UWg5AEMAQTEdMBsGA1UEAx4UdwF1NVtQZT9SoVkWf1FoOQBDAEEwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAK69gzMPEmNQqowMAwyPyYuz3IjetbJhDat5QR1LlslMjxY8cEYAEKtg6j/zYDuBj7b+O+GOBt4/OWVlUGDq/FQPuOtyTfYu3V7MqEosFbvVevsro51Tj/4os/jUjLGBZ+REQtugFFQY7amjw8H5t55vXWgBn3mOtJWLvu5qVuMJAgMBAAGjgb4wgbswHQYDVR0OBBYEFC6IEe77ZCaKNagqmvH5JGVttdR/MA4GA1UdDwEB/wQEAwIBBjAfBgNVHSMEGDAWgBQuiBHu+2QmijWoKprx+SRlbbXUfzAPBgNVHRMBAQAEBTADAQH/MEIGA1UdHwEBAAQ4MDYwNKAyoDCGLmh0dHA6Ly96amNhZGMuemouZ292LmNuL0NlcnRFbnJvbGwvQ1JMREFUQS5jcmwwFAYJKwYBBAGCNxUBAQEABARWMS4wMA0GCSqGSIb3DQEBBQUAA4GBABe4hqd1oj3ggnPv786KDfQ8TbNTidWUMRJpNKvf2yYUmKTH8+FROCYuvtgs4ynxeriRtAGmCzqwKh0xGkcY8AKjMcP8KMmjvkeMcXU/JjF7+aPrfu0LeCD+3XlTjMObGFeKoEh++17OKuatsjgU8MB/CciwZPIX+BzMKT1Ban0V");
		   spkiInterface.release();
		}catch(PKIException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * OCSP测试
	 */
	public void testOCSP(){

        util.OID2BIN(X509Name.EmailAddress.getId());
        Subject subject4 = new Subject();
        subject4.setSubjectOid(X509Name.C.getId());
        subject4.setSubjectName("C");
        subject4.setSubjectValue("CN");
        subject4.setSubjectCoding(ExtentionObject.stringcode.pri_code);
        Subject subject5 = new Subject();
        subject5.setSubjectOid(X509Name.CN.getId());
        subject5.setSubjectName("CN");
        subject5.setSubjectValue("CnSCA Test");
        subject5.setSubjectCoding(ExtentionObject.stringcode.pri_code);
        // The new Subject is not stored, so the next four setters overwrite subject5. The array
        // then holds subject5 with the O attribute, followed by subject4.
        new Subject();
        subject5.setSubjectOid(X509Name.O.getId());
        subject5.setSubjectName("O");
        subject5.setSubjectValue("CnSCA Test");
        subject5.setSubjectCoding(ExtentionObject.stringcode.pri_code);
        Subject[] subject = {subject5,subject4};

        RequestData requestData = new RequestData();
        AsymmAlgo.asymmAlgo asymmAlgo = AsymmAlgo.asymmAlgo.SM2;
        HashAlgo.hashAlgo hashAlgo = HashAlgo.hashAlgo.sm3;
        requestData.subject = subject;
        requestData.setKeyLable("11");
        requestData.setKeyPasswd("1234567a");
        requestData.setKeyAlgo(asymmAlgo);
        requestData.setHashAlgo(hashAlgo);

        SPKIInterface spkiInterface = new PHPkiComm();
		try {
			PKiConnObj pKiConnObj = new PKiConnObj();
			pKiConnObj.setPkiType(1);
			pKiConnObj.setConnPassWd("1234567a");
			pKiConnObj.setConnUrl("2010042400100002::11");
			pKiConnObj.setDeviceType(103);
			pKiConnObj.setDllName("ph_sdf_1.dll");
			spkiInterface.init(pKiConnObj);
			
			OCSPRequest or = new OCSPRequest();
			
			// decodeBuffer can throw IOException, which is why the catch below takes Exception
			// rather than only PKIException.
			byte[] requestCerts = jdk_decoder64.decodeBuffer("MIICjjBIoAMCAQChFzAVMRMwEQYDVQQDDAqy4srU0rXO8UNBMCgwJjAkMAwGCCqBHM9VAYMRBQAEAAQAAhAyMDEyMDUyODAwMDAwMDYwoIICQDCCAjwwCQYFKoEcz1UFAANIMEYCIQDfpSy/eLJ5Ab4gdq9S4t3OpUQT+Dty3kIYyc+ZIsNT4wIhAKHS/zfY+ffj9xcrMFUj6g4NM+xm1jrJpHcQPEVX31xzoIIB4zCCAd8wggHbMIIBgaADAgEAAgYTN3cmhCMwCgYIKoEcz1UBg3UwdjELMAkGA1UEBgwCQ04xEjAQBgNVBAgMCeS4iua1t+W4gjESMBAGA1UEBwwJ5LiK5rW35biCMRUwEwYDVQQKDAzmtYvor5XljZXkvY0xDzANBgNVBAsMBue7hOe7hzEXMBUGA1UEAwwO5rWL6K+V5Lia5YqhQ0EwHhcNMTIwNTIzMTEzMDUxWhcNMzIwNTIzMTEzMDUxWjBzMQswCQYDVQQGDAJDTjEPMA0GA1UECAwG5LiK5rW3MQ8wDQYDVQQHDAbkuIrmtbcxFTATBgNVBAoMDOa1i+ivleWNleS9jTEVMBMGA1UECwwM5rWL6K+V6YOo6ZeoMRQwEgYDVQQDDAtDQeaTjeS9nOWRmDBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABBt4vS+CJC2G4zY8N3kRqxUdzLtQ7HoeCfltZgFyCBkWUbV9WtPtheUB8rZEeszAuvkOdcCGA8PjeBbWKuHoUMcwCgYIKoEcz1UBg3UDSAAwRQIgZKI9ReantXK8TvGtTKI/OHXOmVlFUSbc6QDOXzQzuOkCIQCEWkF6a/bd9wyEAYN0L0gMKsWiKqjRJYGzQNAifBv4iQ==");
			// parseOCSPRequest fills the OCSPRequest in place; its serial numbers are read back
			// afterwards through getCertSn.
			or.parseOCSPRequest(requestCerts);
			
			byte[] oscpRespones = jdk_decoder64.decodeBuffer("MIIGnAoBAKCCBpUwggaRBgkrBgEFBQcwAQEEggaCMIIGfjCBiqADAgEAoRkwFzEVMBMGA1UEAx4MT0NTULv6ubnWpMrpGA8yMDEyMDYxMjAwMTkxOVowVzA2AgggEgUpAAAAlIEZGAsyMDEyLTA2LTA1WjAKBgNVHRUEAwoBBBgPMjAxMjA2MTIwMDE5MTlaMB0CCCASBSkAAABgggAYDzIwMTIwNjEyMDAxOTE5WjAMBggqgRzPVQGDdQUAA0gwRgIhAN6Y+LWivDDHpNonCz3w9gYi+mR5Sbk9J2s6STJ7luJkAiEAn+M3W8JzmWUpKriga4YYFFiy5uCHcAKT3cCe9OD0kmigggWVMIIFkTCCAfswggGhoAMCAQICCCASBSgAAAADMAoGCCqBHM9VAYN1MHQxCzAJBgNVBAYMAkNOMQ8wDQYDVQQIDAYzNDU2NzgxDzANBgNVBAcMBjQ1Njc4OTERMA8GA1UECgwIZGZkZmRmZGYxEDAOBgNVBAsMBzQ1Njc4OTAxHjAcBgNVBAMMFea1i+ivleezu+e7n+agueezu+e7nzAeFw0xMjA1MjgwMjQwMDBaFw00MjA1MjgwMjQwMDBaMHQxCzAJBgNVBAYMAkNOMQ8wDQYDVQQIDAYzNDU2NzgxDzANBgNVBAcMBjQ1Njc4OTERMA8GA1UECgwIZGZkZmRmZGYxEDAOBgNVBAsMBzQ1Njc4OTAxHjAcBgNVBAMMFea1i+ivleezu+e7n+agueezu+e7nzBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABCL1YviV5STf1HDr6kbKM9kaBWtTzi5l/k+XNFmavI8lSyvT19d++sw6YmNC5n8d2yWywp69ckRx6fRdvTZeXjKjHTAbMAwGA1UdEwQFMAMBAf8wCwYDVR0PBAQDAgEGMAoGCCqBHM9VAYN1A0gAMEUCIA6YDzLSNhBQZq+1/FGwfIBQVnaymXRzR/5SFRm0ONUvAiEAmujzWp5i3uvxLrk2ZFLalA1CW4Bj6IVmNtG1ggFwnCEwggH7MIIBoKADAgECAgggEgUoAAAABTAKBggqgRzPVQGDdTB0MQswCQYDVQQGDAJDTjEPMA0GA1UECAwGMzQ1Njc4MQ8wDQYDVQQHDAY0NTY3ODkxETAPBgNVBAoMCGRmZGZkZmRmMRAwDgYDVQQLDAc0NTY3ODkwMR4wHAYDVQQDDBXmtYvor5Xns7vnu5/moLnns7vnu58wHhcNMTIwNTI4MDI0MDQ3WhcNMzIwNTI4MDI0MDQ3WjBzMQswCQYDVQQGDAJDTjERMA8GA1UECAwIcmV0ZXJ0ZXIxDTALBgNVBAcMBHRyZXQxGDAWBgNVBAoMD2VydGRmZ2ZkZ2ZkZ2RmZzEXMBUGA1UECwwOcmV0cmV0ZXJ0ZXJ0ZXQxDzANBgNVBAMMBnF3cXdxdzBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABGKj5IaxN1U9ol0XZpttHHDwKLCluc6H81DADQiwDriH1DIbNYO9giBjFY0xatynTR0JSX83uq7fMitbrkCPqy+jHTAbMAsGA1UdDwQEAwIBBjAMBgNVHRMEBTADAQH/MAoGCCqBHM9VAYN1A0kAMEYCIQC4Lciwksa0IXaktQta0B/BlAb/Op6+sEBhHYB/xz/jIAIhAJsp1y3GiRTGSjmTgcgvWvlzWY3wGGJc58WpezUtjNH3MIIBjzCCATWgAwIBAAIIIBIGFAAAAEEwCgYIKoEcz1UBg3UwczELMAkGA1UEBgwCQ04xETAPBgNVBAgMCHJldGVydGVyMQ0wCwYDVQQHDAR0cmV0MRgwFgYDVQQKDA9lcnRkZmdmZGdmZGdkZmcxFzAVBgNVBAsMDnJldHJldGVydGVydGV0MQ8wDQYDVQQDDAZxd3F3cXcwHhcNMTIwNjE0MDYyNDMwWhcNMTcwNjE0MDYyNDMwWjAoMQswCQYDVQQGDAJDTjEZMBcGA1UEAwwQT0NTUOacuuaehOivgeS5pjBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABCL1YviV5STf1HDr6kbKM9kaBWtTzi5l/k+XNFmavI8lSyvT19d++sw6YmNC5n8d2yWywp69ckRx6fRdvTZeXjIwCgYIKoEcz1UBg3UDSAAwRQIgPVbsq5s0Jz8JRDsjcjNDwbPSdiasuKhng95jX0RVv+8CIQCN5UPvOsmkxiI33QFUdg2nuxofqPbdixM73087p8ZVfQ==");
			// The parsed response object is not kept; this call only shows whether the response
			// parses or throws.
			new OCSPResponse().parseOCSPResponse(oscpRespones);
			// Only the first serial is printed; an empty array from getCertSn would make this
			// index throw, and the broad catch would print it.
			System.out.println(or.getCertSn()[0]);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			spkiInterface.release();
		}

	}
	

	/**
	 * 获取公钥
	 */
	public void testGetPubKey(){
		PHPkiComm pkiComm = new PHPkiComm();
		try {
			pkiComm.getPublicKey(false, AsymmAlgo.asymmAlgo.SM2.getValue(), "17");
		} catch (PKIException e) {
			e.printStackTrace();
		}finally{
			pkiComm.release();
		}
	}
	
	/**
	 * Parses a Base64 certificate chain into an array of strings and prints the length of the
	 * first one.
	 */
	public void testChain(){
		PHPkiComm phpki = new PHPkiComm();
		try {
			String[] s = phpki.parseChain("MIIDigYJKoZIhvcNAQcCoIIDezCCA3cCAQExADALBgkqhkiG9w0BBwGgggNfMIIBrDCCAVKgAwIBAgIFEzMIWXMwCgYIKoEcz1UBg3UwTjELMAkGA1UEBgwCQ04xCzAJBgNVBAgMAjExMQswCQYDVQQHDAIxMTELMAkGA1UECgwCMTExCzAJBgNVBAsMAjExMQswCQYDVQQDDAIxMTAeFw0xMjAzMzAwNTM5NDBaFw0zMjAzMzAwNTM5NDBaME4xCzAJBgNVBAYMAkNOMQswCQYDVQQIDAIyMjELMAkGA1UEBwwCMjIxCzAJBgNVBAoMAjQ0MQswCQYDVQQLDAIyMjELMAkGA1UEAwwCMjIwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAASeve6wjTxO50HpxrycOokk1WLIZDHuLP3I0tkMXOrL6KtpnNwznIONuchaB6LyWPYRM77bn/UXWLh4Xu2wXmRaox0wGzAMBgNVHRMEBTADAQH/MAsGA1UdDwQEAwIBBjAKBggqgRzPVQGDdQNIADBFAiBthiUc4+1utnxFtryFOlgIYpN2ShCFNj1I+RqEb5yUYwIhAJJ5UoMndtMWYiBZKoGM3xtQ/b/s8lAGxzbjZSHGDVJaMIIBqzCCAVKgAwIBAgIFEzMHYCkwCgYIKoEcz1UBg3UwTjELMAkGA1UEBgwCQ04xCzAJBgNVBAgMAjExMQswCQYDVQQHDAIxMTELMAkGA1UECgwCMTExCzAJBgNVBAsMAjExMQswCQYDVQQDDAIxMTAeFw0xMjAzMzAwMjUzNTFaFw00MjAzMzAwMjUzNTFaME4xCzAJBgNVBAYMAkNOMQswCQYDVQQIDAIxMTELMAkGA1UEBwwCMTExCzAJBgNVBAoMAjExMQswCQYDVQQLDAIxMTELMAkGA1UEAwwCMTEwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAAQi9WL4leUk39Rw6+pGyjPZGgVrU84uZf5PlzRZmryPJUsr09fXfvrMOmJjQuZ/HdslssKevXJEcen0Xb02Xl4yox0wGzALBgNVHQ8EBAMCAQYwDAYDVR0TBAUwAwEB/zAKBggqgRzPVQGDdQNHADBEAiB6wF1MENE2iOPArke2kCf2c/n1w52SoEARItQMXZ8YIgIgY3fo7j8aRWB2/+EqKmvDiVqQMEJtZnxmNb4cD2GoT78xAA==");
			// An empty result would make s[0] throw ArrayIndexOutOfBoundsException, which is not a
			// PKIException and so escapes this method after release runs.
			System.out.println(s[0].length());
		} catch (PKIException e) {
			e.printStackTrace();
		}finally{
			phpki.release();
		}

	}
	/**
	 * Opens the DLL by name and parses a PKCS#10 request; the PKiConnObj is never passed to init
	 * and the parsed object is not kept.
	 */
	public void testParseCert(){
		PHPkiComm phpki = new PHPkiComm();

		try{
			PKiConnObj p = new PKiConnObj();
			phpki.init("ph_sdf.dll");
			phpki.parseRequest("MIIBODCB4AIBADBvMQswCQYDVQQGEwJDTjEQMA4GA1UECAwHU0hBQU5YSTENMAsGA1UEBwwEWElBTjErMCkGA1UECgwiU2hhYW54aURpZ2l0YWxDZXJ0aWZpY2F0ZUF1dGhvcml0eTESMBAGA1UEAwwJU2hhYW54aUNBMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAE7B7wNVnoUf0hc2q/TZ6RmdX7cF+VteNgXB+D80ryNiHKVdwbfjjSL56AfmHx6dWydBmHFnpCR/WAykI3oaQBp6APMA0GCSqGSIb3DQEJDjEAMAoGCCqBHM9VAYN1A0cAMEQCIEIGWc8AoN/GKxIJQMJEPxIZ2dIhXzbrpPI1Fg1Yso0JAiBS1lCAvwXcLakVuFZauJznUWcd+vyrhh0eW1hX73ugSQ==");
		}catch(PKIException e){
			e.printStackTrace();
		}finally{
			phpki.release();
		}
	}
	
	/**
	 * 解析CRL
	 */
	public void testParseCRL(){
		// Opens the second DLL with only a type and DLL name set, then parses a fixed Base64 CRL
		// and discards the result.
		PHPkiComm phpki = new PHPkiComm();
		try{
			PKiConnObj p = new PKiConnObj();
			p.setPkiType(1);
			p.setDllName("ph_sdf_1.dll");
			phpki.init(p);
			phpki.parseCRL("MIIC9TCCAd0CAQEwDQYJKoZIhvcNAQEFBQAwcDELMAkGA1UEBgwCQ04xDzANBgNVBAgMBuS4iua1tzEPMA0GA1UEBwwG5LiK5rW3MRUwEwYDVQQKDAzmtYvor5XljZXkvY0xDzANBgNVBAsMBue7hOe7hzEXMBUGA1UEAwwO5rWL6K+V5Lia5YqhQ0EXDTEyMDUxMjE0MTAwNVoXDTEyMDUxOTE0MTAwNVowgfYwJwIIIBIFBwAAACkXDTEyMDUwNzE2NTg1MFowDDAKBgNVHRUEAwoBBDAnAgggEgUHAAAAJRcNMTIwNTA3MTcxMjA0WjAMMAoGA1UdFQQDCgEEMCcCCCASBQcAAAAgFw0xMjA1MDcxNzEyNTRaMAwwCgYDVR0VBAMKAQQwJwIIIBIFBwAAADcXDTEyMDUwNzE3MTg1OVowDDAKBgNVHRUEAwoBBjAnAgggEgUHAAAANRcNMTIwNTA3MTcxOTEzWjAMMAoGA1UdFQQDCgEGMCcCCCASBQcAAAAyFw0xMjA1MDcxNzE5MjJaMAwwCgYDVR0VBAMKAQagQDA+MAoGA1UdFAQDAgEBMA8GA1UdHwQIMAYwBKACoAAwHwYDVR0jBBgwFoAUTyL8kZsB2TvlZ5dZlEEHNFIM/XwwDQYJKoZIhvcNAQEFBQADggEBAEgTHx3HXfTq/Bmhg2OXuU29NlF101Dvx3xrtxxtSd0fkqRGMUMb/sXfapZdJUeeodfRQLqL/2YYC3P2m7tz5YCkE3/MQXoKtvI0QWpfp1AyHAOG4LdGg8WNzvlOBB4+jpBflceuxqt8SgjjGYkZ4lXY/At/MI9ZbXaiw8+0dxJA+w2a5+E2eY23YWEU66oXmGk//+Yt7BSHPX74pzGflsUnMza7F3nDdOvE3PDKAkh7GZDHjmdAQ5907H1lUQZFPH9E7GbOAVqrIzpltr886OL7gzz8ijdp4StkCa2eAadgXthc4QbJANNGXvyWxnfOeAEZ8LU9zJ803sXxWL/WjpU=");
		}catch(PKIException e){
			e.printStackTrace();
		}finally{
			phpki.release();
		}
	}
	
	/**
	 * 解析P10 输出摘要算法和密钥算法
	 */
	public void testParseRequst(){
		// Parses a Base64 request without calling init and prints the numeric codes of its hash
		// and key algorithms via getValue. The PKiConnObj is configured but not used.
		PHPkiComm phpki = new PHPkiComm();
		try{
			PKiConnObj p = new PKiConnObj();
			p.setPkiType(1);
			p.setDllName("ph_sdf_1.dll");
			PKCS10Object ep = phpki.parseRequest("MIIBtTCCAR4CAQAwdTELMAkGA1UEBhMCY24xCzAJBgNVBAgTAmJqMQswCQYDVQQHEwJiajELMAkGA1UEChMCenQxCzAJBgNVBAsTAnp0MRYwFAYDVQQDEw0yMTAuNzUuOTguMTA1MRowGAYJKoZIhvcNAQkBFgt6dEB0ZXN0LmNvbTCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAq9obVpVEA3KtX78xxXCyaLdAAP3Isq/wEKO7rAmvPwan1/poID/CbCIcC1uORo6o2pn9SXY5IpY5h1bjdtCRkkOTr5AlcYkzJIKOBhVManT74t/XIP0YDqoEUQ+WCnK39bJpp/CUoA5RZ9gsAtUgDqkxleysNTTwhdBHeHVSRpUCAwEAAaAAMA0GCSqGSIb3DQEBBAUAA4GBABYo5Kzb4FkwVJGBXhJegzhpvg++kZ0c7dYT21JmVZfA3js9T39SoSmRD9xH4YZRIord98WOPUzR/7xGJO4UaIhZZvN9ANqjakjDKNLWltE3VN9DrLC4U7OJxQm4sZiw+xg6psJsT/7NMLSwijFpAh1ik6wVuWKvX2mVbzaxv8+o");
			System.out.println(ep.getHashAlgo().getValue());
			System.out.println(ep.getKeyAlgo().getValue());
		}catch(Exception e){
			e.printStackTrace();
		}
		finally{
			phpki.release();
		}
	}
	
	/**
	 * 验证证书
	 */
	public void testCheckCert(){
		// Checks a certificate against an issuer certificate, passing null for the last two
		// arguments, and prints the boolean verdict. This is the only scenario main runs.
		PHPkiComm phpki = new PHPkiComm();
		try{
			phpki.init("ph_sdf.dll");
			// The first argument is the certificate under test and the second is the certificate
			// handed in as its issuer; it is the same literal used as the issuing certificate in
			// genSingleCert.
			boolean result =  phpki.checkCert("MIIEhjCCA26gAwIBAgIIIBMSJwAAFGYwDQYJKoZIhvcNAQEFBQAwTjEUMBIGA1UEAwwLU2lub3JhaWwgQ0ExKTAnBgNVBAoMIFNpbm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQswCQYDVQQGEwJDTjAeFw0xMzEyMjcwNDM1MTRaFw0xNDEyMjcwNDM1MTRaMHUxGDAWBgNVBAMTD21haWwubnJhLmdvdi5jbjEoMCYGA1UEChMfTmF0aW9uYWwgUmFpbHdheSBBZG1pbmlzdHJhdGlvbjEQMA4GA1UEBxMHQmVpamluZzEQMA4GA1UECBMHQmVpamluZzELMAkGA1UEBhMCQ04wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDS3TXZqhgO3665lv/nypNhxVwHcSGQndEHNF2L/To1SmMEIfz4rCNxIgxeIRfi4daY+AbqwpQkCkSX4qKtdLwZ+QzQKGAvlAIDSFY9ICJB36hN1CS4RByp4M+XkK2ievXxHJfx3Hxcd6a9xTSvKN5ZpYuRHwESQUt+eqkNbCF8CYalcPvGtoDbLUYZtoeo3Gb0jVuGqoYgYPYdGUlWZ5QCStO9Dnfv8Wt8RgDtgc6+/VjxVHt0b1AF/F3VdOQJ4UPxg4EXzUkO/dUwqILCk6XTecDz09FFy3AEy+ZubnxXG93gWLB8AP5jKG4sCl9iPCv2mJFC2eblilFVUFv/5cwDAgMBAAGjggE/MIIBOzALBgNVHQ8EBAMCBsAwHQYDVR0OBBYEFGRTFfZK+v7fFWiQQWcJS87vXtNFMB8GA1UdIwQYMBaAFH8ecdEIOxX2Tcf/5utzThOFmfM9MEwGCCsGAQUFBwEBBEAwPjA8BggrBgEFBQcwAoYwbGRhcDovLzIxMC43NS45OC4xMDQ6Mzg5L2NuPVNSQ0FfU00yLG89U1JDQSxjPWNuMIGEBgNVHR8EfTB7MHmgd6B1hnNsZGFwOi8vMjEwLjc1Ljk4LjEwNDozODkvb3U9UlNBMjA0OF9DUkwsbz1TUkNBLGM9Y24/Y2VydGlmaWNhdGVSZXZvY2F0aW9uTGlzdD9iYXNlP29iamVjdGNsYXNzPWNSTERpc3RyaWJ1dGlvblBvaW50MBcGA1UdIAQQMA4wDAYKKwYBBAGBkkgBCjANBgkqhkiG9w0BAQUFAAOCAQEApXxoNY2dkN3mLLHNDKsQcKLUKO1LP6nLB6KF+W5434SMwWwuFTPiNOGpE6JcHHkYxkGGPFZUtHJAPKv4EErZVAFLTNiuhhldS+CbiKkrvPG2WMN5ubyAu+3h0m6jbf9I3+z2/ldV6eBgl8lxqFDVHo2JW4Fqfq/kh/ITE9eIQO0HQwAOj8hJhkkzrv0uWYwEkuUIBxWqhECrGiY+aiDcvc+I6bu3JDysZVopd8+0VmtrwwbkgnuVD+pJaE+eSaDw1F5BkJ2Ih4yyfuOETBwmEuOYffrwZLmJy0gFlq60wWKAX0eYIU5mWCPeJhYLn8IpgQ9OSrCTa72+nQIdAYWLJA=="
					,"MIIDQDCCAiigAwIBAgIIIBMGBgAAACYwDQYJKoZIhvcNAQEFBQAwUzEZMBcGA1UEAwwQU2lub3JhaWwgUm9vdCBDQTEpMCcGA1UECgwgU2lub3JhaWwgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkxCzAJBgNVBAYTAkNOMB4XDTEzMDYwNjA4MDQ1MVoXDTIzMDYwNjA4MDQ1MVowTjEUMBIGA1UEAwwLU2lub3JhaWwgQ0ExKTAnBgNVBAoMIFNpbm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQswCQYDVQQGEwJDTjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAN4N9gjPNv70OqZx2UoEHGgATJbYCwwQM3akra+7ZKdDwF1TPENAYZZx1Ueo+0KX9Y/wBsvYSTc+1845Bu+iteLvSFkNXNqSdkuTwwUfLYOHZQOfL4UjJsA2kXX0W4+x2hmHjhzL6DBk3pTSK3FVWStBZDenoxMmZaQuWfFlJ34PT8H1K1pQS8WhDwYDUkNRjdnAt7MUgrxRorSs2p8cQ7vejc45k+uPdpkKsuXttE24Qm+aV0EsOHF6EPy/X9K18qlFFeWF0jwavAXWtTv65scFA9vljxb4VIjGVRMhntOk2zcZP8Y0N6Y9s81gbK1bUHflLgt3eIqB+3JyoJjsUqECAwEAAaMdMBswDAYDVR0TBAUwAwEB/zALBgNVHQ8EBAMCAQYwDQYJKoZIhvcNAQEFBQADggEBAJUXGOzmZ13vDLTlOls1jmpzvgK7t3dhI47pXv1za3uDwm4Sb2EDby594SiHzUraG/7EbqTc18zYHDEO655i7I2qDoFrTaIRyld9tVCfJ/qZqLoCR4EEj/2YHOfsL4A5bA8/l8f2SwqRQqnv9DHWRH41YfHTZNZKJ1WlLGDdxco2TET9Qp8sNqaEzqUIgCIxgwlzub7F1i1ZZMDj7zWOYrDaVScNO0EO1dGLVWA2QrcS1/EMBFkvUqxN+RAO+I/ALIGp4svKMpXlXel+jl9nWan7bX7xJ1R0BPjwYWAZJir9XwJW5/M/XD3x6MCjWsN7rUJ+2TZxGy9wpDBvs+zjymg="
					,null,null
					);
			System.out.println(result);
		}catch(PKIException e){
			e.printStackTrace();
		}catch(Exception e1){
			e1.printStackTrace();
		}
		finally{
			phpki.release();
		}
	}
	
	/**
	 * Opens a session, then verifies a fixed Base64 signature over a fixed text with a fixed
	 * certificate. The ServerCertKey sc is filled in but is not passed to verifySign.
	 */
	public void testVerify(){
		PHPkiComm phpki = new PHPkiComm();
		try{
			PKiConnObj p = new PKiConnObj();
			p.setPkiType(1);
			p.setConnPassWd("1234567a");
			p.setConnUrl("2010042400100002::11");
			p.setDeviceType(103);
			p.setDllName("ph_sdf_1.dll");
			phpki.init(p);
			ServerCertKey sc = new ServerCertKey();
			sc.setKeyLable("11");
			sc.setKeyPasswd("1234567a");
			sc.setKeyAlgo(AsymmAlgo.asymmAlgo.RSA);
			sc.setB64ServerCert("MIIDQTCCAimgAwIBAAIGEzcUlyNUMA0GCSqGSIb3DQEBBQUAMHUxCzAJBgNVBAYMAkNOMRIwEAYDVQQIDAnkuIrmtbfluIIxEjAQBgNVBAcMCeS4iua1t+W4gjERMA8GA1UECgwIc2RzZHNkc2QxEjAQBgNVBAsMCeS4iua1t+W4gjEXMBUGA1UEAwwO5rWL6K+VY2Hns7vnu58wHhcNMTIwNTE2MDYyNzUzWhcNMzIwNTE2MDYyNzUzWjBOMQswCQYDVQQGEwJDTjELMAkGA1UECBMCMTIxCzAJBgNVBAcTAndlMQswCQYDVQQKEwJxdzELMAkGA1UECxMCcXcxCzAJBgNVBAMTAnF3MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAziM1PLeLreym79cQ7dkLZ3ONyupeGpX/80YNbn0iKmlztZzrZn8MohYUyFs2TVnJvbuqpmN1Z6E4nmLTnuXdR+4z9njlI0MW7iURDedHpbIFu9uazUulTLC23fPyuHsOMEonYov3paZlf3ofGf3uhKru4xL+4O6WRLvowrYyWUJ6CXdKYKIpCFoEPb4ZSkpO0pV8E3BIS4hT1hkutarWsUi/RdqT96qiS3uSxeyHHuLNEwRE2qwAP8X16vscTBizbnZ/BR2LtqGYcciF5B0pD6qZFbjnXJVoj9lHCROZ9eiyyPpdFT0smY8aXk+exeTOz/o53DlFUXH76HMJ4n6smwIDAQABMA0GCSqGSIb3DQEBBQUAA4IBAQCLfu3YfOGqYQeJjk90lkBl5i9T+kCCRL/hOKMUofsttAqtgEocNA8XVcBH4hAFxO0bn8okVpQztMtqFhw5pP/sSDhBHg9HiwNjP6SAdzMacfOfllJycxbUga+0ODkKnvCsfxZkVzpZIhLPPCtqBhKRa4ujrU0m8sj0n3PcskgHRTDF7pJSBhM/FfMSzB9zQIE4ZX7j8fTO9f68PDQsgxHSKgIYtju3ve5N4ZjkHJ/o4zxG2UzIQW4yRKf7FJDeNxLksiI4pNvgTq3Bc396UWdX4j7Y8oLFQSqA6NgJPPst6w5DcUiVpf4BZK8w9CC5tNBAd/uGFD5H7Gr04f3waZ1Y");
			// verifySign takes the signer certificate, the signed text as a String, and the Base64
			// signature, and reports the result as a boolean.
			boolean result = phpki.verifySign("MIIDQTCCAimgAwIBAAIGEzcUlyNUMA0GCSqGSIb3DQEBBQUAMHUxCzAJBgNVBAYMAkNOMRIwEAYDVQQIDAnkuIrmtbfluIIxEjAQBgNVBAcMCeS4iua1t+W4gjERMA8GA1UECgwIc2RzZHNkc2QxEjAQBgNVBAsMCeS4iua1t+W4gjEXMBUGA1UEAwwO5rWL6K+VY2Hns7vnu58wHhcNMTIwNTE2MDYyNzUzWhcNMzIwNTE2MDYyNzUzWjBOMQswCQYDVQQGEwJDTjELMAkGA1UECBMCMTIxCzAJBgNVBAcTAndlMQswCQYDVQQKEwJxdzELMAkGA1UECxMCcXcxCzAJBgNVBAMTAnF3MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAziM1PLeLreym79cQ7dkLZ3ONyupeGpX/80YNbn0iKmlztZzrZn8MohYUyFs2TVnJvbuqpmN1Z6E4nmLTnuXdR+4z9njlI0MW7iURDedHpbIFu9uazUulTLC23fPyuHsOMEonYov3paZlf3ofGf3uhKru4xL+4O6WRLvowrYyWUJ6CXdKYKIpCFoEPb4ZSkpO0pV8E3BIS4hT1hkutarWsUi/RdqT96qiS3uSxeyHHuLNEwRE2qwAP8X16vscTBizbnZ/BR2LtqGYcciF5B0pD6qZFbjnXJVoj9lHCROZ9eiyyPpdFT0smY8aXk+exeTOz/o53DlFUXH76HMJ4n6smwIDAQABMA0GCSqGSIb3DQEBBQUAA4IBAQCLfu3YfOGqYQeJjk90lkBl5i9T+kCCRL/hOKMUofsttAqtgEocNA8XVcBH4hAFxO0bn8okVpQztMtqFhw5pP/sSDhBHg9HiwNjP6SAdzMacfOfllJycxbUga+0ODkKnvCsfxZkVzpZIhLPPCtqBhKRa4ujrU0m8sj0n3PcskgHRTDF7pJSBhM/FfMSzB9zQIE4ZX7j8fTO9f68PDQsgxHSKgIYtju3ve5N4ZjkHJ/o4zxG2UzIQW4yRKf7FJDeNxLksiI4pNvgTq3Bc396UWdX4j7Y8oLFQSqA6NgJPPst6w5DcUiVpf4BZK8w9CC5tNBAd/uGFD5H7Gr04f3waZ1Y"
					,"201205161533568072","cotxA24M5x6FOfn6eVIyzuB7RVIuzZy1T624GXZOaeyJScw95VG1gt3LL7Zoag4HeabrP5ciV9nepHyo2ZMO9GeRCmy4CVD6k8A7DAUGAcWEQwj4/I8Lsn2lWZnb+dyP+VUeTDcPPCG+kgV3U42SK58hN0lAtG/49+M7nWpNmNXs1XO023fuAszJQ4lz9bN1FeJwRimkqh4aTDwn5GrPvGMGMPmeI4tW4xtCt68BupfLejyTcH1PVSRbLcffl1aD80vaGj+OPgX49bBJy0OI9EjMrHGXHt9eRcq30n3IlN5vnqt9KXUHA+aSfpqIpYgaUcYkuNcjHiNO+nSBIJuuQA==");
			System.out.println(result);
		}catch(PKIException e){
			e.printStackTrace();
		}finally{
			phpki.release();
		}
	}
	
	/*
	 * 签名并验签
	 */
	public void testSignVerify(){
		// Signs a short text with the device key labelled "RSA_2", prints the signature as Base64,
		// then verifies a separate fixed signature over the same text with the same certificate.
		PHPkiComm phpki = new PHPkiComm();
		try{
			PKiConnObj p = new PKiConnObj();
			p.setPkiType(1);
			p.setConnPassWd("1234567a");
			p.setConnUrl("2012051700100001::2");
			p.setDeviceType(103);
			p.setDllName("ph_sdf_1.dll");
			phpki.init(p);
			ServerCertKey sc = new ServerCertKey();
			sc.setB64ServerCert("MIIBsjCCAVmgAwIBAAIGEzckkSg0MAoGCCqBHM9VAYN1MHMxCzAJBgNVBAYMAkNOMRIwEAYDVQQIDAnkuIrmtbfluIIxEjAQBgNVBAcMCeS4iua1t+W4gjEPMA0GA1UECgwGMjMyMzM0MRIwEAYDVQQLDAnkuIrmtbfluIIxFzAVBgNVBAMMDua1i+ivlWNh57O757ufMB4XDTEyMDUxNzEwMDM1OFoXDTMyMDUxNzEwMDM1OFowTjELMAkGA1UEBhMCQ04xCzAJBgNVBAgTAmprMQswCQYDVQQHEwJqazELMAkGA1UEChMCYXMxCzAJBgNVBAsTAmFzMQswCQYDVQQDEwJhczBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABE2HvmnEgMHdbDyEPEQp8GDCddT418G1iyasZzPwxdiZbraatdFzKYKQDit0af53CLxoyp4KPRsUzok1k8ATr8MwCgYIKoEcz1UBg3UDRwAwRAIgVCxpvZubZeaA+FkiGEJRuc+SaJ6BRBisL66uHaz2fZACIHlUtlQ9SceziF7RAjWQLmef8ikbE8mmjGDOmANks3Nz");
			sc.setKeyLable("RSA_2");
			sc.setKeyPasswd("1234567a");
			// getBytes uses the platform default charset, so the bytes signed for this non-ASCII
			// text depend on the JVM's encoding; any verifier must encode the text the same way.
			byte[] data = phpki.getSignature(sc,"上传ca证书：fr".getBytes());
			System.out.println("签名值："+jdk_encoder64.encode(data));
			String content = "上传ca证书：fr";
			String signCert = "MIIBsjCCAVmgAwIBAAIGEzckkSg0MAoGCCqBHM9VAYN1MHMxCzAJBgNVBAYMAkNOMRIwEAYDVQQIDAnkuIrmtbfluIIxEjAQBgNVBAcMCeS4iua1t+W4gjEPMA0GA1UECgwGMjMyMzM0MRIwEAYDVQQLDAnkuIrmtbfluIIxFzAVBgNVBAMMDua1i+ivlWNh57O757ufMB4XDTEyMDUxNzEwMDM1OFoXDTMyMDUxNzEwMDM1OFowTjELMAkGA1UEBhMCQ04xCzAJBgNVBAgTAmprMQswCQYDVQQHEwJqazELMAkGA1UEChMCYXMxCzAJBgNVBAsTAmFzMQswCQYDVQQDEwJhczBZMBMGByqGSM49AgEGCCqBHM9VAYItA0IABE2HvmnEgMHdbDyEPEQp8GDCddT418G1iyasZzPwxdiZbraatdFzKYKQDit0af53CLxoyp4KPRsUzok1k8ATr8MwCgYIKoEcz1UBg3UDRwAwRAIgVCxpvZubZeaA+FkiGEJRuc+SaJ6BRBisL66uHaz2fZACIHlUtlQ9SceziF7RAjWQLmef8ikbE8mmjGDOmANks3Nz";
			jdk_decoder64.decodeBuffer(signCert);
			// The verified signature is the fixed literal below, not the data just produced, so rc
			// reports on that literal.
			boolean rc = phpki.verifySign(signCert, content,
					"MEQCID9z3xuyFZPJoFgu9YLDe7mPyddYNktvcKv4trmCBK8oAiA/cK33YyPl6EQ3DY34UGhoTRstb38LjYlf/NsqOlH45w==");
			System.out.println("size==" + rc);
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			phpki.release();
		}
	}

	
	/*
	 * 签名值验证
	 */
	public void testPubKeyVerify() {
		new PHPkiComm();
		try {
			PKiConnObj p = new PKiConnObj();
			p.setPkiType(1);
			p.setConnPassWd("1234567a");
			p.setConnUrl("2012051700100001::2");
			p.setDeviceType(103);
			p.setDllName("ph_sdf_1.dll");
			// The signature value is given in hex, while the public key below is Base64; both are
			// turned into raw bytes before use.
			byte[] signValue = Hex.decode("CB793C3A6891754439A290D5139C21FB4695F8333230FD2A6D365E52CFD4C6E115FAB1C8E76872027B3CF4431C8DFFA5750D711542C8B0B43B866A3F2203C3E14727E0B2C92487B2D2742F07CC37D6B15FB6398BD53E8746CE1D8329113A75BA79710B45B8A8F7874BEBDE7F862F0E58B776CF76C675D3279E4EE53AEE295308");
			new Base64();
			byte[] pubKey = Base64.decode("MIGJAoGBANBYQUGN2kkvqKPFwIaPSrHUTFr8BtyVpVxsFBX71H5z5W+hOT4CyVUAwrtGRlEAtGCPnYfBl4AOJcFGUqlSXW9RjpHXvyDrLh86+Yn/LR59aMJ24tmvVHuwgFIljusZgmj/XGXczOIegtapY5cp2olFs79qT4iZgcE8oTYr5UmNAgMBAAE=");
			// The "RSA" transformation is set up here and used later in decrypt mode with the
			// public key.
			Cipher cipher = Cipher.getInstance("RSA");
			DataInputStream stream = null;
			int length = pubKey.length;
			byte[] modulus;
			byte[] exponent;
			// 按DER解析RSAPublicKey: SEQUENCE { INTEGER modulus, INTEGER publicExponent }
			try {
				stream = new DataInputStream(new ByteArrayInputStream(pubKey));
				// 48 is the DER SEQUENCE tag; if the first byte differs, the method returns with
				// no output.
				if (stream.readByte() != 48) {
					return;
				}
				// Only long-form lengths are accepted: 129 means one length byte follows and 130
				// means two. Any other prefix, including a short-form length, ends the method.
				int seqLenBytes = stream.readUnsignedByte();
				int seqLen;
				if (seqLenBytes == 129) {
					seqLen = stream.readUnsignedByte();
				} else if (seqLenBytes == 130) {
					seqLen = stream.readUnsignedShort();
				} else {
					return;
				}
				// Checks that the outer sequence spans the whole buffer: tag (1) + prefix byte (1)
				// + length bytes + content. For example, prefix 129 with content 200 gives 129 −
				// 128 + 2 + 200 = 203 bytes.
				if (seqLenBytes - 128 + 2 + seqLen != length) {
					return;
				}
				System.out.println("\nRead outer sequence bytes; validated outer asn.1 consistency ");
				// 2 is the DER INTEGER tag; the modulus must follow directly inside the sequence.
				if (stream.readUnsignedByte() != 2) {
					return;
				}
				int modLenBytes = stream.readUnsignedByte();
				int modLen;
				// The modulus length uses the same one- or two-byte long form as the outer
				// sequence, so the modulus must be at least 128 bytes long for this parser to
				// accept it.
				if (modLenBytes == 129) {
					modLen = stream.readUnsignedByte();
				} else if (modLenBytes == 130) {
					modLen = stream.readUnsignedShort();
				} else {
					return;
				}
				modulus = new byte[modLen];
				// A short read means the buffer ended inside the modulus, so the method stops
				// instead of building a key from partial bytes.
				if (stream.read(modulus) != modLen) {
					return;
				}
				System.out.println("Read modulus");
				if (stream.readUnsignedByte() != 2) {
					return;
				}
				// The exponent length is read as a single byte, so only short-form lengths are
				// handled, which covers the usual small public exponents.
				int expLen = stream.readUnsignedByte();
				exponent = new byte[expLen];
				if (stream.read(exponent) != expLen) {
					return;
				}
				System.out.println("Read exponent");
			} catch (Exception e) {
				// Every parse failure, including an exception, ends the method silently; only the
				// two later catches print stack traces.
				return;
			} finally {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
			// BigInteger(1, …) reads the bytes as positive, so the leading zero byte DER adds
			// before a high-bit modulus does no harm.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new RSAPublicKeySpec(new BigInteger(1, modulus),
							new BigInteger(1, exponent)));
			System.out.println("data==" + new String(Hex.encode(key.getEncoded())));
			// Decrypting with the public key reverses an RSA signature operation, turning the
			// signature value back into the block that was signed, which is printed as hex.
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] plain = cipher.doFinal(signValue);
			System.out.println("data==" + new String(Hex.encode(plain)));
			// Naming the "BC" provider needs Bouncy Castle registered with the JCA; otherwise
			// NoSuchProviderException is thrown and printed by the outer catch.
			byte[] digest = MessageDigest.getInstance("SHA384", "BC").digest("sample".getBytes());
			System.out.println("data==" + new String(Hex.encode(digest)));
			// A fresh 128-bit RC4 key is generated on each run, so the key and ciphertext printed
			// below change every time.
			KeyGenerator keyGenerator = KeyGenerator.getInstance("RC4");
			keyGenerator.init(128);
			java.security.Key rc4Key = keyGenerator.generateKey();
			System.out.println("key==" + new String(Hex.encode(rc4Key.getEncoded())));
			Cipher rc4Cipher = Cipher.getInstance("RC4", "BC");
			rc4Cipher.init(Cipher.ENCRYPT_MODE, rc4Key);
			// RC4 is a stream cipher, so the 16-byte input gives exactly 16 bytes of ciphertext.
			byte[] encrypted = rc4Cipher.doFinal("1111111111111111".getBytes());
			System.out.println("data==" + new String(Hex.encode(encrypted)));
		} catch (Exception e) {
			e.printStackTrace();
		}
   } 
	
	/**
	 * Runs only the certificate check scenario; the other methods are invoked by calling them on
	 * an instance.
	 */
	public static void main(String args[]){
		System.out.println();
		testPHPkiCommNew test = new testPHPkiCommNew();
		test.testCheckCert();
	}
	
}
