/*
 * Builds and parses an X.509-style certificate as DER-like byte blocks using ASN1Maker, ASN1Name
 * and util helpers. To build, the caller sets certInfo and bPublicKey, calls makeCertBody, sets
 * signature, then calls makeCert. Each private make step fills one byte field from certInfo. To
 * parse, the caller sets bCert and calls parseCert. It splits out the body, algorithm block and
 * signature, then parseCertBody splits the body into the same fields and decodes them back into a
 * fresh certInfo.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.exception.PKIException;

public class PHCertificateFromSubject 
{
	/**
	 * version号，对应证书中的bVersion
	 */
	private byte[] bVersion;
	/**
	 * 证书主体，对应证书中的bBody
	 */
	private byte[] bBody;
	/**
	 * 颁发者主题，对应证书中的bIssueSubject
	 */
	private byte[] bIssueSubject;
	/**
	 * 证书主题，对应证书中bSubject
	 */
	private byte[] bSubject;
	/**
	 * 有效期，对应证书中bValid
	 */
	private byte[] bValid;
	/**
	 * 证书序列号，对应证书中bCertSn
	 */
	private byte[] bCertSn;
	/**
	 * 公钥，对应证书中bPublicKey
	 */
	private byte[] bPublicKey;
	/**
	 * 签名值数据,与算法一起对应证书
	 */
	private byte[] signature;
	/**
	 * 算法相关数据,对应证书中algoInfo
	 */
	private byte[] algoInfo;
	/**
	 * 扩展域
	 */
	private byte[] extionsion;
	/**
	 * 证书结构,包括所有内容，用于证书构造和证书解析转到结构模式
	 */
	private CertInfoObject certInfo;
	/**
	 * 证书数据
	 */
	private byte[] bCert;
	/**
	 * 公钥数据
	 */
	private byte[] realPublic;
	
	/**
	 * The version follows from the extensions: certInfo holding a non-empty extension array
	 * becomes version 3, otherwise version 1. The chosen value is written back into certInfo.
	 */
	private void makeVersion()
	{
		ASN1Maker maker = new ASN1Maker();
		if(certInfo.getExts()!=null&&certInfo.getExts().length!=0)certInfo.setVersion(3);
		else certInfo.setVersion(1);
		// The stored value is version minus one in a single byte (3 becomes 2, 1 becomes 0) under
		// tag 2, the ASN.1 INTEGER tag. It is then wrapped again under the context tag 0xa0.
		maker.add(new byte[] {new Integer(certInfo.getVersion()-1).byteValue()});
		byte []t1 = maker.merge(2);
		maker.clear();
		maker.add(t1);
		bVersion = maker.merge(0xa0);
	}
	
	private void makeCertSn()
	{
		ASN1Maker maker = new ASN1Maker();
		maker.add(util.genCertSN(certInfo.getCertSn()));
		bCertSn = maker.merge(2);
		maker.clear();
	}
	
	private void makeAlgo() throws PKIException
	{
		algoInfo = util.makeAlgo(certInfo.getKeyAlgo(), certInfo.getHashAlgo());
	}
	
	private void makeIssueSubject() throws PKIException
	{
		bIssueSubject = util.genSubject(certInfo.getIssueSubject()); 
	}
	
	/**
	 * Start time goes in first and end time second. parseValid reads index 0 as start and index 1
	 * as end, so this order must be kept.
	 */
	private void makeCertValid() throws PKIException
	{
		byte [] t1 = util.makeTime(certInfo.getStartTime());
		byte [] t2 = util.makeTime(certInfo.getEndTime());
		ASN1Maker maker = new ASN1Maker();
		maker.add(t1);
		maker.add(t2);
		bValid = maker.merge(16);
		maker.clear();
	}
	
	private void makeSubject() throws PKIException
	{
		bSubject = util.genSubject(certInfo.getSubject());
	}
	
	private void makeExtension() throws PKIException
	{
		extionsion = util.makeExtension(certInfo.getExts()); 
	}
	
	/**
	 * certInfo must be set first. bPublicKey is never built here and must come from setbPublicKey.
	 * Any field still null is left out of the body, which would shift the element positions that
	 * parseCertBody expects.
	 */
	public void makeCertBody() throws PKIException
	{
		this.makeVersion();
		this.makeCertSn();
		this.makeAlgo();
		this.makeIssueSubject();
		this.makeCertValid();
		this.makeSubject();
		this.makeExtension();
		
		// The element order (version, serial, algorithm, issuer, validity, subject, public key,
		// extensions) is the order parseCertBody reads by index 0 to 7.
		ASN1Maker maker = new ASN1Maker();
		if(bVersion!=null)maker.add(bVersion);
		if(bCertSn!=null)maker.add(bCertSn);
		if(algoInfo!=null)maker.add(algoInfo);
		if(bIssueSubject!=null)maker.add(bIssueSubject);
		if(bValid!=null)maker.add(bValid);
		if(bSubject!=null)maker.add(bSubject);
		if(bPublicKey!=null)maker.add(bPublicKey);
		if(extionsion!=null)maker.add(extionsion);
		bBody = maker.merge(0x10);
	}
	
	/**
	 * Needs makeCertBody to have run, for bBody and algoInfo, and signature to have been set. The
	 * algorithm block appears both inside the body and again after it.
	 */
	public void makeCert()
	{
		ASN1Maker maker = new ASN1Maker();
		maker.add(signature);
		// The signature bytes are wrapped under tag 3, the ASN.1 BIT STRING tag, before joining
		// the body and algorithm block.
		byte []t1 = maker.merge(3);
		maker.clear();
		maker.add(bBody);
		maker.add(algoInfo);
		maker.add(t1);
		bCert = maker.merge(0x10);
		maker.clear();
	}
	
	private void parseVersion() throws PKIException
	{
		ASN1Name name = new ASN1Name();
		// The block must be one element tagged 0xa0 holding one INTEGER. Any other shape is
		// rejected with PKIException code 1.
		if(!name.input(this.getbVersion())) throw new PKIException(1,"");
		if(name.getSubStringCount()!=1) throw new PKIException(1,"");
		if(name.getType()!=0xa0) throw new PKIException(1,"");
		try{
			if(!name.input(name.getSubString(0))) throw new PKIException(1,"");
			if(name.getSubStringCount()!=1) throw new PKIException(1,"");
			if(name.getType()!=2)throw new PKIException(1,"");
			// Adds back the one subtracted in makeVersion, so a stored byte 2 gives version 3.
			int v = ((int)name.getSubString(0)[0])+1;
			certInfo.setVersion(v);
		}catch(Exception e){throw new PKIException(1,"");}
	}
	
	private void parseCertSn() throws PKIException
	{
		ASN1Name name = new ASN1Name();
		if(!name.input(this.getbCertSn()))throw new PKIException(1,"");
		if(name.getSubStringCount()!=1) throw new PKIException(1,"");
		if(name.getType()!=2) throw new PKIException(1,"");
		try{
			byte [] t1 = name.getSubString(0);
			// The raw INTEGER content bytes are turned into the string form kept in certInfo by
			// util.bytes2string.
			certInfo.setCertSn(util.bytes2string(t1));
		}catch(Exception e){throw new PKIException(1,"");}
	}
	
	private void parseAlgo() throws PKIException
	{
		AlgoInfoObject algo = new AlgoInfoObject();
		algo = util.parseAlgo(algoInfo);
		certInfo.setKeyAlgo(algo.getAsymmAlgo());
		certInfo.setHashAlgo(algo.getHashAlgo());
	}
	
	private void parseIssueSubject() throws PKIException
	{
		certInfo.setIssueSubject(util.parseSubjectFrom(this.getbIssueSubject()));
	}
	
	private void parseValid() throws PKIException
	{
		ASN1Name name = new ASN1Name();
		// The validity block must hold one element that itself holds exactly two times. Anything
		// else, including any exception in decoding, ends as PKIException code 1.
		if(!name.input(this.getbValid()))throw new PKIException(1,"");
		if(name.getSubStringCount()!=1) throw new PKIException(1,"");
		try{
			byte [] t1 = name.getSubString(0);
			System.out.println(t1.length);
			System.out.println(this.getbValid().length);
			if(!name.input(t1))throw new PKIException(1,"");
			if(name.getSubStringCount()!=2) throw new PKIException(1,"");
			certInfo.setStartTime(util.parseTime(name.getSubObj(0)));
			certInfo.setEndTime(util.parseTime(name.getSubObj(1)));
		}catch(Exception e){e.printStackTrace();throw new PKIException(1,"");}
	}
	
	private void parseSubject() throws PKIException
	{
		certInfo.setSubject(util.parseSubjectFrom(this.getbSubject()));
	}
	
	/**
	 * At least seven body elements are required. An eighth becomes the extensions, otherwise
	 * extionsion is cleared to null. The extensions are kept only as raw bytes and are not decoded
	 * into certInfo.
	 */
	private void parseCertBody() throws PKIException
	{
		ASN1Name name = new ASN1Name();
		if(!name.input(this.getbBody()))throw new PKIException(1,"");
		if(name.getSubStringCount()!=1) throw new PKIException(1,"");
		try
		{
			name.input(name.getSubString(0));
			int c = name.getSubStringCount();
			if(c<7) throw new PKIException(1,"");
			bVersion = name.getSubObj(0);
			bCertSn = name.getSubObj(1);
			algoInfo = name.getSubObj(2);
			bIssueSubject = name.getSubObj(3);
			bValid = name.getSubObj(4);
			bSubject = name.getSubObj(5);
			bPublicKey = name.getSubObj(6);
			if(c>7) extionsion = name.getSubObj(7);
			else extionsion = null;
		}catch(Exception e){throw new PKIException(1,"");}
		
		// Each parse step reads a field filled just above, so they must run after the split.
		// realPublic comes from decoding bPublicKey with util.parsePublicKey.
		this.parseVersion();
		this.parseCertSn();
		this.parseAlgo();
		this.parseIssueSubject();
		this.parseValid();
		this.parseSubject();
		
		realPublic = util.parsePublicKey(bPublicKey);
	}
	
	/**
	 * Replaces certInfo with a new object, so values from an earlier build are lost. bCert must be
	 * set first, and the outer block must hold exactly one element, with the count put in the
	 * error text.
	 */
	public void parseCert() throws PKIException
	{
		certInfo = new CertInfoObject();
		ASN1Name name = new ASN1Name();
		if(!name.input(bCert))throw new PKIException(1,"");
		int count = name.getSubStringCount();
		if( count!= 1) throw new PKIException(1,"count =" + count);
		try{
			name.input(name.getSubString(0));
			name.getSubStringCount();
			bBody = name.getSubObj(0);
			algoInfo = name.getSubObj(1);
			// The third element is opened once more, and its content is taken as the signature
			// bytes.
			if(!name.input(name.getSubObj(2)))throw new PKIException(1,"");
			signature = name.getSubString(0);
		}catch(Exception e){throw new PKIException(1,"");}
		this.parseCertBody();	
	}

	public byte[] getbVersion() {
		return bVersion;
	}

	public void setbVersion(byte[] bVersion) {
		this.bVersion = bVersion;
	}

	public byte[] getbBody() {
		return bBody;
	}

	public void setbBody(byte[] bBody) {
		this.bBody = bBody;
	}

	public byte[] getbIssueSubject() {
		return bIssueSubject;
	}

	public void setbIssueSubject(byte[] bIssueSubject) {
		this.bIssueSubject = bIssueSubject;
	}

	public byte[] getbSubject() {
		return bSubject;
	}

	public void setbSubject(byte[] bSubject) {
		this.bSubject = bSubject;
	}

	public byte[] getbValid() {
		return bValid;
	}

	public void setbValid(byte[] bValid) {
		this.bValid = bValid;
	}

	public byte[] getbCertSn() {
		return bCertSn;
	}

	public void setbCertSn(byte[] bCertSn) {
		this.bCertSn = bCertSn;
	}

	public byte[] getbPublicKey() {
		return bPublicKey;
	}

	public void setbPublicKey(byte[] bPublicKey) {
		this.bPublicKey = bPublicKey;
	}

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public byte[] getAlgoInfo() {
		return algoInfo;
	}

	public void setAlgoInfo(byte[] algoInfo) {
		this.algoInfo = algoInfo;
	}

	public byte[] getExtionsion() {
		return extionsion;
	}

	public void setExtionsion(byte[] extionsion) {
		this.extionsion = extionsion;
	}

	public CertInfoObject getCertInfo() {
		return certInfo;
	}

	public void setCertInfo(CertInfoObject certInfo) {
		this.certInfo = certInfo;
	}

	public byte[] getbCert() {
		return bCert;
	}

	public void setbCert(byte[] bCert) {
		this.bCert = bCert;
	}

	public byte[] getRealPublic() {
		return realPublic;
	}

	public void setRealPublic(byte[] realPublic) {
		this.realPublic = realPublic;
	}
	
}
