/*
 * Static helpers read fields out of DER-encoded X.509 certificates, CRLs, SubjectPublicKeyInfo
 * structures and signatures, using Bouncy Castle's legacy DER classes, and build
 * SubjectPublicKeyInfo structures back from raw key bytes. Most entry points take Base64 text and
 * decode it. They parse it with fromByteArray, cast the top level to DERSequence and then reach
 * TBSCertificate or TBSCertList fields by fixed index or by scanning. Errors are handled per
 * method: several print the stack trace and return null, parseChain and parseCert throw
 * PKIException, and checkCertCRL lets IOException escape. toPublicKey strips a
 * SubjectPublicKeyInfo down to its key bits, which toAsn1SM2PublicKey or toAsn1RSAPublicKey can
 * wrap again. getCertNumber yields the hex serial form that checkCertCRL expects.
 */
package com.melvinix.phpkijni;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import com.framework.core.pki.exception.PKIException;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.FileCopyUtils;

import com.framework.core.util.Base64Codec.BASE64Decoder;
import com.framework.core.util.Base64Codec.BASE64Encoder;

public class ASN1Util {	
	/**
	 * Shared Base64 coders used by parseChain, parseCert, toPublicKey, toSignValue's neighbours
	 * and the two toAsn1 builders; several other methods create their own local coder instead.
	 */
	public static BASE64Encoder jdk_encoder64 = new BASE64Encoder();
	public static BASE64Decoder jdk_decoder64 = new BASE64Decoder();

	/**
	 * Reads a DER file from a fixed path and prints, as Base64, the octets of the third element of
	 * its top-level SEQUENCE.
	 */
	public static void main(String[] args) {
		byte[] dd = null;
		File file1 = new File("C:\\ca\\js\\new\\CARequest_sm2_user01.der");
		try {
			dd = FileCopyUtils.copyToByteArray(file1);
			// fromByteArray is the static parser inherited from ASN1Object, so it returns whatever
			// object the bytes encode, not an OID; the cast then throws ClassCastException if the
			// top level is not a SEQUENCE.
			DERSequence ccsequ = (DERSequence) DERObjectIdentifier.fromByteArray(dd);
			DEROctetString de = (DEROctetString) ccsequ.getObjectAt(2);
			System.out
					.println(ASN1Util.jdk_encoder64.encode(de.getOctets()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static Map<String, String> issueNameMap;
	static Map<String, String> subjectNameMap;
	static{
		issueNameMap=new HashMap<String, String>();
		issueNameMap.put("2.5.4.6", "C");
		issueNameMap.put("2.5.4.8", "S");
		issueNameMap.put("2.5.4.7", "L");
		issueNameMap.put("2.5.4.10", "O");
		issueNameMap.put("2.5.4.11", "OU");
		issueNameMap.put("2.5.4.3", "CN");
		
		subjectNameMap=new HashMap<String, String>();
		subjectNameMap.put("2.5.4.6", "C");
		subjectNameMap.put("2.5.4.8", "ST");
		subjectNameMap.put("2.5.4.7", "L");
		subjectNameMap.put("2.5.4.10", "O");
		subjectNameMap.put("2.5.4.11", "OU");
		subjectNameMap.put("2.5.4.3", "CN");
	};
	
	/**
	 * Builds an issuer DN string from raw DER certificate bytes. It returns null when parsing
	 * throws IOException or when the issuer has no RDNs; ClassCastException from an unexpected
	 * structure is not caught.
	 */
	public static  String genIssueDN(byte[] derCert){
		String dn=null;
		try {
			// DERSequence outmost sequence
			DERSequence outmostSequence = (DERSequence) DERObjectIdentifier.fromByteArray(derCert);
			// DERSequence certificate info
			DERSequence certificateInfo = (DERSequence) (outmostSequence)
					.getObjectAt(0);
			// Index 3 of TBSCertificate is the issuer only when the explicit [0] version field is
			// present, giving the order version, serialNumber, signature, issuer.
			DERSequence Issue = (DERSequence) certificateInfo.getObjectAt(3);
			if(Issue!=null){
				Enumeration enumeration = Issue.getObjects();
				while (enumeration.hasMoreElements()) {
					// Each RDN is a SET, and only its first AttributeTypeAndValue is read; further
					// values in a multi-valued RDN are ignored.
					DERSet it = (DERSet) enumeration.nextElement();
					DEREncodable typedefname = ((DERSequence) it.getObjectAt(0))
							.getObjectAt(0);
					DEREncodable attrValue = ((DERSequence) it.getObjectAt(0))
							.getObjectAt(1);
					// An OID missing from issueNameMap gives a null name, which String.valueOf
					// turns into the label "null".
					String name=issueNameMap.get(typedefname.toString());
					if(dn==null){
						dn=new StringBuilder(String.valueOf(name)).append("=").append(attrValue.toString()).toString();
						
					}else{
						
						String ss=new StringBuilder(String.valueOf(name)).append("=").append(attrValue.toString()).toString();
						// Each new pair is prepended, so the output reverses the encoded order: an
						// issuer encoded as C, O, CN yields "CN=..,O=..,C=..".
						dn=new StringBuilder(ss).append(",").append(dn).toString();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dn;
	}
	/**
	 * Like genIssueDN, but it takes Base64 text rather than DER bytes, reads the subject and
	 * labels through subjectNameMap; the output is likewise in reverse order and null on
	 * IOException.
	 */
	public static String genSubjectDN(String certInfoB64) {
		BASE64Decoder base64 = new BASE64Decoder();
		byte[] derCert;
		String dn = null;
		try {
			derCert = base64.decodeBuffer(certInfoB64);

			DERSequence outmostSequence = (DERSequence) DERObjectIdentifier.fromByteArray(derCert);
			DERSequence certificateInfo = (DERSequence) (outmostSequence)
					.getObjectAt(0);
			// Index 5 is the subject under the same assumption that the [0] version field is
			// present.
			DERSequence Subject = (DERSequence) certificateInfo.getObjectAt(5);
			
			if(Subject!=null){
				Enumeration enumeration = Subject.getObjects();
				while (enumeration.hasMoreElements()) {
					DERSet it = (DERSet) enumeration.nextElement();
					DEREncodable typedefname = ((DERSequence) it.getObjectAt(0))
							.getObjectAt(0);
					DEREncodable attrValue = ((DERSequence) it.getObjectAt(0))
							.getObjectAt(1);
					String name=subjectNameMap.get(typedefname.toString());
					if(dn==null){
						dn=new StringBuilder(String.valueOf(name)).append("=").append(attrValue.toString()).toString();
					}else{
						String ss=new StringBuilder(String.valueOf(name)).append("=").append(attrValue.toString()).toString();
						dn=new StringBuilder(ss).append(",").append(dn).toString();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dn;
	}
	/**
	 * Returns {notBefore, notAfter} from a DER certificate, or null when parsing fails, when
	 * validity does not hold exactly two elements, or when getDate throws.
	 */
	public static Date[] genBeginAndEndDate(byte[] der){
		try{
		 DERSequence outmostSequence = (DERSequence) DERObjectIdentifier.fromByteArray(der);
		 DERSequence certificateInfo = (DERSequence)(outmostSequence).getObjectAt(0);
		 // Index 4 of TBSCertificate is the Validity SEQUENCE, again assuming the explicit version
		 // field.
		 DERSequence Validity=(DERSequence) certificateInfo.getObjectAt(4);
		if(Validity!=null){
            if(Validity.size()==2){   
                // Both casts accept only UTCTime; a validity encoded with another time type throws
                // ClassCastException, which neither catch block handles.
                ASN1UTCTime beginDate=(ASN1UTCTime) Validity.getObjectAt(0);
                ASN1UTCTime endDate=(ASN1UTCTime) Validity.getObjectAt(1);
                Date current=new Date();
                try {
                	return new Date[]{beginDate.getDate(),endDate.getDate()};
                } catch (Exception e) {
                	e.printStackTrace();
                }
            	}
		}
		
		}catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Looks up a serial in a DER CRL and returns on the first matching entry. Index 5 of
	 * TBSCertList is read as the revoked list, which assumes version and nextUpdate are present.
	 * A CRL that lists nothing leaves the list out (no index 5, or the [0] extensions there)
	 * and answers 0.
	 */
	public static int checkCertCRL(byte[] derCrl,String serialNumber)throws IOException {
		// The CRL's outer SEQUENCE is {TBSCertList, signatureAlgorithm, signature}, so index 0 is
		// the part that holds the entries.
		DERSequence outmostSequence = (DERSequence) DERObjectIdentifier.fromByteArray(derCrl);
		DERSequence crl = (DERSequence) (outmostSequence).getObjectAt(0);

		if (crl.size() <= 5 || !(crl.getObjectAt(5) instanceof DERSequence)) {
			return 0;
		}
		DERSequence crlList = (DERSequence) (crl).getObjectAt(5);
		Enumeration enumeration = crlList.getObjects();
		while(enumeration.hasMoreElements()){
			DERSequence o=(DERSequence) enumeration.nextElement();
			if(o!=null){
				// Each revoked entry is {userCertificate, revocationDate, crlEntryExtensions?}.
				// The caller's hex string is parsed again for every entry: "0A1F" becomes 2591 and
				// matches an INTEGER 2591. A non-hex serial throws NumberFormatException on the
				// first entry.
				ASN1Integer certSerialno =(ASN1Integer) o.getObjectAt(0);
				// The caller's serial is hex (leading zeros, any case) and is compared as a number.
				if(certSerialno.getValue().equals(new BigInteger(serialNumber, 16))){
					// Index 2 holds the entry's extensions only when present; an entry with just
					// serial and date has size 2.
					DERSequence crlEntry = o.size() > 2 ? (DERSequence) (o).getObjectAt(2) : null;
					// 4 is returned when the entry is listed with no extensions, or when its
					// extensions don't have the single-extension, no-critical-flag shape read below.
					int revokedReason=4;
					if (crlEntry != null && crlEntry.size() == 1) {
						DERSequence crlEntry1 = (DERSequence) crlEntry
							.getObjectAt(0);
						if (crlEntry1 != null && crlEntry1.size() == 2) {
							DEROctetString crlEntry2 = (DEROctetString) crlEntry1
									.getObjectAt(1);
							String snum=crlEntry2.toString();
							// The reason is parsed as hexadecimal from the extension value's string
							// form, starting after its first six characters. A non-hex tail
							// throws NumberFormatException.
							revokedReason = Integer
										.parseInt(snum.substring(6), 16);
						}
					}
					return revokedReason;
				}
			}
		}	
		
		return 0;
	}
	//证书链解析
	public static String [] parseChain(String chain) throws PKIException{
		// Decodes a Base64 certificate chain, splits it with CertChain.parseCertChain, and returns
		// each certificate re-encoded as Base64 in the order that method returns them.
		CertChain certChain=new CertChain();
		byte[][] certChainList;
		byte[]cc=null;
		try {
			cc = jdk_decoder64.decodeBuffer(chain);
		} catch (IOException e1) {
			throw new PKIException(-1, "decodeBuffer err");
		}
		certChainList = certChain.parseCertChain(cc);
		
		// A null result from parseCertChain is reported as PKIException(-1); a decode failure is
		// reported the same way with a different message.
		if(certChainList==null){
			throw new PKIException(-1,"parseChain err");
		}
		String[] chContainer = new String[certChainList.length];
		for (int i = 0; i < certChainList.length; i++) {
			chContainer[i] = ASN1Util.jdk_encoder64.encode(certChainList[i]);
		}
		return chContainer;
	}
	//证书解析
		public static CertInfoObject parseCert(String certs) throws PKIException {
			byte[] cc=null;
			try {
				cc = jdk_decoder64.decodeBuffer(certs);
			} catch (IOException e) {
				throw new PKIException(-1, "decodeBuffer err");
			}
			// Call order used here: the DER bytes are set first, then parseCert runs, and only
			// then is getCertInfo read.
			PHCertificate cer=new PHCertificate();
			cer.setbCert(cc);
			cer.parseCert();
			return cer.getCertInfo();
		}
		
		//获取公钥
		public static byte[] toPublicKeyEx(byte[] abPublicKey){
			DERSequence SubPublicKey=null;
	        try {
	        	SubPublicKey= (DERSequence) DERObjectIdentifier.fromByteArray(abPublicKey);
	        } catch (IOException e) {  
	            e.printStackTrace();  
	            return null;
	        }  
	        
	        DERSequence pAlgorithmIdentifier=(DERSequence) SubPublicKey.getObjectAt(0);
	        String Algorithm=pAlgorithmIdentifier.getObjectAt(0).toString();
	        // Both the RSA branch and the fall-through return the same BIT STRING bytes, so the
	        // result does not depend on the algorithm OID.
	        if("1.2.840.113549.1.1.1".equals(Algorithm)){
	         	return ((DERBitString)SubPublicKey.getObjectAt(1).getDERObject()).getBytes();
	        }
	        return ((DERBitString)SubPublicKey.getObjectAt(1).getDERObject()).getBytes();
		}
		/**
		 * Same as the byte[] overload, but it Base64-decodes the input first with a local decoder.
		 */
		public static byte[] toPublicKeyEx(String abPublicKey){
			DERSequence SubPublicKey=null;
	        try {
	        	BASE64Decoder base64 = new BASE64Decoder();
	        	byte[] bpub=base64.decodeBuffer(abPublicKey);
	        	SubPublicKey= (DERSequence) DERObjectIdentifier.fromByteArray(bpub);
	        } catch (IOException e) {  
	            e.printStackTrace();  
	            return null;
	        }  
	        
	        DERSequence pAlgorithmIdentifier=(DERSequence) SubPublicKey.getObjectAt(0);
	        String Algorithm=pAlgorithmIdentifier.getObjectAt(0).toString();
	        if("1.2.840.113549.1.1.1".equals(Algorithm)){
	         	return ((DERBitString)SubPublicKey.getObjectAt(1).getDERObject()).getBytes();
	        }
	        return ((DERBitString)SubPublicKey.getObjectAt(1).getDERObject()).getBytes();
		}
		/**
		 * Base64 SubjectPublicKeyInfo in, Base64 of the raw key bits out; it reads index 1 without
		 * checking the algorithm, and returns null on a decode or parse failure.
		 */
		public static String toPublicKey(String abPublicKey){
			DERSequence SubPublicKey=null;
			byte[] abPublicKey1;
			try {
				abPublicKey1=jdk_decoder64.decodeBuffer(abPublicKey);
			} catch (IOException e1) {
				abPublicKey1=null;
				e1.printStackTrace();
				return null;
			}
	         try {
	        	SubPublicKey= (DERSequence) DERObjectIdentifier.fromByteArray(abPublicKey1);
	         } catch (IOException e) {  
	            e.printStackTrace();  
	            return null;
	         }  
	         byte[] b=((DERBitString)SubPublicKey.getObjectAt(1).getDERObject()).getBytes();
	         return jdk_encoder64.encode(b);
		}
		/**
		 * Converts a DER signature SEQUENCE {r INTEGER, s INTEGER} into a fixed 64-byte r||s
		 * value, each half exactly 32 bytes, or returns null if parsing fails.
		 */
		public static byte[] toSignValue(byte[] asn1Data){
			DERSequence Sequence=null;
			try {
	        	Sequence= (DERSequence) DERObjectIdentifier.fromByteArray(asn1Data);
	         } catch (IOException e) {  
	            e.printStackTrace();  
	            return null;
	         }  

			 ASN1Integer rDs= (ASN1Integer)(Sequence.getObjectAt(0)
				 	.getDERObject());   
	         ASN1Integer sDs= (ASN1Integer)(Sequence.getObjectAt(1)
				 	.getDERObject());   
	         // BigInteger.toByteArray is two's complement, so a value whose top bit is set gains a
	         // leading 0x00 and a small value comes out shorter than 32 bytes.
	         byte[] r=rDs.getValue().toByteArray();
	         byte[] s=sDs.getValue().toByteArray();
	         List<Object> signValue=new ArrayList<Object>();
	       
	         int i;  
	         int rLenth=r.length;
	         if(rLenth==32){
	        	 for(i=0;i<r.length;i++){
	 	        	signValue.add(r[i]);
	 	         }
	         }
	         /**
	          * 整数前面是否0 off 的bug 
	          */
	         if(rLenth>32){
	        	 // Longer than 32 keeps only the last 32 bytes: a 33-byte array {0x00, b1..b32}
	        	 // skips index 0 and takes b1..b32.
	        	 for(i=(rLenth-32);i<r.length;i++){
	 	        	signValue.add(r[i]);
	 	         }
	         }
	         if(rLenth<32){
	        	// Shorter than 32 is left-padded with zeros: an r of 1 byte gets 31 zero bytes,
	        	// then that byte.
	        	int k=32-rLenth;
	        	for(i=0;i<k;i++){
	        		 signValue.add((byte) 0);
	        	}
	        
	        	for(i=0;i<r.length;i++){
		        	signValue.add(r[i]);
		        }
	         }
	         int sLenth=s.length;
	         if(sLenth==32){
	        	 for(i=0;i<s.length;i++){
	 	        	signValue.add(s[i]);
	 	         }
	         }
	         /**
	          * 整数前面是否0 off 的bug 
	          */
	         if(sLenth>32){
	        	 for(i=(sLenth-32);i<s.length;i++){
	 	        	signValue.add(s[i]);
	 	         }
	         }
	         if(sLenth<32){
	        	int k=32-sLenth;
	        	for(i=0;i<k;i++){
	        		 signValue.add((byte) 0);
	        	}
	        
	        	for(i=0;i<s.length;i++){
		        	signValue.add(s[i]);
		         }
	         }
	         // The boxed List is unboxed into a primitive array; with both halves fixed at 32
	         // bytes the result is always 64 bytes long.
	         Byte[] boxedSignValue= signValue.toArray(new Byte[0]); 
	         byte[] signValue1= new byte[boxedSignValue.length]; 
	         for(i=0;i<boxedSignValue.length;i++){
	        	signValue1[i]=boxedSignValue[i];
	         }
	         return signValue1;
		}
		//基本信息提取
		//证书公钥转SM2算法标识
		public static String toAsn1SM2PublicKey(String abPublicKey){ 
			byte[] abPublicKey1 = null;
			try {
				abPublicKey1=jdk_decoder64.decodeBuffer(abPublicKey);
			} catch (IOException e1) {
				e1.printStackTrace();
				return null;
			}
	         ASN1Maker asnMaker=new ASN1Maker();  
	         asnMaker.clear();  
	         ASN1Maker algorithmIdentifier=new ASN1Maker();
	         algorithmIdentifier.clear();
	         algorithmIdentifier.add(new DERObjectIdentifier("1.2.840.10045.2.1").getDEREncoded());
	         algorithmIdentifier.add(new DERObjectIdentifier("1.2.156.10197.1.301").getDEREncoded());
	         // 0x10 is the ASN.1 SEQUENCE tag number, passed to merge for both the inner
	         // AlgorithmIdentifier and the outer structure.
	         asnMaker.add(algorithmIdentifier.merge(0x10)); 
	         asnMaker.add(new DERBitString(abPublicKey1).getDEREncoded());
	         byte[] b=asnMaker.merge(0x10); 
	         asnMaker.clear();  
	         return jdk_encoder64.encode(b);
		}
		//提取证书序列号
		public static String getCertNumber(String cert){
			try{
				BASE64Decoder base64 = new BASE64Decoder();
				byte[] derCert=base64.decodeBuffer(cert);
		        DERSequence ccsequ   = (DERSequence) DERObjectIdentifier.fromByteArray(derCert);  
		        DERSequence cinfo= (DERSequence)ccsequ.getObjectAt(0); 
		        Enumeration en = cinfo.getObjects();   
		        Object o;
		         while (en.hasMoreElements())   
		         {   
		             o=en.nextElement();
		             if(o!=null){
		         	  	// The explicit version is a tagged object rather than a bare INTEGER, so
		         	  	// the first INTEGER met among TBSCertificate's elements is the serial
		         	  	// number.
		         	  	if(ASN1Integer.class.isInstance(o)){  
		         	  		ASN1Integer   certserial = (ASN1Integer)o;
			         	  	// BigInteger.toString(16) drops leading zeros and uses lowercase:
			         	  	// serial 2591 gives "a1f", a form checkCertCRL parses back to the same
			         	  	// number.
			         	  	String serialNumber= certserial.getValue().toString(16);
			         	  	return serialNumber;
			         	}	
		             }
		         }
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		//提取证书公钥
		public static byte[] getCertPubKey(String cert){
			try{
				BASE64Decoder base64 = new BASE64Decoder();
				byte[] derCert=base64.decodeBuffer(cert);
		        DERSequence ccsequ   = (DERSequence) DERObjectIdentifier.fromByteArray(derCert);  
		        DERSequence cinfo= (DERSequence)ccsequ.getObjectAt(0); 
		        Enumeration en = cinfo.getObjects();
		        Object o;
		        while (en.hasMoreElements())   
		        { 
		        	o=en.nextElement();
		        	if(o!=null){
			        	  	// Other SEQUENCE elements fail the next test: the signature
			        	  	// AlgorithmIdentifier starts with an OID, the issuer and subject with
			        	  	// a SET, and validity with a time, none of them a SEQUENCE.
			        	  	if(DERSequence.class.isInstance(o)){
			        	  		DERSequence certpub=(DERSequence)o;
			        	  		if(certpub!=null){
			        	  			DEREncodable	  se=certpub.getObjectAt(0);
					        	  	if(se!=null&&DERSequence.class.isInstance(se)){
					        	  		 DERSequence spub=(DERSequence)se;
									        if(spub.size()==2){
									        	String algoIid=spub.getObjectAt(0).toString();
									        	String sm2rid=spub.getObjectAt(1).toString();
									        	if("1.2.840.10045.2.1".equals(algoIid)&&"1.2.156.10197.1.301".equals(sm2rid)){
									        		DERBitString pubKey=(DERBitString)certpub.getObjectAt(1);
									        		// Prints the whole SubjectPublicKeyInfo to standard
									        		// output before returning.
									        		System.out.println(certpub);
									        		return pubKey.getBytes();
									        	
									        	}
									        }
					        	  	}
			        	  		}
			        	  	}
		        	}
		        }
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Uses the same scan as getCertPubKey, but returns the whole SubjectPublicKeyInfo DER as
		 * Base64 for SM2 or RSA keys; other algorithms fall through to null.
		 */
		public static String getCertPubKeyToAsn(String cert){
			BASE64Encoder encoder = new BASE64Encoder();
			BASE64Decoder base64 = new BASE64Decoder();
			try{
				byte[] derCert=base64.decodeBuffer(cert);
		        DERSequence ccsequ   = (DERSequence) DERObjectIdentifier.fromByteArray(derCert);  
		        DERSequence cinfo= (DERSequence)ccsequ.getObjectAt(0); 
		        Enumeration en = cinfo.getObjects();
		        Object o;
		        while (en.hasMoreElements())   
		        { 
		        	o=en.nextElement();
		        	if(o!=null){
			        	  	if(DERSequence.class.isInstance(o)){
			        	  		DERSequence certpub=(DERSequence)o;
			        	  		if(certpub!=null){
					        	  	DEREncodable	  se=certpub.getObjectAt(0);
					        	  	if(se!=null&&DERSequence.class.isInstance(se)){
					        	  		 DERSequence spub=(DERSequence)se;
					        	  		int size=spub.size();
					        	  		 // A two-element AlgorithmIdentifier matches SM2
					        	  		 // {ecPublicKey, SM2} or RSA {rsaEncryption, NULL}; any
					        	  		 // other non-empty one matches only when its first element
					        	  		 // is rsaEncryption.
					        	  		 if(size==2){
					        	  			String sm2Oid=spub.getObjectAt(0).toString();
											String sm2Alg=spub.getObjectAt(1).toString();
										        if("1.2.840.10045.2.1".equals(sm2Oid)&&"1.2.156.10197.1.301".equals(sm2Alg)){
										        	return encoder.encode(certpub.getDEREncoded());
										        }else if("1.2.840.113549.1.1.1".equals(sm2Oid)){
										        	return encoder.encode(certpub.getDEREncoded());
										        }
					        	  		 }else if(size>0){
					        	  			String Oid1=spub.getObjectAt(0).toString();
					        	  			if("1.2.840.113549.1.1.1".equals(Oid1)){
					        	  				return encoder.encode(certpub.getDEREncoded());
					        	  			}
					        	  		 }
					        	  	}
			        	  		}
			        	  	}
		        	}
		        }
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		};
		//证书公钥转RSA算法标识
		public static String toAsn1RSAPublicKey(String abPublicKey){			
	         byte[] abPublicKey1 = null;
			try {
				abPublicKey1=jdk_decoder64.decodeBuffer(abPublicKey);
			} catch (IOException e1) {
				e1.printStackTrace();
				return null;
			}
	         ASN1Maker asnMaker=new ASN1Maker();  
	         asnMaker.clear();  
	         ASN1Maker algorithmIdentifier=new ASN1Maker();
	         algorithmIdentifier.clear();
	         algorithmIdentifier.add(new DERObjectIdentifier("1.2.840.113549.1.1.1").getDEREncoded());
	         // The RSA AlgorithmIdentifier carries an explicit NULL parameter, unlike the SM2
	         // form, which carries the curve OID in that position.
	         algorithmIdentifier.add(new DERNull().getDEREncoded());
	         asnMaker.add(algorithmIdentifier.merge(0x10)); 
	         asnMaker.add(new DERBitString(abPublicKey1).getDEREncoded());
	         byte[] b=asnMaker.merge(0x10); 
	         asnMaker.clear();  
	         return jdk_encoder64.encode(b);
		}	
}
