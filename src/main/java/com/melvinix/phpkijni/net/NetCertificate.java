/*
 * Builds X.509 v3 certificates from a Base64 PKCS#10 request and a Base64 issuing CA certificate,
 * both kept as instance state. getSignCertTBS takes the subject key from the request, while
 * getEncCertTBS takes it from a separately supplied key. Both take the subject name from the
 * request, the issuer name from the CA certificate, validity and serial from a CertificateMode,
 * and extensions from DER bytes. getCertBody encodes such a body, and getCertEntity wraps a body,
 * an algorithm and signature bytes into the final encoding. getP10Algo maps the request's
 * signature OID to hash and asymmetric algorithms, and each private reader decodes its Base64
 * input again on every call.
 */
package com.melvinix.phpkijni.net;

import com.melvinix.phpkijni.AlgoInfoObject;
import com.melvinix.phpkijni.X509Util;
import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.AsymmAlgo.asymmAlgo;
import com.framework.core.pki.algo.HashAlgo;
import com.framework.core.pki.algo.HashAlgo.hashAlgo;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.X509Principal;

import com.framework.core.util.Base64Codec.BASE64Decoder;

public class NetCertificate {

	/**
	 * Placed in the signature field of every TBS built here; getCertEntity receives its algorithm
	 * as a separate argument.
	 */
	private AlgorithmIdentifier signatureAlgorithm;
	/**
	 * Base64 of a DER certificate whose subject name becomes the issuer name; getIssuerDN throws
	 * when it is null.
	 */
	private String CACert = null;
	/**
	 * Base64 of a DER PKCS#10 request; every reader of it throws when it is null.
	 */
	private String pkcs10 = null;
	/**
	 * Decimal digits that getSerialNumber checks each character against when choosing base 10.
	 */
	static char[] numberBase = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	
	/**
	 * Builds an instance from a request alone and reads its subject name; any call that needs
	 * CACert would throw on this instance.
	 */
	public static void main(String[] args) {
		NetCertificate certificate = new NetCertificate("MIIBGzCBwQIBADBfMQswCQYDVQQGEwJDTjESMBAGA1UECBMJZ3Vhbmdkb25nMRIwEAYDVQQHEwlndWFuZ3pob3UxDjAMBgNVBAoTBW5ldGNhMRgwFgYDVQQDDA9uZXRjYV90ZXN0X3VzZXIwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAATfChRMQM1FNYWG3MGA23MkVSTWvkRZd4GoqPJbtjvyJyeecJSr36Bcss2hm6xHZvBMEgI2UoorWNStKpI610M1oAAwDAYIKoEcz1UBg3UFAANHADBEAiAK9E+vq8FdjpfaWZf6ZPMeDtIJ0OvxOwzC1hGnOITFZgIgAl4L3qAsXIcihOIfVLqUYQrofmushvF78LbaK8ad2vI=", null, null);
		try {
			certificate.getSubjectDN();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
		
	public NetCertificate(String pkcs10, String CACert, AlgorithmIdentifier signature) {
		this.CACert = CACert;
		this.pkcs10 = pkcs10;
		this.signatureAlgorithm = signature;
	}
		
	/**
	 * Produces the DER Certificate SEQUENCE, whose elements X.509 defines in this order: body,
	 * signature algorithm, signature value. The signature bytes are placed in a BIT STRING as
	 * given.
	 */
	public byte[] getCertEntity(TBSCertificateStructure tbsCertificate, byte[] signature, AlgorithmIdentifier signatureAlgorithm) throws Exception {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(tbsCertificate);
		v.add(signatureAlgorithm);
		v.add(new DERBitString(signature));
		
		ASN1Sequence asn1Sequence = new DERSequence(v);
		return asn1Sequence.getEncoded();
	}
	
	/**
	 * The DER body is the byte string that an X.509 signature covers.
	 */
	public byte[] getCertBody(TBSCertificateStructure tbsCrtificate) throws Exception {
		return tbsCrtificate.getEncoded("DER") ;
	}
	
	/**
	 * Same layout as getSignCertTBS, but the subject key comes from publicKey, Base64 of a DER
	 * SubjectPublicKeyInfo, rather than from the request. v3 must hold a DER Extensions SEQUENCE
	 * as its first object, or the cast fails.
	 */
	public TBSCertificateStructure getEncCertTBS(String publicKey, CertificateMode cm, byte[] v3) throws Exception {
        ASN1InputStream v3data = new ASN1InputStream(v3);
        ASN1Sequence seq = (ASN1Sequence)v3data.readObject();
        X509Extensions exts = new X509Extensions(seq);
		
		V3TBSCertificateGenerator v3TbsCertificate = new V3TBSCertificateGenerator();
		SubjectPublicKeyInfo subjectPublicKeyInfo = getSubjectPublicKeyInfo(publicKey);
		X509Principal issuer = getIssuerDN();
		X509Principal subject = getSubjectDN();
		
		v3TbsCertificate.setSubjectPublicKeyInfo(subjectPublicKeyInfo);
        v3TbsCertificate.setEndDate(new Time(cm.getEndDate()));
        v3TbsCertificate.setStartDate(new Time(cm.getStartDate()));

        v3TbsCertificate.setIssuer(issuer);
        v3TbsCertificate.setSubject(subject);

		// The serial is read as hexadecimal, so "1A" becomes 26.
		BigInteger serialNumberBig = getSerialNumber16(cm);
		v3TbsCertificate.setSerialNumber(new DERInteger(serialNumberBig));
		v3TbsCertificate.setExtensions(exts);
        v3TbsCertificate.setSignature(signatureAlgorithm);

		return v3TbsCertificate.generateTBSCertificate();
	}
	
	/**
	 * Needs both pkcs10 and CACert, since the subject, key and issuer are read from them; the key
	 * certified is the one inside the request.
	 */
	public TBSCertificateStructure getSignCertTBS(CertificateMode cm, byte[] v3) throws Exception {
		ASN1InputStream v3data = new ASN1InputStream(v3);
        ASN1Sequence seq = (ASN1Sequence)v3data.readObject();
        X509Extensions exts = new X509Extensions(seq);
		
		V3TBSCertificateGenerator v3TbsCertificate = new V3TBSCertificateGenerator();
		SubjectPublicKeyInfo subjectPublicKeyInfo = getP10SubjectPublicKeyInfo();
		X509Principal issuer = getIssuerDN();
		X509Principal subject = getSubjectDN();
		
		v3TbsCertificate.setSubjectPublicKeyInfo(subjectPublicKeyInfo);
        v3TbsCertificate.setEndDate(new Time(cm.getEndDate()));
        v3TbsCertificate.setStartDate(new Time(cm.getStartDate()));

        v3TbsCertificate.setIssuer(issuer);
        v3TbsCertificate.setSubject(subject);
        
		BigInteger serialNumberBig = getSerialNumber16(cm);
		v3TbsCertificate.setSerialNumber(new DERInteger(serialNumberBig));
		v3TbsCertificate.setExtensions(exts);
        v3TbsCertificate.setSignature(signatureAlgorithm);

		return v3TbsCertificate.generateTBSCertificate();
	}
	
	

	/**
	 * Reads the request's outer signatureAlgorithm, element 1 of CertificationRequest, and passes
	 * its OID in dotted form to getP10Algos.
	 */
	public AlgoInfoObject getP10Algo() throws Exception {
		if (pkcs10 == null)
			throw new Exception("--pkcs10 is null--");
		
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] data = decoder.decodeBuffer(pkcs10);
		ASN1InputStream certificationRequestASN1InputStream = new ASN1InputStream(data);
		ASN1Sequence certificationRequestAsn1Sequence = (ASN1Sequence) certificationRequestASN1InputStream.readObject();
		DERSequence algo = (DERSequence) certificationRequestAsn1Sequence.getObjectAt(1);
		System.out.println(algo.getObjectAt(0).toString());
		return getP10Algos(algo.getObjectAt(0).toString());
	}

	/**
	 * Looks up the OID in reverse in X509Util.algorithms, whose values are OIDs, and the first
	 * matching key wins. If none matches, algoKey stays empty, so neither algorithm is set, but
	 * the OID is still stored.
	 */
	private AlgoInfoObject getP10Algos(String oid) {
		AlgoInfoObject algo = new AlgoInfoObject();
		
		String algoKey = "";
		if (X509Util.algorithms.containsValue(oid)) {
			Set<Entry<String, String>> entries = X509Util.algorithms.entrySet();
			Iterator<Entry<String, String>> ite = entries.iterator();
			while (ite.hasNext()) {
				Entry<String, String> en = ite.next();
				String key = en.getKey();
				String value = en.getValue();
				if (value.equals(oid)) {
					algoKey = key;
					break;
				}
			}
		}
		
		// A key such as SHA256WITHRSA splits into SHA256 and RSA; the first part is compared to
		// hash enum names, ignoring case.
		String[] str = algoKey.split("WITH");
		Map<String, HashAlgo.hashAlgo> hashAlgos = HashAlgo.getHashAlgo();
		for (hashAlgo hh : hashAlgos.values()) {
			if (hh.name().equalsIgnoreCase(str[0])) {
				algo.setHashAlgo(hh);
				break;
			}
		}
		
		if (str.length > 1) {
			Map<String, asymmAlgo> asymmAlgos = AsymmAlgo.getAsymmAlgos();
			for(asymmAlgo info : asymmAlgos.values()) {
				// A name matches if it equals the second part ignoring case or occurs inside it
				// (case-sensitive). When several names are contained, the map's iteration order
				// decides.
				if (info.name().equalsIgnoreCase(str[1]) || str[1].indexOf(info.name()) >= 0) {
					algo.setAsymmAlgo(info);
					break;
				}
			}
		}
		
		algo.setSignatrure(oid);
		return algo;
	}
	private X509Principal getSubjectDN() throws Exception{
		if (pkcs10 == null)
			throw new Exception("--pkcs10 is null--");
		
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] data = decoder.decodeBuffer(pkcs10);
		ASN1InputStream certificationRequestASN1InputStream = new ASN1InputStream(data);
		ASN1Sequence certificationRequestAsn1Sequence = (ASN1Sequence) certificationRequestASN1InputStream.readObject();
		// CertificationRequestInfo holds version, subject, subjectPKInfo and attributes, so
		// element 1 is the subject Name.
		ASN1Sequence certificationRequestInfoASN1Sequence = (ASN1Sequence) certificationRequestAsn1Sequence.getObjectAt(0);
		ASN1Sequence subject = (ASN1Sequence) certificationRequestInfoASN1Sequence.getObjectAt(1);
		
		// Reverse the order of the RDNs
		int size = subject.size() - 1;
		ASN1EncodableVector subjectv = new ASN1EncodableVector();
		// Walks from the last RDN to the first: five RDNs at indices 0 to 4 are added as 4, 3, 2,
		// 1, 0, so a name stored C first comes out CN first.
		while(size>=0) {
			subjectv.add(subject.getObjectAt(size));
			size--;
		}
		DERSequence subjectSeq = new DERSequence(subjectv);
		return new X509Principal(subjectSeq.getEncoded());
	}
	
	private X509Principal getIssuerDN()  throws Exception {
		BASE64Decoder decoder = new BASE64Decoder();
		if (CACert == null)
			throw new Exception("--CACert is null--");
		
		byte[] data = decoder.decodeBuffer(CACert);
		ASN1InputStream certASN1InputStream = new ASN1InputStream(data);

		ASN1Sequence certSeq = (ASN1Sequence) certASN1InputStream.readObject();
		ASN1Sequence tbsCert = (ASN1Sequence) certSeq.getObjectAt(0);
		// When the explicit version field is present, as in v3 certificates, TBSCertificate
		// element 5 is the subject; the CA's subject becomes the new certificate's issuer.
		ASN1Sequence filter = (ASN1Sequence) tbsCert.getObjectAt(5);
		return new X509Principal(filter.getEncoded());
	}
	
	private SubjectPublicKeyInfo getP10SubjectPublicKeyInfo() throws Exception {
		if (pkcs10 == null)
			throw new Exception("--pkcs10 is null--");
		
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] data = decoder.decodeBuffer(pkcs10);
		ASN1InputStream certificationRequestASN1InputStream = new ASN1InputStream(data);
		ASN1Sequence certificationRequestAsn1Sequence = (ASN1Sequence) certificationRequestASN1InputStream.readObject();
		ASN1Sequence certificationRequestInfoASN1Sequence = (ASN1Sequence) certificationRequestAsn1Sequence.getObjectAt(0);
		
		// Element 2 of CertificationRequestInfo is the requester's SubjectPublicKeyInfo.
		ASN1Sequence publicKey = (ASN1Sequence) certificationRequestInfoASN1Sequence.getObjectAt(2);
		return new SubjectPublicKeyInfo(publicKey);
	}
	
	private SubjectPublicKeyInfo getSubjectPublicKeyInfo(String publicKey) throws Exception {
		if (publicKey == null)
			throw new Exception("--publicKey is null--");
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] data = decoder.decodeBuffer(publicKey);
		ASN1InputStream asn1InputStream = new ASN1InputStream(data);
		ASN1Sequence publicKeyASN1Sequence = (ASN1Sequence) asn1InputStream.readObject();
		return new SubjectPublicKeyInfo(publicKeyASN1Sequence);
	}
	
	/**
	 * Parses in base 10 when every character is a decimal digit, otherwise in base 16: "1234"
	 * gives 1234 and "12AB" gives 4779. An empty string keeps base 10, so BigInteger throws
	 * NumberFormatException. A null serial falls back to the current time in milliseconds.
	 */
	private BigInteger getSerialNumber(CertificateMode cm) {
		String serial = cm.getSerialNumber();
		if (serial != null) {
			int n = 10;
			for (int i = 0; i < serial.length(); i ++) {
				char c = serial.charAt(i);
				boolean b = false;
				for (int j = 0; j < numberBase.length; j++) {
					if (c == numberBase[j]) {
						b = true;
						break;
					}
				}
				
				if (!b) {
					n = 16;
					break;
				}
			}
			
			return new BigInteger(serial, n);
		} else {
			return new BigInteger(System.currentTimeMillis() + "");
		}
	}
	
	/**
	 * A non-null serial is always read in base 16, so "1234" gives 4660, and a non-hex character
	 * throws NumberFormatException. A null serial uses the current time in milliseconds, read as
	 * decimal.
	 */
	private BigInteger getSerialNumber16(CertificateMode cm) {
		String serial = cm.getSerialNumber();
		if (serial != null) {
			return new BigInteger(serial, 16);
		} else {
			return new BigInteger(System.currentTimeMillis() + "");
		}
	}
}
