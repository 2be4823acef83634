/*
 * Implements SPKIInterface on PKICommon and PKIEquit, covering key generation, PKCS#10 request
 * building and certificate issuance. Issuance turns the request's Exts array into parallel oid,
 * value and criticality arrays through getExtss and parses the validity strings as yyyyMMddHH. It
 * loads the RSA signing key by label and getPkidllName value, and takes the issuer DN from the
 * signing certificate's subject. genDouCert calls genSingleCert twice on one parameter object and
 * swaps its extensions in between.
 */
package com.framework.core.pki;

import com.melvinix.phpkijni.AsymmKeyData;
import com.melvinix.phpkijni.AsymmKeyObject;
import com.melvinix.phpkijni.CRLInfoObject;
import com.melvinix.phpkijni.CertInfoObject;
import com.melvinix.phpkijni.Extension;
import com.melvinix.phpkijni.OCSPRequest;
import com.melvinix.phpkijni.PKCS10Object;
import com.melvinix.phpkijni.PublicKeyObject;
import com.ecopy.common.CreateCertificate;
import com.ecopy.common.PKICommon;
import com.ecopy.common.PKIEquit;
import com.framework.core.pki.algo.AsymmAlgo.asymmAlgo;
import com.framework.core.pki.ex.Exts;
import com.framework.core.pki.ex.Exts_2_5_29_17_Entity;
import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.CRLSubject;
import com.framework.core.pki.util.CertObject;
import com.framework.core.pki.util.DouP10Ext;
import com.framework.core.pki.util.EnvelopeObject;
import com.framework.core.pki.util.ExtentionObject;
import com.framework.core.pki.util.Exts2_5_29_31_crl;
import com.framework.core.pki.util.Key;
import com.framework.core.pki.util.PKiConnObj;
import com.framework.core.pki.util.RequestData;
import com.framework.core.pki.util.RequestDataModel;
import com.framework.core.pki.util.ServerCertKey;
import com.framework.core.pki.util.ServerKey;
import com.framework.core.pki.util.SignP10Ext;
import com.framework.core.pki.util.Subject;

import java.io.IOException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class SUNPKIInterface implements SPKIInterface{
	 /**
	  * Static, so all instances share these codecs. The sun.misc encoder breaks long output into
	  * 76-character lines, so the Base64 key strings set in genKeyPair can contain line breaks.
	  */
	 public static BASE64Encoder jdk_encoder64=new BASE64Encoder();
	 public static BASE64Decoder jdk_decoder64=new BASE64Decoder();
	PKICommon comm = new PKICommon();
	PKIEquit pki = new PKIEquit();	//与CreateCertificate的区别是：PKIEquit需要支持转换为java的X509Certificate
	@Override
	public void init(String configPath) throws PKIException {
		
	}

	@Override
	public void init(PKiConnObj connInfo) throws PKIException {
		
	}

	@Override
	public CertInfoObject parseCert(String b64Cert) throws PKIException {
		return null;
	}

	@Override
	public CRLInfoObject parseCRL(String b64Crl) throws PKIException {
		return null;
	}

	@Override
	public PKCS10Object parseRequest(String b64Request) throws PKIException {
		return null;
	}

	@Override
	public String[] parseChain(String b64Chain) throws PKIException {
		return null;
	}

	@Override
	public boolean verifySign(String b64Cert, String b64Sign, String b64Data)
			throws PKIException {
		return false;
	}

	@Override
	public String sealKeyObject(AsymmKeyObject asymmKeyObject)
			throws PKIException {
		return null;
	}

	@Override
	public String repackKeyData(AsymmKeyData asymmKeyData)
			throws PKIException {
		return null;
	}

	/**
	 * Only RSA produces keys: the pair comes from PKICommon.getKeys, and both the getEncoded bytes
	 * and their Base64 text are stored on the Key. Any other algorithm only prints a message and
	 * returns a Key with none of these four fields set, so callers must check for missing key
	 * material rather than expect an exception. A null algo throws NullPointerException at the
	 * comparison.
	 */
	@Override
	public Key genKeyPair(int keyLength, asymmAlgo algo) {
		Key k=new Key();
		if(asymmAlgo.RSA.getValue()==algo.getValue()){
			//创建 rsa key
			KeyPair kp=comm.getKeys("RSA", keyLength);
			byte []prik = kp.getPrivate().getEncoded();
			byte []pubk = kp.getPublic().getEncoded();
			k.setPrivateKey(prik);
			k.setPublicKey(pubk);
			k.setBase64PrivateKey(jdk_encoder64.encode(prik));
			k.setBase64PublicKey(jdk_encoder64.encode(pubk));
		}else{
			System.out.println("--不支持的算法--"+algo.getValue());
		}
		return k;
	}

	@Override
	public PublicKeyObject convertPubKey(asymmAlgo algo, String value)
			throws PKIException {
		return null;
	}

	@Override
	public String getPublicKey(boolean purpose, int keyIndex, String keyLabel)
			throws PKIException {
		return null;
	}

	/**
	 * Flattens the extensions into three arrays of equal length, where index i describes exes[i];
	 * a null or empty input leaves all three arrays null. Extended key usage and subject
	 * alternative name entries are only printed, so their oid and value slots stay null and their
	 * flag stays false. CRL distribution points, key usage and any other OID fill all three slots.
	 */
	private Extvalues getExtss(Exts[] exes ){
		String[] oid = null;
		String[] value = null; 
		boolean[] isCritical = null;
		Extvalues ext=new Extvalues();
		if(exes!=null&&exes.length!=0){
			oid = new String[exes.length];
			value = new String[exes.length]; 
			isCritical = new boolean[exes.length];
			for(int i=0;i<exes.length;i++){
				    // getExtOid must be non-null for every entry, since equals is called on it. An
				    // extended key usage entry must also be an Exts_2_5_29_17_Entity, or the cast
				    // below throws ClassCastException.
				    if(exes[i].getExtOid().equals(Extension.ExtendedKeyUsage)){ //扩展密钥
				    	 //增值扩展信息对象		
				    	 Exts_2_5_29_17_Entity exts_2_5_29_35_Entity = (Exts_2_5_29_17_Entity)exes[i];
				    	   System.out.println("=="+"扩展密钥OID"+"=="+exts_2_5_29_35_Entity.getExtOid());
				         //获取参数对象...
			    	  	 Exts[] exitTempValues = exts_2_5_29_35_Entity.getExts();
			    	  	 for(Exts ex : exitTempValues){
			    	  		 System.out.println("=="+"扩展密钥值"+"getExtOid"+"=="+ex.getExtOid());
			    	  	 }
				    }else if(exes[i].getExtOid().equals(Extension.SubjectAlternativeName)){ //主题备用名称
				    	 //增值扩展信息对象		
				    	 Exts_2_5_29_17_Entity exts_2_5_29_17_Entity = (Exts_2_5_29_17_Entity)exes[i];
				    	   System.out.println("=="+"主题备用名称OID"+"=="+exts_2_5_29_17_Entity.getExtOid());
				         //获取参数对象...
				    	  	 Exts[] exitTempValues = exts_2_5_29_17_Entity.getExts();
				    	  	 for(Exts ex : exitTempValues){
				    	  		 System.out.println("=="+"主题备用名称值"+"getExtOid"+"=="+ex.getExtOid());
				    	  		 System.out.println("=="+"主题备用名称值"+"getExtValue"+"=="+ex.getExtValue());
				    	  		 System.out.println("=="+"主题备用名称值"+"getSubjectCoding"+"=="+ex.getSubjectCoding());
				    	  	 }
				    }else if(exes[i].getExtOid().equals(Extension.CRLDistributionPoints)){ //CRL列表
				    	// A CRL distribution point entry must be an Exts2_5_29_31_crl instance.
				    	// Its slot value is built from getValues, not from getExtValue.
				    	Exts2_5_29_31_crl exit = (Exts2_5_29_31_crl)exes[i];
				    	System.out.println("=="+"CRL列表OID"+"=="+exit.getExtOid());
				    	 String[] exitTempValues = exit.getValues();
				    	 String getExtValue = null;
				    	 // Joins the values with ||, so {"a","b"} becomes "a||b". An empty values
				    	 // array leaves the slot value null.
				    	 for(int ii=0 ;ii<exitTempValues.length;ii++){
				    		 System.out.println("=="+"CRL列表值value"+"=="+exitTempValues[ii]);
				    		 if(getExtValue!=null){//多个值之间用||分隔
				    			 getExtValue+="||"+exitTempValues[ii];//拼接！
				    		 }else{
				    			 getExtValue = exitTempValues[ii];
				    		 }
				    	 }
				    	 oid[i] = exes[i].getExtOid();
						 value[i] = getExtValue;
						 exes[i].getCritical();
						 // Only the is_critical constant marks the extension critical; any other
						 // value, null included, gives false.
						 if(exes[i].getCritical()==ExtentionObject.critical.is_critical){
							 isCritical[i] = true;
						 }else{
							 isCritical[i] = false;
						 }
				    }else if(exes[i].getExtOid().equals(Extension.KeyUsage)){ //密钥用法
				    	oid[i] = exes[i].getExtOid();
						value[i] = exes[i].getExtValue();
						 System.out.println("==密钥用法oid[i]=="+oid[i]);
						 System.out.println("==密钥用法value[i]=="+value[i]);
						 exes[i].getCritical();
						 if(exes[i].getCritical()==ExtentionObject.critical.is_critical){
							 isCritical[i] = true;
						 }else{
							 isCritical[i] = false;
						 }
				    }else{
				    	 oid[i] = exes[i].getExtOid();
						 value[i] = exes[i].getExtValue();
						 System.out.println("==自定义oid[i]=="+oid[i]);
						 System.out.println("==自定义value[i]=="+value[i]);
						 exes[i].getCritical();
						 if(exes[i].getCritical()==ExtentionObject.critical.is_critical){
							 isCritical[i] = true;
						 }else{
							 isCritical[i] = false;
						 }
				    }
			   }
		}
		ext.setIst(isCritical);
		ext.setOid(oid);
		ext.setValue(value);
		return ext;
	}
	
	/**
	 * Issues a CA certificate signed by the key named by signCert and returns the Base64 result as
	 * the signing certificate of a new CertObject; no encryption certificate is set. A null or
	 * empty getExts gives null extension arrays.
	 */
	@Override
	public CertObject genCACert(SignP10Ext param, ServerCertKey signCert)
			throws PKIException {
		String[] oid = null;
		String[] value = null; 
		boolean[] isCritical = null; 
		Exts[] exts = param.getExts(); 
		Extvalues extvalues = getExtss(exts);
		oid = extvalues.getOid();
		value = extvalues.getValue();
		isCritical = extvalues.getIst();
		//签发CA证书
		SimpleDateFormat temp = null;
		String sigCACert = null;
		Date beforeDate=null;
		Date afterDate=null;
		// Validity strings are read as yyyyMMddHH in the default time zone, so minutes and seconds
		// are zero. On ParseException issuance stops.
		temp = new SimpleDateFormat("yyyyMMddHH");
		try {
			beforeDate = temp.parse(param.getAvailabilityTime());
			afterDate = temp.parse(param.getExpiryTime());
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		String subjectp10 = param.getB64P10Request();
		//生成证书
		String keyId = signCert.getKeyLable();
		String pkiPath = signCert.getPkidllName();
		PrivateKey privateKey = PKIEquit.genRSAPrivateKey(keyId,pkiPath);
		String b64ServerCert = signCert.getB64ServerCert();
		String issuerDN=null;
		try {
			// The issuer DN is the subject of the signing certificate. On IOException issuance
			// stops.
			issuerDN = pki.getX509Certificate(comm.jdk_base64decoder.decodeBuffer(b64ServerCert)).getSubjectDN().toString();
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		sigCACert = comm.createCACert(subjectp10, param.getSignCertSn(), issuerDN,afterDate , beforeDate, privateKey, oid, isCritical, value);
		CertObject co=new CertObject();
		co.setB64SignCert(sigCACert);
		return co;
	}

	/**
	 * 生成签名申请
	 * @param data
	 * @return PKCS10claim
	 */
	private String genCertRequest(RequestDataModel data){
		//生成SubjectDN
		String inputDN=null;
		String algo=null;
		// Only RSA sets a signature algorithm. For any other key algorithm, algo is passed to
		// createBase64PKCS10 as null.
		if(asymmAlgo.RSA.getValue()==data.getKeyAlgo().getValue()){
			algo="SHA1WithRSA";
		}
		 // The DN comes from getSubjectto first. Only when that is null are the Subject entries
		 // joined as name=value pairs with commas, so CN=user and O=Org give "CN=user,O=Org".
		 inputDN=data.getSubjectto();
		 if (inputDN==null&&data.getSubject()!=null ){
			 Subject[] sub =data.getSubject();
			 for(Subject subject : sub){
				 if(inputDN==null){
					 inputDN=subject.getSubjectName()+"="+subject.getSubjectValue();
				 }else{
					 inputDN += ","+subject.getSubjectName()+"="+subject.getSubjectValue();
				 }
			 }
		 }
		String p10=data.getRequestP10();
		// A supplied PKCS#10 request overrides both sources: the subject PKICommon extracts from
		// it replaces inputDN.
		if(p10!=null){
			inputDN=comm.analysisP10Subject(p10);
		}
		// Unlike the public overload, the keys come from the key material carried in data rather
		// than from a key label.
		PrivateKey privateKey = new PKIEquit().genRSAPrivateKey(data.getPrivKey());
		PublicKey  publicKey = PKIEquit.genRSAPublicKey(data.getPubKey());
		return comm.createBase64PKCS10(inputDN, algo , publicKey , privateKey);
	}
	/**
	 * Joins every Subject as name=value with commas, loads both keys by key label and
	 * getPkidllName value, and returns a Base64 PKCS#10 request. getSubject must be non-null,
	 * since the loop dereferences it, and an empty array leaves inputDN null.
	 */
	@Override
	public String genCertRequest(RequestData param) {
		//生成SubjectDN
		Subject[] sub =param.getSubject();
		String inputDN=null;
		String algo=null;
		 for(Subject subject : sub){
			 if(inputDN==null){
				 inputDN=subject.getSubjectName()+"="+subject.getSubjectValue();
			 }else{
				 inputDN += ","+subject.getSubjectName()+"="+subject.getSubjectValue();
			 }
		 }
		 PrivateKey privateKey = PKIEquit.genRSAPrivateKey(param.getKeyLable(),param.getPkidllName());
		 PublicKey  publicKey = PKIEquit.genRSAPublicKey(param.getKeyLable(), param.getPkidllName());
		 if(asymmAlgo.RSA.getValue()==param.getKeyAlgo().getValue()){
			 algo="SHA1WithRSA";
		}
		return comm.createBase64PKCS10(inputDN, algo , publicKey , privateKey);
	}

	/**
	 * Issues a signing certificate and, when getEnCertSn is non-null, an encryption certificate,
	 * both through genSingleCert with the same signCert. The order matters: param's extensions are
	 * replaced with getEnExts after the first call. So the signing certificate gets getExts, the
	 * encryption certificate gets getEnExts, and param keeps the encryption extensions afterwards.
	 * Apart from the extensions, both calls read the same request, getSignCertSn value and
	 * validity strings from param.
	 */
	@Override
	public CertObject genDouCert(DouP10Ext param, ServerCertKey signCert)
			throws PKIException {
		CreateCertificate cc=new CreateCertificate();
		try {
			jdk_decoder64.decodeBuffer(signCert.getB64ServerCert());
		} catch (IOException e) {
			e.printStackTrace();
		}
		Exts[] exts = param.getExts(); 
		if(exts==null){
			exts=new Exts[0];
		}
		 String[] oid = new String[exts.length];//扩展密钥OID
		 String[] value= new String[exts.length];//扩展密钥value
		 for(int i=0 ;i<exts.length;i++){
			 oid[i] = exts[i].getExtOid();
			 value[i] = exts[i].getExtValue();
		 }
		 
		//签发签名证书
		String b64SignCert = genSingleCert(param, signCert);
		param.setExts(param.getEnExts());
		CertObject co=new CertObject();
		co.setB64SignCert(b64SignCert);
		if(param.getEnCertSn()!=null){
			//签发加密证书
			co.setB64EncCert(genSingleCert(param, signCert));
		}
		return co;
	}

	/**
	 * Unlike genCACert, no issuer certificate is read; only the key named by signKey is loaded
	 * before PKICommon.createRootCACert builds the certificate. Extensions and validity are
	 * prepared as in genCACert, and the Base64 text is returned directly rather than in a
	 * CertObject.
	 */
	@Override
	public String genRootCert(SignP10Ext param, ServerKey signKey)
			throws PKIException {
		String[] oid = null;
		String[] value = null; 
		boolean[] isCritical = null; 
		Exts[] exts = param.getExts(); 
		Extvalues extvalues = getExtss(exts);
		oid = extvalues.getOid();
		value = extvalues.getValue();
		isCritical = extvalues.getIst();
		SimpleDateFormat temp = null;
		Date beforeDate=null;
		Date afterDate=null;
		temp = new SimpleDateFormat("yyyyMMddHH");
		try {
			beforeDate = temp.parse(param.getAvailabilityTime());
			afterDate = temp.parse(param.getExpiryTime());
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		String keyId = signKey.getKeyLable();
		String pkiPath = signKey.getPkidllName();
		PrivateKey privateKey = PKIEquit.genRSAPrivateKey(keyId,pkiPath);
		return comm.createRootCACert(param.getB64P10Request(), param.getSignCertSn(), afterDate , beforeDate, privateKey, oid, isCritical, value);
	}

	/**
	 * Issues one certificate from param's request with whatever extensions param holds at the time
	 * of the call. It is signed by signCert's key and names signCert's subject as issuer.
	 */
	private String genSingleCert(SignP10Ext param, ServerCertKey signCert)
			throws PKIException {
		String[] oid = null;
		String[] value = null; 
		boolean[] isCritical = null; 
		Exts[] exts = param.getExts(); 
		Extvalues extvalues = getExtss(exts);
		oid = extvalues.getOid();
		value = extvalues.getValue();
		isCritical = extvalues.getIst();	
		SimpleDateFormat temp = null;
		Date beforeDate=null;
		Date afterDate=null;
		temp = new SimpleDateFormat("yyyyMMddHH");
		try {
			// beforeDate is parsed from the expiry time and afterDate from the availability time.
			// The call below passes afterDate first, so createCert receives the availability time
			// and then the expiry time.
			beforeDate = temp.parse(param.getExpiryTime());
			afterDate = temp.parse(param.getAvailabilityTime());
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		String subjectp10 = param.getB64P10Request();
		//生成证书
		String keyId = signCert.getKeyLable();
		String pkiPath = signCert.getPkidllName();
		PrivateKey privateKey = PKIEquit.genRSAPrivateKey(keyId,pkiPath);
		String b64ServerCert = signCert.getB64ServerCert();
		String issuerDN;
		try {
			// On IOException issuance stops.
			issuerDN = pki.getX509Certificate(comm.jdk_base64decoder.decodeBuffer(b64ServerCert)).getSubjectDN().toString();
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		
		return comm.createCert(subjectp10, param.getSignCertSn(), issuerDN, afterDate, beforeDate, privateKey, oid, isCritical, value);
	}

	@Override
	public String sealEnvelope(EnvelopeObject envelope) throws PKIException {
		return null;
	}

	@Override
	public byte[] openEnvelope(String envelopeValue, ServerCertKey serverCert)
			throws PKIException {
		return null;
	}

	@Override
	public String symmEncrypt(int algoId, byte[] key, byte[] data) {
		return null;
	}

	@Override
	public byte[] symmDecrypt(int algoId, byte[] key, String data) {
		return null;
	}

	@Override
	public byte[] getSignature(ServerCertKey signCert, byte[] data)
			throws PKIException {
		return null;
	}

	@Override
	public byte[] signCRL(CRLSubject param, ServerCertKey signCert)
			throws PKIException {
		return null;
	}

	@Override
	public String genOCSPResponse(OCSPRequest request, String userCert,
			String ocspSign, Map oidValues, String[] signChain,
			ServerCertKey signCert) {
		return null;
	}

	@Override
	public void release() {
		
	}

}
