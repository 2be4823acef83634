/*
 * Builds and parses a PKCS#10 certificate request as byte blocks, the same way
 * PHCertificateFromSubject handles certificates. To build, the caller sets pkcs10Object and
 * publicKey and calls makePKCS10Body, then sets signature and calls makeRequest. To parse, the
 * caller sets bRequest and calls parseRequest. It splits out body, algorithm and signature, then
 * parsePKCS10Body decodes version, subject and algorithm into a fresh pkcs10Object and the public
 * key into realPublic.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.exception.PKIException;

import psic.PKI_DATA;

public class PKCS10Request 
{
	/**
	 * Request主体
	 */
	private byte[] bBody;
	/**
	 * 算法相关数据,对应请求中algoInfo
	 */
	private byte[] algoInfo;
	/**
	 * Request实体
	 */
	private byte[] bRequest;
	/**
	 * 签名值数据,与算法一起对应请求
	 */
	private byte[] signature;
	/**
	 * PKCS10请求结构，对应请求主体
	 */
	private PKCS10Object pkcs10Object;
	/**
	 * 请求主题，对应请求主体
	 */
	private byte[] bSubject;
	/**
	 * 请求版本
	 */
	private byte[] bVersion;
	/**
	 * 请求公钥，对应请求主体
	 */
	private byte[] publicKey;
	/**
	 * attribute，对应请求主体
	 */
	private byte[] attribute;
	
	private byte[] realPublic;
	
	
	private void makeVersion()
	{
		ASN1Maker maker = new ASN1Maker();
		// Stores version minus one as a one-byte INTEGER (tag 2), so version 1 is written as 0.
		maker.add(new byte[]{new Integer(pkcs10Object.getVersion()-1).byteValue()});
		bVersion = maker.merge(0x02);
		maker.clear();
	}
	
	private void makeAlgo() throws PKIException
	{
		algoInfo = util.makeAlgo(pkcs10Object.getKeyAlgo(), pkcs10Object.getHashAlgo());
	}
	
	private void makeSubject() throws PKIException
	{
		bSubject = util.genSubject(pkcs10Object.getSubject());
	}
	
	/**
	 * Builds one attribute: the extensionRequest OID under tag 6 (OBJECT IDENTIFIER), paired with
	 * a SET (tag 0x11) built from a null item. The pair is wrapped in a SEQUENCE and then in
	 * context tag 0xa0.
	 */
	private void makeAttribute()
	{
		ASN1Maker maker = new ASN1Maker();
		byte []t1 = util.OID2BIN(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest);
		maker.add(t1);
		t1 = maker.merge(0x06);
		maker.clear();
		maker.add(null);
		byte[] t2 = maker.merge(0x11);
		maker.clear();
		maker.add(t1);
		maker.add(t2);
		t1 = maker.merge(0x10);
		maker.clear();
		maker.add(t1);
		attribute = maker.merge(0xa0);
	}
	
	/**
	 * pkcs10Object and publicKey must be set first. The body holds version, subject, public key
	 * and attribute in the order parsePKCS10Body reads by index.
	 */
	public void makePKCS10Body() throws PKIException 
	{
		ASN1Maker maker = new ASN1Maker();
		this.makeVersion();
		this.makeSubject();
		this.makeAttribute();
		maker.add(bVersion);
		maker.add(bSubject);
		maker.add(publicKey);
		maker.add(attribute);
		bBody = maker.merge(0x10);
		maker.clear();
	}
	
	/**
	 * Needs bBody and signature set. The algorithm block is rebuilt from pkcs10Object here, and
	 * the signature is wrapped under tag 3 (BIT STRING).
	 */
	public void makeRequest() throws PKIException
	{
		ASN1Maker maker = new ASN1Maker();
		this.makeAlgo();
		maker.add(signature);
		byte []t1 = maker.merge(3);
		maker.clear();
		maker.add(bBody);
		maker.add(algoInfo);
		maker.add(t1);
		bRequest = maker.merge(0x10);
		maker.clear();
	}
	
	private void parseVersion() throws PKIException
	{
		ASN1Name name = new ASN1Name();
		name.input(this.getbVersion());
		name.getSubStringCount();
		name.getType();
		byte[] t1;
		try {
			t1 = name.getSubString(0);
		} catch (Exception e) {
			throw new PKIException(1,"");
		}
		// Adds one back to the stored byte, so 0 reads as version 1.
		int v = ((int)t1[0])+1;
		pkcs10Object.setVersion(v);
	}
	
	private void parseSubject() throws PKIException
	{
		pkcs10Object.setSubject(util.parseSubject(this.getbSubject()));
	}
	
	/**
	 * The algorithm comes from the algorithm block outside the body, filled by parseRequest.
	 */
	private void parseAlgo() throws PKIException
	{
		AlgoInfoObject algoInfo = new AlgoInfoObject();
		algoInfo = util.parseAlgo(this.algoInfo);
		pkcs10Object.setKeyAlgo(algoInfo.getAsymmAlgo());
		pkcs10Object.setHashAlgo(algoInfo.getHashAlgo());
	}
	
	private void parsePKCS10Body() throws PKIException
	{
		ASN1Name name = new ASN1Name();
		name.input(this.getbBody());
		name.getSubStringCount();
		try {
			name.input(name.getSubString(0));
			int c = name.getSubStringCount();
			// Fewer than three body elements fails. When there is no fourth element, attribute
			// keeps whatever value it already had.
			if(c<3) throw new PKIException(1,"");
			bVersion = name.getSubObj(0);
			bSubject = name.getSubObj(1);
			publicKey = name.getSubObj(2);
			if(c>3) 
				attribute = name.getSubObj(3);
		} catch (Exception e) {
			throw new PKIException(1,"");
		}
		this.parseVersion();
		this.parseSubject();
		this.parseAlgo();
		realPublic = util.parsePublicKey(publicKey);
	}
	
	/**
	 * Creates a new pkcs10Object, so earlier values are replaced. Only a failed read of the outer
	 * block, or of the signature element, is reported directly. Other errors in the split become
	 * PKIException code 1.
	 */
	public void parseRequest() throws PKIException
	{
		pkcs10Object = new PKCS10Object();
		ASN1Name name = new ASN1Name();
		if(!name.input(this.bRequest))throw new PKIException(1,"");
		name.getSubStringCount();
		try {
			name.input(name.getSubString(0));
			name.getSubStringCount();
			bBody = name.getSubObj(0);
			algoInfo = name.getSubObj(1);
			if(!name.input(name.getSubObj(2)))throw new PKIException(1,""); 
			signature = name.getSubString(0);
		} catch (Exception e) {
			throw new PKIException(1,"");
		}
		this.parsePKCS10Body();
	}
	
	/**
	 * Reads a request file from disk and parses it, printing any exception.
	 */
	public static void main(String[] args)
	{
		PKI_DATA data = util.readFile("c:\\1.req");
		PKCS10Request request = new PKCS10Request();
		try {
			request.setbRequest(data.getValue());
			request.parseRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte[] getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

	public byte[] getbBody() {
		return bBody;
	}

	public void setbBody(byte[] bBody) {
		this.bBody = bBody;
	}

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public PKCS10Object getPkcs10Object() {
		return pkcs10Object;
	}

	public void setPkcs10Object(PKCS10Object pkcs10Object) {
		this.pkcs10Object = pkcs10Object;
	}

	public byte[] getAlgoInfo() {
		return algoInfo;
	}

	public void setAlgoInfo(byte[] algoInfo) {
		this.algoInfo = algoInfo;
	}

	public byte[] getbRequest() {
		return bRequest;
	}

	public void setbRequest(byte[] bRequest) {
		this.bRequest = bRequest;
	}

	public byte[] getbSubject() {
		return bSubject;
	}

	public void setbSubject(byte[] bSubject) {
		this.bSubject = bSubject;
	}

	public byte[] getbVersion() {
		return bVersion;
	}

	public void setbVersion(byte[] bVersion) {
		this.bVersion = bVersion;
	}

	public byte[] getAttribute() {
		return attribute;
	}

	public void setAttribute(byte[] attribute) {
		this.attribute = attribute;
	}

	public byte[] getRealPublic() {
		return realPublic;
	}

	public void setRealPublic(byte[] realPublic) {
		this.realPublic = realPublic;
	}
}
