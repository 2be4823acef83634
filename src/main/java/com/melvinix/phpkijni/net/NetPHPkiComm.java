/*
 * Wraps a native crypto backend (a JNIInterface) behind SPKIInterface so callers can build and
 * sign PKCS#10 requests, root, CA-issued and dual sign/encryption certificates, CRLs and OCSP
 * responses, and can also verify signatures, seal and open envelopes, encrypt symmetrically and
 * repackage key material. One of the two init methods must run first, because every other
 * operation goes through the jniInterface field it sets, and release frees that backend. Most
 * issuing methods follow one path: decode the base64 inputs, parse them with the PH* helper
 * classes, fill a CertInfoObject, set key identifier extensions to SHA-1 hashes of public keys,
 * build the body, sign it with the server key named by label and password, prefix the signature
 * with a zero byte, assemble the structure and return it as single-line base64. genDouCert builds
 * its structures through NetCertificate instead.
 */
package com.melvinix.phpkijni.net;

import org.bouncycastle.asn1.x509.X509Name;
import com.melvinix.phpkijni.AlgoInfoObject;
import com.melvinix.phpkijni.AsymmKeyData;
import com.melvinix.phpkijni.AsymmKeyObject;
import com.melvinix.phpkijni.CRLInfoObject;
import com.melvinix.phpkijni.CertChain;
import com.melvinix.phpkijni.CertInfoObject;
import com.melvinix.phpkijni.Extension;
import com.melvinix.phpkijni.OCSPRequest;
import com.melvinix.phpkijni.OCSPResponse;
import com.melvinix.phpkijni.PHCRL;
import com.melvinix.phpkijni.PHCertificate;
import com.melvinix.phpkijni.PHCertificateFromSubject;
import com.melvinix.phpkijni.PKCS10Object;
import com.melvinix.phpkijni.PKCS10Request;
import com.melvinix.phpkijni.PublicKeyObject;
import com.melvinix.phpkijni.SM2PublicKey;
import com.melvinix.phpkijni.TestCertBody;
import com.melvinix.phpkijni.util;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;

import psic.JNIInterface;
import psic.PKI_DATA;
import psic.PSINetCA;
import psic.PSIPH;

import com.framework.core.util.Base64Codec.BASE64Decoder;
import com.framework.core.util.Base64Codec.BASE64Encoder;

/**
 * Each instance holds one native backend and a shared SimpleDateFormat, which the Java library
 * does not make thread-safe, so concurrent genDouCert calls on one instance share that parser.
 */
public class NetPHPkiComm implements SPKIInterface {	
	
    /**
     * Set only by init(PKiConnObj); the single-argument init leaves it as it was, so it stays null
     * if that is the only init called.
     */
    private PKiConnObj connObj;
	public PKiConnObj getConnObj() {
		return connObj;
	}   
    
    /**
     * Null until an init method runs; every cryptographic method dereferences it, so calling them
     * before init throws NullPointerException.
     */
    public JNIInterface jniInterface;
    int ret;
    /**
     * Parses the 14-digit validity strings in genDouCert, four digits of year followed by two each
     * of month, day, hour, minute and second.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Starts at 1 and is overwritten only by init(PKiConnObj); signDataNetCA reads it to decide
     * whether the backend may be cast to PSINetCA.
     */
    int pkiType = 1;

	@Override 
	public void init(PKiConnObj connObj) throws PKIException  {
		this.connObj = connObj;
		this.pkiType = connObj.getPkiType();
		if(connObj.getPkiType() == 1){
			try {
				jniInterface = new PSIPH();
		    	jniInterface.init(0,connObj.getDllName(),null,null);
			} catch (Exception e) {
				e.printStackTrace();
				throw new PKIException(ret,"init err ret="+ret);
			}	
		}else{
	    	try {
	    		jniInterface = new PSINetCA();
		    	jniInterface.init(connObj.getDeviceType() ,connObj.getConnUrl(),connObj.getConnPassWd(),connObj.getKeyIndex());
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    		throw new PKIException(ret,"init err ret="+ret);
	    	}
			
		}
	}

	@Override 
	public void init(String dllName) throws PKIException {
    	try {
    		jniInterface = new PSIPH();
	    	jniInterface.init(0,dllName,null,null);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(ret,"init err ret="+ret);
		}
	}

	@Override 
	public String genCertRequest(RequestData reqData)throws PKIException {

		PKCS10Request p10Req = new PKCS10Request();
		PKCS10Object p10Object = new PKCS10Object();
		p10Object.setVersion(1);
		p10Object.setSubject(reqData.getSubject());
		p10Object.setKeyAlgo(reqData.getKeyAlgo());
		p10Object.setHashAlgo(reqData.getHashAlgo());

    	try {
    	    // Flag 1 matches the form getPublicKey requests when asked for the real public key,
    	    // and 0 the other form; the bytes are stored directly as the request's public key.
    	    byte[] bRealPublicKey = jniInterface.pkiGetPublicKey(reqData.getKeyAlgo().getValue(), reqData.getKeyLable(), 1);
		    p10Req.setPkcs10Object(p10Object);
		    p10Req.setPublicKey(bRealPublicKey);
		    p10Req.makePKCS10Body();
		    byte signature[];
		    signature = jniInterface.pkiGetSignature(reqData.getKeyLable(),reqData.getKeyPasswd(),reqData.getHashAlgo().getValue(),reqData.getKeyAlgo().getValue(),
		    		new PKI_DATA(p10Req.getbBody()));
		    // The stored signature carries one extra leading zero byte ahead of the native
		    // signature, e.g. a 64-byte signature becomes 65 bytes with byte 0 equal to 0;
		    // parseP10Request strips this byte again before verifying.
		    byte[] bRealSignature = new byte[signature.length+1];
		    bRealSignature[0]=0x00;
		    System.arraycopy(signature, 0, bRealSignature, 1, signature.length);
		    p10Req.setSignature(bRealSignature);
		    
    	}catch (Exception e) {
    		e.printStackTrace();
    		throw new PKIException(ret,"init err ret="+ret);    		
    	}
		
	    BASE64Encoder encoder = new BASE64Encoder();
	    BASE64Decoder decoder = new BASE64Decoder();
	    // makeRequest combines the body and the prefixed signature set above, so it must follow
	    // setSignature.
	    p10Req.makeRequest();
    	// BASE64Encoder wraps its output into lines; removing every CR and LF yields the
    	// single-line form that all outputs here share.
    	return encoder.encode(p10Req.getbRequest()).replaceAll("\\\r","").replaceAll("\\\n","");
	}

    /**
     * Returns false when the certificate is outside its validity period. Otherwise, with
     * issuerCert given it verifies only against that issuer and ignores chain; without it, each
     * chain certificate is tried as the issuer in turn and the first success returns true. With
     * neither issuer nor chain the result is false even for a certificate in its validity period.
     */
    public boolean checkCert(String cert,String issuerCert,String chain,String signRootCert) throws PKIException {
	
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			byte[] bCert = decoder.decodeBuffer(cert);
			byte[] bIssuerCert = null;
			if(issuerCert != null)
			    bIssuerCert = decoder.decodeBuffer(issuerCert);
			if(signRootCert != null)
			    decoder.decodeBuffer(signRootCert);
			
		    PHCertificate _phCert = new PHCertificate();
		    _phCert.setbCert(bCert);
		    _phCert.parseCert();
	
		    byte[] bBody = _phCert.getbBody();
		    byte[] bSignature = _phCert.getSignature();
		    
		    // Both algorithms are read from the certificate being checked, before _phCert is
		    // reused below to parse the issuer.
		    int hashAlgo = _phCert.getCertInfo().getHashAlgo().getValue();
		    int keyType = _phCert.getCertInfo().getKeyAlgo().getValue();
		    
		    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		    Calendar cal_st = Calendar.getInstance();
		    Calendar cal_end = Calendar.getInstance();
		    Calendar cal_sys = Calendar.getInstance();
		    Date sysdate = new Date();
		 
		    try 
		    {
		    	// The dates are yyyyMMddHHmmss strings; if either fails to parse, the exception is
		    	// only printed and the check falls through to signature verification without a
		    	// date test.
		    	cal_st.setTime(format.parse(_phCert.getCertInfo().getStartTime()));
		    	
		    	cal_end.setTime(format.parse(_phCert.getCertInfo().getEndTime()));
		    	
		    	cal_sys.setTime(sysdate);
		    	
		    	// A start after now or an end before now makes the certificate invalid; equal
		    	// instants on either bound still pass, since compareTo then returns 0.
		    	if(cal_st.compareTo(cal_sys) > 0 || cal_end.compareTo(cal_sys) < 0 )
		    	{
		    		return false;
		    	}		    	
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		    _phCert.getCertInfo().getStartTime();
	
		    // Drops the leading zero byte that the stored signature form carries, e.g. 65 stored
		    // bytes give a 64-byte native signature; a zero-length signature would make the array
		    // size -1 and throw NegativeArraySizeException.
		    byte[] bRealSignature = new byte[bSignature.length-1];
		    System.arraycopy(bSignature, 1, bRealSignature, 0, bRealSignature.length);
		    
		    // Reusing the parser for the issuer is possible because the subject's body and
		    // signature were copied out into local arrays first; only the issuer's public key is
		    // read after the reparse.
		    if(bIssuerCert != null){
				_phCert.setbCert(bIssuerCert);
				_phCert.parseCert();	
				PKI_DATA pk = new PKI_DATA(_phCert.getbPublicKey());
				return jniInterface.pkiVerifySignatureEx(hashAlgo, keyType, pk,new PKI_DATA(bBody), new PKI_DATA(bRealSignature));
			}
		    
		    if(chain != null){
		    	// Each recursive call passes a null chain, so recursion goes at most one level
		    	// deep and each chain entry is tried as a direct issuer.
		    	String []Certs = parseChain(chain);
		    	boolean bRet = false;
	            for(int i =0;i<Certs.length;i++){
		   		 bRet = checkCert(cert, Certs[i], null, null);
		   		 if(bRet == true)
		   			 break;
	            }   
	            
	            return bRet;
		    }
		    
		    return false;
		    
		} catch (IOException e1) {
			throw new PKIException(-1,"decodeBuffer err");
		}
    }

	@Override 
	public String genRootCert(SignP10Ext signP10Ext, ServerKey serverKey)throws PKIException {

		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		PKCS10Request p10Req = parseP10Request(signP10Ext.getB64P10Request());
		
	    PHCertificate phCert = new PHCertificate();
	    CertInfoObject certInfo = new CertInfoObject();
	    certInfo.setCertSn(signP10Ext.getSignCertSn());
	    certInfo.setHashAlgo(p10Req.getPkcs10Object().getHashAlgo());
	    certInfo.setKeyAlgo(p10Req.getPkcs10Object().getKeyAlgo());
	    certInfo.setSubject(p10Req.getPkcs10Object().getSubject());
	    certInfo.setIssueSubject(p10Req.getPkcs10Object().getSubject());
		
	    certInfo.setStartTime(signP10Ext.getAvailabilityTime());//设置起始日期
	    certInfo.setEndTime(signP10Ext.getExpiryTime());//设置失效日期
	    certInfo.setExts(signP10Ext.getExts());   
	    
	    // Key identifiers are filled only when extensions exist; the hash is SHA-1 of the
	    // request's key in either the getRealPublic form (openFunction 0) or the getPublicKey form
	    // (any other value).
	    if (certInfo.getExts()!=null && certInfo.getExts().length > 0) {
	    	byte []hash = null;
	    	try {
	    		AsymmAlgo.asymmAlgo keyAlgo = certInfo.getKeyAlgo();
	    		if(serverKey.getOpenFunction() == 0){
	    			hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(p10Req.getRealPublic()));
	    		}else{
	    			hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(p10Req.getPublicKey()));
	    		}
	         
			} catch (Exception e) {
				
				e.printStackTrace();
				throw new PKIException(ret,"pkiHashData err ret="+ret);
			}
	    	
	    	// Both the subject and authority identifiers receive the same hash because in a
	    	// self-signed certificate the issuer key is the subject key.
	    	for(int i = 0; i < certInfo.getExts().length; i++) {
	    		if(certInfo.getExts()[i].getExtOid().equals(Extension.SubjectKeyIdentifier)||
	    				certInfo.getExts()[i].getExtOid().equals(Extension.AuthorityKeyIdentifier)) {
	    			certInfo.getExts()[i].setExtByteValue(hash);
	    		}
	    		if(certInfo.getExts()[i].getExtOid().equals(Extension.AuthorityKeyIdentifier)) {
	    			certInfo.getExts()[i].setExtByteValue(hash);
	    		}
	    	}
	    }
	    
	    phCert.setCertInfo(certInfo);
	    // The certificate carries the public key bytes from the request, which also fixes the key
	    // the identifiers above were computed from.
	    phCert.setbPublicKey(p10Req.getPublicKey());
	    phCert.makeCertBody();
	    
	    byte [] signature = null;
	    
    	try {
    		// The hash algorithm comes from the request while the signing key algorithm comes from
    		// serverKey, so the server key type must match how the body is to be signed.
    		signature = jniInterface.pkiGetSignature(serverKey.getKeyLable(),
    				serverKey.getKeyPasswd(),p10Req.getPkcs10Object().getHashAlgo().getValue(),
    				serverKey.getKeyAlgo().getValue(),new PKI_DATA(phCert.getbBody()));
	         
		} catch (Exception e) {			
			e.printStackTrace();
			throw new PKIException(ret,"pkiGetSignature err ret="+ret);
		}
    	
	    // The zero-byte prefix repeats the form used in genCertRequest; makeCert must come after
	    // setSignature so the assembled certificate contains it.
	    byte[] bRealSignature = new byte[signature.length+1];
	    bRealSignature[0]=0x00;
	    System.arraycopy(signature, 0, bRealSignature, 1, signature.length);
	    phCert.setSignature(bRealSignature);
	    phCert.makeCert();
	    
	    String B64SignCert = null;
	    try {
	    	B64SignCert = encoder.encode(phCert.getbCert()).replaceAll("\\\r", "").replaceAll("\\\n", "");
	    } catch (Exception e) 
	    {
	    	throw new PKIException(-1,"encode err");
	    }
	    
	    return B64SignCert;
	}

	/**
	 * Passes two empty PKI_DATA values ahead of the data, the same pattern every SHA-1 key
	 * identifier computation in this class uses.
	 */
	public byte[] hashData(int hashAlgo,byte[] data)throws PKIException {
		
		try {
			return jniInterface.pkiHashData(hashAlgo, new PKI_DATA(),new PKI_DATA(),new PKI_DATA(data));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(ret,"pkiHashData err ret="+ret);
		}
	}

    @Override
    public void release(){

		jniInterface.release();
	}

	@Override 
	public CertObject genCACert(SignP10Ext signP10Ext, ServerCertKey serverCertKey)throws PKIException {

		CertObject certObject = new CertObject();
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] databuf = null;
		try {
			// The server certificate is decoded before the request is parsed, so a bad certificate
			// fails with decodeBuffer err before request verification runs.
			databuf = decoder.decodeBuffer(serverCertKey.getB64ServerCert());
		} catch (IOException e) {
			throw new PKIException(-1,"decodeBuffer err");
		}		
		
	    PKCS10Request p10Req = parseP10Request(signP10Ext.getB64P10Request());
	    
	    PHCertificateFromSubject certCA = new PHCertificateFromSubject();
	    certCA.setbCert(databuf);
	    certCA.parseCert();
		
	    PHCertificate phCert = new PHCertificate();
	    CertInfoObject certInfo = new CertInfoObject();
	    certInfo.setCertSn(signP10Ext.getSignCertSn());//设置证书序列号
	    certInfo.setHashAlgo(p10Req.getPkcs10Object().getHashAlgo());
	    certInfo.setKeyAlgo(p10Req.getPkcs10Object().getKeyAlgo());
	    certInfo.setSubject(p10Req.getPkcs10Object().getSubject());
	    certInfo.setIssueSubject(certCA.getCertInfo().getSubject());
	    
	    certInfo.setStartTime(signP10Ext.getAvailabilityTime());
	    certInfo.setEndTime(signP10Ext.getExpiryTime());
	    certInfo.setExts(signP10Ext.getExts());       
	    
	    if (certInfo.getExts()!=null && certInfo.getExts().length > 0) {
	    	for(int i = 0; i < certInfo.getExts().length; i++) {
	    		// The subject identifier is computed from the requester's key, in the
	    		// getRealPublic form when openFunction is 0 and the getPublicKey form otherwise.
	    		if(certInfo.getExts()[i].getExtOid().equals(Extension.SubjectKeyIdentifier)){
	    			AsymmAlgo.asymmAlgo keyAlgo = certInfo.getKeyAlgo();
	    			byte []hash = null;
	    			try {
			    		if(serverCertKey.getOpenFunction() == 0){ 
			    			byte[] pkTmp = p10Req.getRealPublic();
			    			 hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(pkTmp));
			    		}else{
			    			byte [] bRealPublic = p10Req.getPublicKey();
			    			hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(bRealPublic));
			    		}
					} catch (Exception e) {						
						e.printStackTrace();
						throw new PKIException(-1,"pkiHashData err");
					}		    			
	    			
	    			if(ret != 0)
	    				throw new PKIException(ret,"pkiHashData err ret="+ret);
	    			certInfo.getExts()[i].setExtByteValue(hash);
	    		}	    		
	    		// The authority identifier uses the CA certificate's key, again choosing the
	    		// getRealPublic form for openFunction 0 and getbPublicKey otherwise, so it matches
	    		// the CA's own subject identifier only when the CA was issued with the same
	    		// openFunction form.
	    		if(certInfo.getExts()[i].getExtOid().equals(Extension.AuthorityKeyIdentifier)) {
	    			 byte []hash = null;
	    			try {
			    		AsymmAlgo.asymmAlgo keyAlgo = certInfo.getKeyAlgo();
			    		if(serverCertKey.getOpenFunction() == 0){ 
			    			byte[] pkTmp = certCA.getRealPublic();
			    			hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(pkTmp));
			    		}else{
			    			byte [] bIssuePublic = certCA.getbPublicKey();
			    			hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(bIssuePublic));
			    		}
					} catch (Exception e) {
						e.printStackTrace();
						throw new PKIException(-1,"pkiHashData err");
					}		    			
	    			certInfo.getExts()[i].setExtByteValue(hash);
	    		}
	    	}
	    }
	    
	    phCert.setCertInfo(certInfo);
	    phCert.setbPublicKey(p10Req.getPublicKey());
	    phCert.makeCertBody();
	    
	    byte [] signature = null;
			try {
				signature = jniInterface.pkiGetSignature(serverCertKey.getKeyLable(),serverCertKey.getKeyPasswd(),p10Req.getPkcs10Object().getHashAlgo().getValue(),
						serverCertKey.getKeyAlgo().getValue(),new PKI_DATA(phCert.getbBody()));
			} catch (Exception e) {
				
				e.printStackTrace();
				throw new PKIException(-1,"pkiGetSignature err");
			}
	    
	    // bodySignValue receives the raw native signature, while the certificate built below
	    // embeds the zero-prefixed version.
	    certObject.setBodyValue(phCert.getbBody());
	    certObject.setBodySignValue(signature);
	    certObject.setHashAlgo(p10Req.getPkcs10Object().getHashAlgo());
	    byte[] bRealSignature = new byte[signature.length+1];
	    bRealSignature[0]=0x00;
	    System.arraycopy(signature, 0, bRealSignature, 1, signature.length);
	    phCert.setSignature(bRealSignature);
	    phCert.makeCert();

	    String B64SignCert = null;
	    try {
	    	B64SignCert = encoder.encode(phCert.getbCert());
		} catch (Exception e) 
	    {
	    	throw new PKIException(-1,"encode err");
	    }
	    	    
	    // Only the base64 text is stored here; unlike genNotP10Cert, the binary certificate is not
	    // set on the result.
	    certObject.setB64SignCert(B64SignCert.replaceAll("\\\r", "").replaceAll("\\\n", ""));
	    
	    return certObject;
	}

	public CertObject genNotP10Cert(String StartTime, String EndTime,String Serialnumber,
			AsymmAlgo.asymmAlgo asymmAlgo,HashAlgo.hashAlgo hashAlgo,
			byte []realPublicKey,byte []encodePublicKey,Subject subject[],Exts exts[],ServerCertKey serverCertKey) 
					throws PKIException {
		
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		CertObject certObject = new CertObject();
		byte[] databuf = null;
		try {
			databuf = decoder.decodeBuffer(serverCertKey.getB64ServerCert());
		} catch (IOException e) {
			throw new PKIException(-1,"decodeBuffer err");
		}
		
	    PHCertificateFromSubject certCA = new PHCertificateFromSubject();
	    certCA.setbCert(databuf);
	    certCA.parseCert();
	    
	    PHCertificate phCert = new PHCertificate();
	    CertInfoObject certInfo = new CertInfoObject();
	    
	    certInfo.setCertSn(Serialnumber);
	    certInfo.setHashAlgo(hashAlgo);
	    certInfo.setKeyAlgo(asymmAlgo);
	    certInfo.setSubject(subject);	
	    certInfo.setIssueSubject(certCA.getCertInfo().getSubject());
	    	    
	    certInfo.setStartTime(StartTime);
	    certInfo.setEndTime(EndTime);
	    certInfo.setExts(exts);       
	    
	    if (certInfo.getExts()!=null && certInfo.getExts().length > 0) 
	    {
	    	for(int i = 0; i < certInfo.getExts().length; i++) 
	    	{
	    		if(certInfo.getExts()[i].getExtOid().equals(Extension.SubjectKeyIdentifier)) 
	    		{
	    			AsymmAlgo.asymmAlgo keyAlgo = certInfo.getKeyAlgo();
	    			byte []hash = null;
	    			try {
	    				if(serverCertKey.getOpenFunction() == 0){
	    					// For openFunction 0 the subject identifier hashes the form
	    					// TestCertBody.realPublic derives from realPublicKey; otherwise
	    					// realPublicKey itself is hashed.
	    					byte []pPublicKey = TestCertBody.realPublic(realPublicKey);
	    					hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(pPublicKey));
	    				 }else{
	    					 hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(realPublicKey));
	    				 } 
					} catch (Exception e) {	    				
						e.printStackTrace();
						throw new PKIException(-1,"pkiHashData err");
					}		    			
	    			
	    			if(ret != 0)
	    				throw new PKIException(ret,"pkiHashData err ret="+ret);
	    			certInfo.getExts()[i].setExtByteValue(hash);
	    		}
	    		if(certInfo.getExts()[i].getExtOid().equals(Extension.AuthorityKeyIdentifier)) 
	    		{
	    			byte []hash = null;
	    			try {
	    				AsymmAlgo.asymmAlgo keyAlgo = certInfo.getKeyAlgo();
	    				if(serverCertKey.getOpenFunction() == 0){ 
	    					byte[]pkTmp = certCA.getRealPublic();
	    					hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(pkTmp));
	    				}else{
	    					byte []bIssuePublic = certCA.getbPublicKey();
	    					hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(bIssuePublic));
	    				}
					} catch (Exception e) {
						e.printStackTrace();
						throw new PKIException(-1,"pkiHashData err");
					}	    				    			
	    			certInfo.getExts()[i].setExtByteValue(hash);
	    		}
	    	}
	    }
	    
	    phCert.setCertInfo(certInfo);
	    phCert.setbPublicKey(realPublicKey);
	    phCert.makeCertBody();
	    
	    byte [] signature = null;
	    	try {
	    		// Signs with the caller's hash algorithm and the server key's key algorithm, so
	    		// hashAlgo must be one the server key type supports.
	    		signature = jniInterface.pkiGetSignature(serverCertKey.getKeyLable(),serverCertKey.getKeyPasswd(),hashAlgo.getValue(),
					serverCertKey.getKeyAlgo().getValue(),new PKI_DATA(phCert.getbBody()));
		    } catch (Exception e) 
		    {		    	
		    	e.printStackTrace();
		    	throw new PKIException(-1,"pkiGetSignature err");
		    }		    	    
	    
	    certObject.setBodyValue(phCert.getbBody());
	    certObject.setBodySignValue(signature);
	    certObject.setHashAlgo(hashAlgo);
	    byte[] bRealSignature = new byte[signature.length+1];
	    bRealSignature[0]=0x00;
	    System.arraycopy(signature, 0, bRealSignature, 1, signature.length);
	    phCert.setSignature(bRealSignature);
	    phCert.makeCert();
	    
	    String B64SignCert = null;
	    try {
	    	B64SignCert = encoder.encode(phCert.getbCert());
		} catch (Exception e) 
	    {
	    	throw new PKIException(-1,"encode err");
	    }
	    B64SignCert = B64SignCert.replaceAll("\\\r", "").replaceAll("\\\n", "");
	    // Unlike genCACert, both the binary and the base64 certificate are returned.
	    certObject.setBSignCert(phCert.getbCert());
	    certObject.setB64SignCert(B64SignCert);

	    return certObject;
	}

	@Override 
	public CertObject genDouCert(DouP10Ext douP10Ext, ServerCertKey serverCertKey)
			throws PKIException {
		CertObject certObject = new CertObject();

		String b64Request = douP10Ext.getB64P10Request();
		
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		
        NetCertificate netCertificate;
		AlgoInfoObject algoInfoObject;
		try {
			// This first NetCertificate is used only to read the request's algorithms; it is
			// replaced below by one that also holds the server certificate and signature algorithm
			// identifier.
			netCertificate = new NetCertificate(b64Request, null, null);
			algoInfoObject = netCertificate.getP10Algo();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1,"parse request err");
		};
		String b64ServerCert = serverCertKey.getB64ServerCert();
		byte[] signExtByte = douP10Ext.getSignExtByte();

		/*签名证书*/
		CertificateMode certificateMode = new CertificateMode();
		try {
			System.out.println("=getAvailabilityTime="+douP10Ext.getAvailabilityTime());
			// A string that does not match yyyyMMddHHmmss raises ParseException and aborts with
			// parse time err before anything is signed.
			Date tmep1 = format.parse(douP10Ext.getAvailabilityTime());
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(tmep1);
			 // Calendar is lenient by default, so an hour past 23 rolls into the next day: an hour
			 // of 20 becomes 28 and is stored as 04 on the following day.
			 calendar1.set(Calendar.HOUR_OF_DAY, calendar1.get(Calendar.HOUR_OF_DAY)+8);//加8小时
			System.out.println("=getExpiryTime="+douP10Ext.getExpiryTime());
			certificateMode.setStartDate(calendar1.getTime());
			Date tmep2 = format.parse(douP10Ext.getExpiryTime());
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(tmep2);
			calendar2.set(Calendar.HOUR_OF_DAY, calendar2.get(Calendar.HOUR_OF_DAY)+8);//加8小时
			certificateMode.setEndDate(calendar2.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			throw new PKIException(-1,"parse time err");
		}
		certificateMode.setSerialNumber(douP10Ext.getSignCertSn());//证书序列号

		TBSCertificateStructure signTBS = null;
		// The same identifier goes into the TBS structures and into the final certificate
		// entities, so the outer and inner signature algorithms agree.
		AlgorithmIdentifier sigAlgoId = new AlgorithmIdentifier(algoInfoObject.getSignatrure());
		netCertificate = new NetCertificate(b64Request, b64ServerCert, sigAlgoId);
		try {
			signTBS = netCertificate.getSignCertTBS(certificateMode, signExtByte);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1,"getSignCertTBS err");
		}//证书结构体
		byte[] signCertBytes = null;
		try {
			signCertBytes = netCertificate.getCertBody(signTBS);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1,"getCertBody err");
		}//证书主体
		
		byte[] signature = null;
		try {
			// Unlike genCACert, both the hash and the key algorithm come from the request, not
			// from serverCertKey.
			signature = jniInterface.pkiGetSignature(serverCertKey.getKeyLable(),serverCertKey.getKeyPasswd(),algoInfoObject.getHashAlgo().getValue(),
					algoInfoObject.getAsymmAlgo().getValue(),new PKI_DATA(signCertBytes));
		} catch (Exception e) {
			System.out.println("=getKeyLable="+serverCertKey.getKeyLable());
			System.out.println("=getHashAlgo="+algoInfoObject.getHashAlgo().getValue());
			System.out.println("=getAsymmAlgo="+algoInfoObject.getAsymmAlgo().getValue());
			e.printStackTrace();
			throw new PKIException(-1,"pkiGetSignature err");
		}

		// The result holds the signing certificate's body and raw signature; the encryption branch
		// below adds its own body and signature in separate fields.
		certObject.setBodySignValue(signature);
		certObject.setBodyValue(signCertBytes);
		certObject.setHashAlgo(algoInfoObject.getHashAlgo());

		byte[] signCert = null;
		try {
			signCert = netCertificate.getCertEntity(signTBS, signature, sigAlgoId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1,"getCertEntity err");
		}//证书实体	
		
		certObject.setbSignCert(signCert);
		certObject.setB64SignCert(encoder.encode(signCert).replaceAll("\\\r", "").replaceAll("\\\n", ""));
		       
		String b64EnPublicKey = douP10Ext.getEnPublicKey();
		// A missing encryption serial or encryption key returns only the signing certificate; both
		// must be present to continue.
		if (douP10Ext.getEnCertSn() == null) return certObject;
		if (b64EnPublicKey == null) return certObject;
		/*加密证书*/
		certificateMode.setSerialNumber(douP10Ext.getEnCertSn());
		byte[] encExtByte = douP10Ext.getEncExtByte();
		
		TBSCertificateStructure encTBS = null;
		try {
			// The encryption TBS takes the separately supplied base64 public key, not the
			// request's key.
			encTBS = netCertificate.getEncCertTBS(b64EnPublicKey, certificateMode, encExtByte);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1,"getEncCertTBS err");
		}//证书结构体
		byte[] encCertBody = null;
		try {
			encCertBody = netCertificate.getCertBody(encTBS);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1,"getCertBody err");
		}//证书主体
		
		byte[] signEnc = null;
		try {
			signEnc = jniInterface.pkiGetSignature(serverCertKey.getKeyLable(),serverCertKey.getKeyPasswd(),algoInfoObject.getHashAlgo().getValue(),
					algoInfoObject.getAsymmAlgo().getValue(),new PKI_DATA(encCertBody));
		} catch (Exception e) {
			System.out.println("=getHashAlgo="+algoInfoObject.getHashAlgo().getValue());
			System.out.println("=getAsymmAlgo="+algoInfoObject.getAsymmAlgo().getValue());
			e.printStackTrace();
			throw new PKIException(-1,"pkiGetSignature err");
		}
		
		certObject.setEncBody(encCertBody);
		certObject.setSignEncValue(signEnc);
		certObject.setHashAlgo(algoInfoObject.getHashAlgo());

		byte[] encCert = null;
		try {
			encCert = netCertificate.getCertEntity(encTBS, signEnc, sigAlgoId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1,"getCertEntity err");
		}//证书实体	
		
		certObject.setbEncCert(encCert);
		certObject.setB64EncCert(encoder.encode(encCert).replaceAll("\\\r", "").replaceAll("\\\n", ""));
		
		
		return certObject;
	}		

	public CertObject genDouCert2(DouP102Ext douP10Ext, ServerCertKey serverCertKey)
			throws PKIException {
		CertObject certObject = new CertObject();
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
	   
	    PKCS10Request p10Request = parseP10Request(douP10Ext.getB64P10Request());
	    
		PHCertificate certCA = new PHCertificate();
		byte[] bRealPublicKey=null,databuf=null,enpPublicKey=null,realpPublicKey=null;
		try {
			// A decode failure here is only printed, leaving databuf null for the CA parse below.
			databuf = decoder.decodeBuffer(serverCertKey.getB64ServerCert());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The encryption key is the decoded separate key when one is given, otherwise the
		// request's own public key; realpPublicKey always holds the request's key.
		if(douP10Ext.getEnPublicKey() != null)
		{
			try {
				bRealPublicKey = decoder.decodeBuffer(douP10Ext.getEnPublicKey());
				enpPublicKey = bRealPublicKey;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		if(p10Request.getPublicKey() != null)
		{
			realpPublicKey = p10Request.getPublicKey();
			if(enpPublicKey == null)
				enpPublicKey = p10Request.getPublicKey();
		}
			
		
		certCA.setbCert(databuf);
		certCA.parseCert();

	    PHCertificate phCert = new PHCertificate();
	    CertInfoObject certInfo = new CertInfoObject();
	    certInfo.setHashAlgo(p10Request.getPkcs10Object().getHashAlgo());
	    certObject.setHashAlgo(p10Request.getPkcs10Object().getHashAlgo());
	    certInfo.setKeyAlgo(p10Request.getPkcs10Object().getKeyAlgo());
	    // The subject comes from douP10Ext rather than from the request, so the issued subject can
	    // differ from the one the requester signed.
	    certInfo.setSubject(douP10Ext.getSubject());//设置证书主题
	    certInfo.setIssueSubject(certCA.getCertInfo().getSubject());//设置证书的颁发者
	    
	    certInfo.setStartTime(douP10Ext.getAvailabilityTime());//设置起始日期
	    certInfo.setEndTime(douP10Ext.getExpiryTime());//设置失效日期
	    certInfo.setExts(douP10Ext.getExts());   //设置签名证书扩展项

	    AsymmAlgo.asymmAlgo keyAlgo = certInfo.getKeyAlgo();
	    // Only the first authority identifier extension is filled, because of the break; the hash
	    // comes from the CA certificate's key.
	    if (certInfo.getExts()!=null && certInfo.getExts().length > 0) {
	    	for(int i = 0; i < certInfo.getExts().length; i++) {
	    		if(certInfo.getExts()[i].getExtOid().equals(Extension.AuthorityKeyIdentifier)) {
	    			byte [] hash = null;
	    			try {
	    				if(serverCertKey.getOpenFunction() == 0){ 
	    					hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(certCA.getRealPublic()));
	    				 }else{
	    					 hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(certCA.getbPublicKey()));
	    				 }
					} catch (Exception e) {						
						e.printStackTrace();
						throw new PKIException(-1,"pkiHashData err");
					}		    			
	    			certInfo.getExts()[i].setExtByteValue(hash);
	    			break;
	    		}
	    	}
	    }
	    
	    if(douP10Ext.getSignCertSn() != null && douP10Ext.getSignCertSn().length() > 0 )
	    {
	    	certInfo.setCertSn(douP10Ext.getSignCertSn());//设置证书序列号
			    if (certInfo.getExts()!=null && certInfo.getExts().length > 0) 
			    {
			    	for(int i = 0; i < certInfo.getExts().length; i++) 
			    	{
			    		// The subject identifier hashes the request's key, passed through
			    		// util.parsePublicKey when openFunction is 0; only the first match is
			    		// filled.
			    		if(certInfo.getExts()[i].getExtOid().equals(Extension.SubjectKeyIdentifier)){
			    			byte []hash = null;
			    			try {
			    				if(serverCertKey.getOpenFunction() == 0)
			    				{
		    	    				byte []pPublicKey = util.parsePublicKey(realpPublicKey);
									hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(pPublicKey));
			    				}
				    			else
				    			{
				    				hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(realpPublicKey));
				    			}
							} catch (Exception e) {						
								e.printStackTrace();
								throw new PKIException(-1,"pkiHashData err");
							}		    			
			    			certInfo.getExts()[i].setExtByteValue(hash);
			    			break;
			    		}
			    	}
			    }	    	
				    
			    
			    phCert.setCertInfo(certInfo);
			    phCert.setbPublicKey(realpPublicKey);
			    phCert.makeCertBody();
		    
		    byte [] signature = null;
		    try {
		    	signature = jniInterface.pkiGetSignature(serverCertKey.getKeyLable(),serverCertKey.getKeyPasswd(),p10Request.getPkcs10Object().getHashAlgo().getValue(),
		    			serverCertKey.getKeyAlgo().getValue(),new PKI_DATA(phCert.getbBody()));
			    // Body and raw signature are recorded only after the signature call succeeds,
			    // inside the same try.
			    certObject.setBodySignValue(signature);
			    certObject.setBodyValue(phCert.getbBody());			    
		    } catch (Exception e) {
		    	e.printStackTrace();
		    	throw new PKIException(-1,"pkiGetSignature err");
		    }
		    
		    
			    byte[] bRealSignature = new byte[signature.length+1];
			    bRealSignature[0]=0x00;
			    System.arraycopy(signature, 0, bRealSignature, 1, signature.length);
			    phCert.setSignature(bRealSignature);
			    phCert.makeCert();
			    
			    certObject.setbSignCert(phCert.getbCert());
			    try {
			    	certObject.setB64SignCert(encoder.encode(phCert.getbCert()).replaceAll("\\\r", "").replaceAll("\\\n", ""));
			    } catch (Exception e) 
			    {
			    	throw new PKIException(-1,"encode err");
			    }
		}
	    
	    if(douP10Ext.getEnCertSn() != null && douP10Ext.getEnCertSn().length() > 0)
	    {
	    	// The serial and then the extension list are replaced before the encryption body is
	    	// built, so the identifiers below are written into the encryption extensions, not the
	    	// signing ones.
	    	certInfo.setCertSn(douP10Ext.getEnCertSn());
		    PHCertificate phEncCert = new PHCertificate();
			 
			phEncCert.setCertInfo(certInfo);
			phEncCert.setbPublicKey(enpPublicKey);
			   
			certInfo.setExts(douP10Ext.getEnExts());
			if (certInfo.getExts()!=null && certInfo.getExts().length > 0) {
				for(int i = 0; i < certInfo.getExts().length; i++) {
					// The authority identifier is recomputed from the CA key for the new extension
					// list; the value matches the one in the signing certificate.
					if(certInfo.getExts()[i].getExtOid().equals(Extension.AuthorityKeyIdentifier)) {
						byte [] hash = null;
						try {
							if(serverCertKey.getOpenFunction() == 0){ 
								hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(certCA.getRealPublic()));
							 }else{
								 hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(certCA.getbPublicKey()));
							 }
						} catch (Exception e) {						
							e.printStackTrace();
							throw new PKIException(-1,"pkiHashData err");
						}		    			
						certInfo.getExts()[i].setExtByteValue(hash);
						break;
					}
				}
			}
		    
			if (certInfo.getExts()!=null && certInfo.getExts().length > 0) {
		    	for(int i = 0; i < certInfo.getExts().length; i++) {
		    		if(certInfo.getExts()[i].getExtOid().equals(Extension.SubjectKeyIdentifier)) {
		    			byte []hash = null;
		    			try {
		    				if(serverCertKey.getOpenFunction() == 0){
		    					// The encryption certificate's subject identifier hashes
		    					// enpPublicKey, i.e. the separate encryption key when one was
		    					// supplied.
		    					byte []pPublicKey = util.parsePublicKey(enpPublicKey);
		    					hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(pPublicKey));
		    				 }else{
		    					 hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(enpPublicKey));
		    				 } 
						} catch (Exception e) {						
							e.printStackTrace();
							throw new PKIException(-1,"pkiHashData err");
						}		    			
		    			certInfo.getExts()[i].setExtByteValue(hash);
		    			break;
		    		}
		    	}
	    	}
		    
		    // The body is built only after serial, extensions and identifiers are final, because
		    // it is taken from the certificate information at this point.
		    phEncCert.makeCertBody();
		    
		    byte [] EncSignature = null;
		    try {
		    	EncSignature = jniInterface.pkiGetSignature(serverCertKey.getKeyLable(),serverCertKey.getKeyPasswd(),p10Request.getPkcs10Object().getHashAlgo().getValue(),
		    			serverCertKey.getKeyAlgo().getValue(),new PKI_DATA(phEncCert.getbBody()));  	    
			} catch (Exception e) 
		    {		    	
		    	e.printStackTrace();
		    	throw new PKIException(-1,"pkiGetSignature err");
		    }	

		    byte[] bEncRealSignature = new byte[EncSignature.length+1];
		    bEncRealSignature[0]=0x00;
		    System.arraycopy(EncSignature, 0, bEncRealSignature, 1, EncSignature.length);
		    phEncCert.setSignature(bEncRealSignature);
		    phEncCert.makeCert();
		    
		    certObject.setbEncCert(phEncCert.getbCert());
		    try {
		    	certObject.setB64EncCert(encoder.encode(phEncCert.getbCert()).replaceAll("\\\r", "").replaceAll("\\\n", ""));
		    } catch (Exception e) 
		    {
		    	throw new PKIException(-1,"encode err");
		    }
		    
	    }
	    
	    return certObject;	
	}
	
	@Override
	public byte[] signCRL(CRLSubject crlSubject,ServerCertKey serverCertKey) throws PKIException {
		
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] databuf = null;
		try {
			databuf = decoder.decodeBuffer(serverCertKey.getB64ServerCert());
		} catch (IOException e) {
			throw new PKIException(-1,"decodeBuffer err");
		}
		
		PHCRL _phCrl = new PHCRL();	
		
		PHCertificateFromSubject _phCert = new PHCertificateFromSubject();
		_phCert.setbCert(databuf);
		_phCert.parseCert();

		CRLInfoObject _phCRLInfo = new CRLInfoObject();
		_phCRLInfo.setStartTime(crlSubject.getAvailabilityTime());
		_phCRLInfo.setEndTime(crlSubject.getExpiryTime());
		_phCRLInfo.setIssueSubject(_phCert.getCertInfo().getSubject());
		_phCRLInfo.setHashAlgo(crlSubject.getHashAlgo());
		_phCRLInfo.setKeyAlgo(crlSubject.getKeyAlgo());
		_phCRLInfo.setCrlList(crlSubject.getCrlList());
		_phCRLInfo.setExts(crlSubject.getExts());
		_phCRLInfo.getKeyAlgo();

		if (_phCRLInfo.getExts()!=null && _phCRLInfo.getExts().length > 0) {
			for(int i = 0; i < _phCRLInfo.getExts().length; i++) {
				// Only the first authority identifier is filled; it hashes the server
				// certificate's key, through util.parsePublicKey for openFunction 0, the same form
				// genDouCert2 uses for subject keys.
				if(_phCRLInfo.getExts()[i].getExtOid().equals(Extension.AuthorityKeyIdentifier)) {
					byte [] hash = null;
					try {
						if(serverCertKey.getOpenFunction() == 0){
							byte []pPublicKey = util.parsePublicKey(_phCert.getbPublicKey());
							hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(pPublicKey));
						 }else{
							 hash = jniInterface.pkiHashData(HashAlgo.hashAlgo.sha1.getValue(), new PKI_DATA(),new PKI_DATA(),new PKI_DATA(_phCert.getbPublicKey()));
						 } 
					} catch (Exception e) {						
						e.printStackTrace();
						throw new PKIException(-1,"pkiHashData err");
					}		    			
					_phCRLInfo.getExts()[i].setExtByteValue(hash);
					break;
				}
			}   
		}
		   	
		_phCrl.setCrlInfo(_phCRLInfo);
		_phCrl.makeCRLBody();
	    	
	    byte [] signature = null;
		try {
			// The hash algorithm comes from crlSubject and the key algorithm from the server key,
			// while the keyAlgo stored in the CRL information also comes from crlSubject.
			signature = jniInterface.pkiGetSignature(serverCertKey.getKeyLable(),serverCertKey.getKeyPasswd(),crlSubject.getHashAlgo().getValue(),
					serverCertKey.getKeyAlgo().getValue(),new PKI_DATA(_phCrl.getbBody()));
					    
		} catch (Exception e) {			
			e.printStackTrace();
			throw new PKIException(ret,"pkiGetSignature err ret="+ret);
		}
		
		byte[] bRealSignature = new byte[signature.length+1];
		bRealSignature[0]=0x00;

		System.arraycopy(signature, 0, bRealSignature, 1, signature.length);
	    _phCrl.setSignature(bRealSignature);
	    _phCrl.makeCRL();
	    
		return _phCrl.getbCRL();
	}

	@Override
	public Key genKeyPair(int keySize, AsymmAlgo.asymmAlgo keyAlgo)throws PKIException {

		Key key = new Key();
		
		String B64PublicKey = null;
		String B64PrivateKey = null;
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		
		
		byte[][] pair = null;
		
    	try {    		
    		pair = jniInterface.pkiGetKeyPairDer(keySize,keyAlgo.getValue());		         
		} catch (Exception e) {			
			e.printStackTrace();
			// The message includes the algorithm value and key size so an unsupported combination
			// can be identified from the exception.
			throw new PKIException(ret,"pkiGetKeyPairDer keyAlgo.getValue() ="+keyAlgo.getValue() + 
					"keySize = "+keySize+" err ret="+ret);
		}
    	
    	try {
    		key.setPublicKey(pair[0]);
    		key.setPrivateKey(pair[1]);
    		B64PublicKey = encoder.encode(pair[0]).replaceAll("\\\r", "").replaceAll("\\\n", "");
    		B64PrivateKey = encoder.encode(pair[1]).replaceAll("\\\r", "").replaceAll("\\\n", "");
    		key.setBase64PublicKey(B64PublicKey);
    		key.setBase64PrivateKey(B64PrivateKey);
    	} catch (Exception e) 
	    {
    		e.printStackTrace();
	    	throw new PKIException(-1,"encode err");
	    }
		key.setAlgo(keyAlgo);
		key.setKeyLength(keySize);	
		
		return key;
	}

	@Override 
	public String genCertChain(String []certs)throws PKIException {

		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		CertChain impl = new CertChain();
		byte[][] bCerts = new byte[certs.length][];
		for (int i = 0 ; i< bCerts.length; i++)
		{
			try {
				bCerts[i] = decoder.decodeBuffer(certs[i]);
			} catch (IOException e) {
				throw new PKIException(-1,"decodeBuffer err");
			}
		}		
		return encoder.encode(impl.makeCertChain(bCerts)).replaceAll("\\\r", "").replaceAll("\\\n", "");
	}

	@Override 
	public String[] parseChain(String b64Chain)throws PKIException {
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();		
		byte[] bChain = null;
		try {
			bChain = decoder.decodeBuffer(b64Chain);
		} catch (IOException e) {
			throw new PKIException(-1,"decodeBuffer err");
		}
		CertChain impl = new CertChain();	
		byte[][] B64Certs = impl.parseCertChain(bChain);
		if(B64Certs == null)
			throw new PKIException(-1,"parseChain err");
		
		String[] retCerts = new String[B64Certs.length];
		for(int i = 0 ;i<B64Certs.length ;i++)
		{
			// These strings keep the encoder's line breaks, unlike most other outputs here;
			// checkCert feeds them straight back into the decoder.
			retCerts[i] =  encoder.encode(B64Certs[i]);  
		}
		
		return retCerts;
	}
	
	/**
	 * Decodes and parses a base64 PKCS#10 request and verifies its signature against the public
	 * key inside it, so every request-based issuing method rejects a request whose body does not
	 * match its signature before issuing.
	 */
	private PKCS10Request parseP10Request(String B64P10)throws PKIException {
		
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		
		PKCS10Request reqasn1 = new PKCS10Request();
		
		try {
		    reqasn1.setbRequest(decoder.decodeBuffer(B64P10));
			reqasn1.parseRequest();
		} catch (Exception e) {			
			e.printStackTrace();
			throw new PKIException(-1,"parseRequest err");
		}
		
	    // Strips the leading zero byte of the stored signature before native verification, the
	    // reverse of the prefix genCertRequest adds.
	    byte[] bRealSignature = new byte[reqasn1.getSignature().length-1];
	    System.arraycopy(reqasn1.getSignature(), 1, bRealSignature, 0, bRealSignature.length);   
	    boolean verified = jniInterface.pkiVerifySignatureEx(reqasn1.getPkcs10Object().getHashAlgo().getValue(), reqasn1.getPkcs10Object().getKeyAlgo().getValue(),
	    		new PKI_DATA(reqasn1.getPublicKey()),new PKI_DATA(reqasn1.getbBody()),new PKI_DATA(bRealSignature));
	    
    	// A false verification result throws, so a returned request has always passed the
    	// signature check.
    	if(ret != 0 || !verified)
			throw new PKIException(ret,"pkiVerifySignatureEx Request err ret="+ret);

		return reqasn1;
	}

    @Override
	public PKCS10Object parseRequest(String b64Request)throws PKIException {
		
		PKCS10Request p10Req = parseP10Request(b64Request);

		PKCS10Object p10Object = p10Req.getPkcs10Object();
		p10Object.setPublicKey(new BASE64Encoder().encode(p10Req.getPublicKey()));
	    
		return p10Object;
	}


	@Override
	public  String  sealEnvelope(EnvelopeObject envelopeObject) throws PKIException {
		String []b64Cert = envelopeObject.getB64Cert();
		PKI_DATA[] pkiCerts = new PKI_DATA[b64Cert.length];
		
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			for(int i = 0; i<b64Cert.length;i++)
			{
				byte[] bCert = decoder.decodeBuffer(b64Cert[i]);
				pkiCerts[i] = new PKI_DATA(bCert);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1,"decodeBuffer err");
		}
		

		PKI_DATA tobesigndata = new PKI_DATA(envelopeObject.getPlainData());
		
		byte [] signData = null;
		try {
			signData = jniInterface.pkiSealEnvelopeEx(pkiCerts, pkiCerts.length,
					envelopeObject.getSymmAlgo().getValue(),tobesigndata);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(ret,"pkiSealEnvelopeEx err ret="+ret);
		}
		
		try {
			return encoder.encode(signData).replaceAll("\\\r", "").replaceAll("\\\n", "");
		} catch (Exception e) {
			throw new PKIException(-1,"encode err");
		}
	
	}
	
	@Override
	public byte[] openEnvelope(String b64Card,ServerCertKey serverCertKey) throws PKIException{

		byte[] databuf,environdata;
		
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			databuf = decoder.decodeBuffer(serverCertKey.getB64ServerCert());
			environdata = decoder.decodeBuffer(b64Card);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1,"decodeBuffer err");
		}

		byte []outdata = null;
		try {
			outdata = jniInterface.pkiOpenEnvelope(serverCertKey.getKeyLable(), serverCertKey.getKeyPasswd(), new PKI_DATA(databuf),new PKI_DATA(environdata));

		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(ret,"pkiOpenEnvelope err ret"+ ret);
		}
		
		return outdata;
	}

	@Override
	public boolean verifySign(String b64SignCert,String data,String b64Signature) throws PKIException
	{
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		
		byte[] bCert = null;
		byte[] bSignature = null;
		try {
			bCert = decoder.decodeBuffer(b64SignCert);
			bSignature = decoder.decodeBuffer(b64Signature);
		} catch (IOException e1) {
			throw new PKIException(-1,"decodeBuffer err");
		}
		
	    PHCertificate _phCert = new PHCertificate();
	    _phCert.setbCert(bCert);
	    _phCert.parseCert();
	    
		byte []pk = _phCert.getbPublicKey();
		

		//SM2证书用SM3摘要，其他用SHA1
		 int hashAlgoValue = HashAlgo.hashAlgo.sha1.getValue();
		 if(_phCert.getCertInfo().getKeyAlgo().equals(AsymmAlgo.asymmAlgo.SM2))
		 {
			 hashAlgoValue = HashAlgo.hashAlgo.sm3.getValue();
		 } 
		 
		PKI_DATA cert = new PKI_DATA(pk);
		return jniInterface.pkiVerifySignatureEx(hashAlgoValue,_phCert.getCertInfo().getKeyAlgo().getValue(),cert,new PKI_DATA(data),new PKI_DATA(bSignature));
	}
	
	/**
	 * Unlike the string variant, the caller picks the hash, while the key algorithm still comes
	 * from the certificate.
	 */
	public boolean verifySign(String b64SignCert,byte[] data,byte[] bSignature,HashAlgo.hashAlgo hashAlgo) throws PKIException
	{
		BASE64Decoder decoder = new BASE64Decoder();
		
		byte[] bCert = null;
		try {
			bCert = decoder.decodeBuffer(b64SignCert);
		} catch (IOException e1) {
			throw new PKIException(-1,"decodeBuffer err");
		}
		
	    PHCertificate _phCert = new PHCertificate();
	    _phCert.setbCert(bCert);
	    _phCert.parseCert();

		byte []pk = _phCert.getbPublicKey();

		PKI_DATA cert = new PKI_DATA(pk);
		return jniInterface.pkiVerifySignatureEx(hashAlgo.getValue(),_phCert.getCertInfo().getKeyAlgo().getValue(),cert,new PKI_DATA(data),new PKI_DATA(bSignature));
	}

	/**
	 * Both algorithms are taken from the caller, so the certificate supplies only the public key.
	 */
	private boolean verifySign(String b64SignCert,byte[] data,byte[] bSignature,HashAlgo.hashAlgo hashAlgo,AsymmAlgo.asymmAlgo asymmAlgo) throws PKIException
	{
		BASE64Decoder decoder = new BASE64Decoder();
		
		byte[] bCert = null;
		try {
			bCert = decoder.decodeBuffer(b64SignCert);
		} catch (IOException e1) {
			throw new PKIException(-1,"decodeBuffer err");
		}
		
	    PHCertificate _phCert = new PHCertificate();
	    _phCert.setbCert(bCert);
	    _phCert.parseCert();

		byte []pk = _phCert.getbPublicKey();

		PKI_DATA cert = new PKI_DATA(pk);
		return jniInterface.pkiVerifySignatureEx(hashAlgo.getValue(),asymmAlgo.getValue(),cert,new PKI_DATA(data),new PKI_DATA(bSignature));
	}

	@Override
	public CertInfoObject parseCert(String cert) throws PKIException
	{
	   BASE64Encoder encoder = new BASE64Encoder();
	   BASE64Decoder decoder = new BASE64Decoder();
	   byte[] bCert = null;
	   try {
		   bCert = decoder.decodeBuffer(cert);
	   } catch (IOException e1) {
			throw new PKIException(-1,"decodeBuffer err");
		}
	   PHCertificate _phCert = new PHCertificate();
	   _phCert.setbCert(bCert);
	   _phCert.parseCert();
	   
	   return _phCert.getCertInfo();
	}

	@Override
	public CRLInfoObject parseCRL(String b64CRL) throws PKIException
	{
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] bCRL = null;
		try {
			bCRL = decoder.decodeBuffer(b64CRL);
		} catch (IOException e) {
			throw new PKIException(-1,"decodeBuffer err");
		}
		PHCRL _phCRL = new PHCRL();
		_phCRL.setbCRL(bCRL);//设置CRL内容
		_phCRL.parseCRL();//解析CRL

		return _phCRL.getCrlInfo();
	}
	
	@Override
	public String symmEncrypt(int algo,byte[] bkey,byte[] data) throws PKIException
	{
		new PKI_DATA();
		byte[] encrypted = null;
		try {
			encrypted = jniInterface.pkiSymmCryptData(1,algo,new PKI_DATA(bkey), new PKI_DATA(data));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(ret,"pkiSymmCryptData err ret"+ ret);
		}
		
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			return encoder.encode(encrypted).replaceAll("\\\r", "").replaceAll("\\\n", "");
		} catch (Exception e) {
			throw new PKIException(-1,"encode err");
		}

	}
	
	@Override
	public byte[] symmDecrypt(int algo,byte[] bkey,String encrypted) throws PKIException
	{
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] bEncrypted = null;
		try {
			bEncrypted = decoder.decodeBuffer(encrypted);
		} catch (IOException e) {
			throw new PKIException(-1,"decodeBuffer err");
		}

		try {
			return jniInterface.pkiSymmCryptData(0,algo,new PKI_DATA(bkey), new PKI_DATA(bEncrypted));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(ret,"pkiSymmCryptData err ret"+ ret);
		}
	}
	
	@Override
	public byte[] getSignature(ServerCertKey serverCertKey,byte[]data)throws PKIException
	{
		CertInfoObject certInfoObject = parseCert(serverCertKey.getB64ServerCert());
		byte [] signature = null;
		try {
			signature = jniInterface.pkiGetSignature(serverCertKey.getKeyLable(),serverCertKey.getKeyPasswd(),certInfoObject.getHashAlgo().getValue(),
					certInfoObject.getKeyAlgo().getValue(),new PKI_DATA(data));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1,"pkiGetSignature err");
		}
		if(ret != 0)
		{
			throw new PKIException(ret,"pkiGetSignature err ret"+ ret);
		}
		return signature;
	}
	
	@Override
	public String sealKeyObject(AsymmKeyObject asymmKeyObject) throws PKIException
	{
		
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		
		byte[] serverKey = null;
		byte[] encCert = null;
		byte[] signCert = null;
		try {
			serverKey = decoder.decodeBuffer(asymmKeyObject.getPrivateKey());
			encCert = decoder.decodeBuffer(asymmKeyObject.getEncPublicKey());
			signCert = decoder.decodeBuffer(asymmKeyObject.getSigPublicKey());
		} catch (IOException e) {
			throw new PKIException(-1,"decodeBuffer err");
		}
		byte [] cipherData = null;

		try {
			cipherData = jniInterface.sealKey(asymmKeyObject.getAsymmAlgo().getValue(),asymmKeyObject.getSymmAlgo().getValue(),asymmKeyObject.getKeyLength(), serverKey, 
					encCert, signCert);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1,"sealKey err");
		}
		
		
		return encoder.encode(cipherData).replaceAll("\\\r", "").replaceAll("\\\n", "");
	}
	
	@Override
	public String getPublicKey(boolean bRealPublicKey, int keyAlgo, String keyLable)throws PKIException
	{
		
		BASE64Encoder encoder = new BASE64Encoder();
		byte[] bRealPublic = null;
		try {
			
			if(bRealPublicKey == true){
				bRealPublic = jniInterface.pkiGetPublicKey(keyAlgo,keyLable,1);
			}
			else
			{
				bRealPublic = jniInterface.pkiGetPublicKey(keyAlgo,keyLable,0);
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(ret,"pkiGetPublicKey err ret"+ ret);
		}
		

		return encoder.encode(bRealPublic);
	}	
	
	@Override
	public  String genOCSPResponse(OCSPRequest ocspRequest,String responseStatus, 
				String certSn[],Map revokeMap,String []certChain,ServerCertKey serverCertKey) {
		OCSPResponse ocspResponse = new OCSPResponse();
		ocspResponse.setResponseStatus(responseStatus);
		ocspResponse.setCertSn(ocspRequest.getCertSn());
		ocspResponse.setCertState(certSn);
		ocspResponse.setCertId(ocspRequest.getCertId());
		ocspResponse.setVersion("0");
		ocspResponse.setRevokeMap(revokeMap);
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		try{
	
			byte[] cert = decoder.decodeBuffer(serverCertKey.getB64ServerCert());
			PHCertificate phCert = new PHCertificate();
			phCert.setbCert(cert);
			phCert.parseCert();
			Subject[] subject = phCert.getCertInfo().getSubject();
			// If the subject holds several CN entries, the last one becomes the responder name.
			for(int i=0;i<subject.length;i++){
				if(subject[i].getSubjectOid().equals(X509Name.CN.getId())){
					ocspResponse.setResponseName(subject[i].getSubjectValue());
				}
			}
		}catch(Exception e){
		}
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// Produce time and update time are the same current local time in yyyyMMddHHmmss form.
		String produceTime = simpleDateFormat.format(date);
		ocspResponse.setProduceTime(produceTime);
		ocspResponse.setUpdateTime(produceTime);
		ocspResponse.setAsymmAlgo(ocspRequest.getAsymmAlgo());
		String response=null;
		
		try {
			byte[] TBSResponse=ocspResponse.getOCSPTBSResponse();
			PKI_DATA p = new PKI_DATA(TBSResponse);
			// The TBS bytes are signed with the algorithms recorded in the server certificate, via
			// getSignature.
			byte[] signData = getSignature(serverCertKey,TBSResponse);
			ocspResponse.setSignedData(signData);
			if(certChain!=null){
				byte[][] certs = new byte[certChain.length][];
				for(int i=0;i<certs.length;i++){
					certs[i] = decoder.decodeBuffer(certChain[i]);
				}
				ocspResponse.setCerts(certs);
			}
			response = encoder.encode(ocspResponse.getOCSPResponse());
			response = response.replaceAll("\\\r","");
			response = response.replaceAll("\\\n","");
			System.out.println("response== "+response);
		}catch(Exception e){
			e.printStackTrace();
		}
		return response;
	}
	
	@Override
	public PublicKeyObject convertPubKey(AsymmAlgo.asymmAlgo keyAlgo,String publicKey) throws PKIException {
		
		PublicKeyObject publicKeyObject = new PublicKeyObject();
		publicKeyObject.setAsymmAlgo(keyAlgo);
		if(keyAlgo.equals(AsymmAlgo.asymmAlgo.RSA))
		{
			publicKeyObject = jniInterface.convertPublicKey(keyAlgo.getValue(),publicKey);
		}
		else
		{
			publicKeyObject.setPublicKeyData(publicKey);
			publicKeyObject.setPublicKeyStuct(publicKey);
		}
			
		return publicKeyObject;
	}
	
	@Override
	public String repackKeyData(AsymmKeyData asymmKeyData) throws PKIException
	{
		BASE64Encoder encoder = new BASE64Encoder();
		BASE64Decoder decoder = new BASE64Decoder();
		
		byte[] privateKey = null;
		byte[] publicKey = null;
		byte[] symmKey = null;
		
		try {
			privateKey = decoder.decodeBuffer(asymmKeyData.getEncryptEncPrivateKey());
			publicKey = decoder.decodeBuffer(asymmKeyData.getEncPublicKey());
			symmKey = decoder.decodeBuffer(asymmKeyData.getEncryptSymmKey());
		} catch (IOException e) {
			throw new PKIException(-1,"decodeBuffer err");
		}
		
		if(asymmKeyData.getAsymmAlgo().getValue() == AsymmAlgo.asymmAlgo.SM2.getValue()){
			// Mode 2 is the value this call uses to build the SM2 key object from which the client
			// public key is read.
			SM2PublicKey sm2_pub = new SM2PublicKey(publicKey,2);
			byte[] clientPublicKey = null;
			try {
				clientPublicKey = sm2_pub.getClientPublicKey();
				privateKey = util.makeEnvelopedKey(asymmKeyData.getAsymmAlgo().getValue(),asymmKeyData.getKeyLength(), 
						clientPublicKey, symmKey, privateKey);
				symmKey = null;
			} catch (Exception e) {
				e.printStackTrace();
				throw new PKIException(-1,"makeEnvelopedKey err");
			}
		}
		
		return encoder.encode(util.makeKeyObj(asymmKeyData.getAsymmAlgo().getValue(), asymmKeyData.getSymmAlgo().getValue(), 
				privateKey,symmKey)).replaceAll("\\\r", "").replaceAll("\\\n", "");
	}
	
	/**
	 * Signs raw data with the device key named by label and password and returns the native
	 * signature without the zero prefix used in certificates.
	 */
	public byte[] signData(String keyLabel, String keyPasswd,int keyAlg,int hashAlg,byte[]data)
			throws PKIException 
	{
		PKI_DATA tobesigndata = new PKI_DATA();
		try {
			return jniInterface.pkiGetSignature(keyLabel,keyPasswd,hashAlg,keyAlg,new PKI_DATA(data));
				    
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1, "pkiGetSignature err");
		}

	
	}


	/**
	 * Uses the NetCA-specific signing call only when pkiType is not 1, the case where init created
	 * a PSINetCA; with pkiType 1 it returns null without signing.
	 */
	public byte[] signDataNetCA(String keyLabel, String keyPasswd,int keyAlg,int hashAlg,byte[]data)
			throws PKIException 
	{
		PKI_DATA tobesigndata = new PKI_DATA();
		try {
			if(pkiType !=1)
				return ((PSINetCA)jniInterface).pkiGetSignatureNetca(keyLabel,keyPasswd,hashAlg,keyAlg,new PKI_DATA(data));
			else
				return null;		    
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(-1, "pkiGetSignature err");
		}
	}			
    
}
