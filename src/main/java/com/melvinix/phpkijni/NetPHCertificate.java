/*
 * Holds one certificate as separately encoded parts and converts between those parts, a
 * CertInfoObject and the whole encoding. To build, the caller sets certInfo, bPublicKey and any
 * extension. makeCertBody fills the other parts from certInfo through util and merges them under
 * tag 16 into bBody. makeCert then merges bBody, algoInfo and the signature into bCert. To read,
 * the caller sets bCert and calls parseCert, which splits bCert apart, and parseCertBody decodes
 * each part into a fresh CertInfoObject.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.exception.PKIException;

public class NetPHCertificate
{

	private byte[] bVersion;

	private byte[] bCertSn;

	private byte[] bIssueSubject;

	private byte[] bSubject;

	private byte[] bValid;

	private byte[] bPublicKey;

	private byte[] extionsion;

	private byte[] algoInfo;

	private byte[] bBody;

	private byte[] signature;

	private byte[] bCert;

	private CertInfoObject certInfo;

	private byte[] realPublic;

	private void makeVersion()
	{
		ASN1Maker maker = new ASN1Maker();

		// A version block is written only when the extension holds at least 10 bytes. It then sets
		// certInfo to version 3 and stores 3 - 1 = 2 as one byte tagged 2 inside tag 160.
		// Otherwise bVersion keeps whatever it held before.
		if ((extionsion == null) || (extionsion.length == 0) || 
				(extionsion.length < 10)) {
			return;
		}
		int version = 3;
		certInfo.setVersion(version);
		byte[] data = null;
		maker.add(new byte[] { new Integer(certInfo.getVersion() - 1)
				.byteValue() });

		data = maker.merge(2);

		maker.clear();
		maker.add(data);
		bVersion = maker.merge(160);
	}

	private void makeCertSn()
	{
		ASN1Maker maker = new ASN1Maker();
		byte[] data = util.genCertSN(certInfo.getCertSn());

		maker.add(data);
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

	private void makeCertValid() throws PKIException
	{
		byte[] startTime = util.makeTime(certInfo.getStartTime());
		byte[] endTime = util.makeTime(certInfo.getEndTime());

		ASN1Maker maker = new ASN1Maker();
		// The start time must come before the end time, because parseValid reads the first element
		// as the start and the second as the end.
		maker.add(startTime);
		maker.add(endTime);
		bValid = maker.merge(16);
		maker.clear();
	}

	private void makeSubject() throws PKIException
	{
		bSubject = util.genSubject(certInfo.getSubject());
	}

	private void makeExtension() throws PKIException
	{
	}

	public void makeCertBody() throws PKIException
	{
		// Every step reads certInfo, so setCertInfo must be called first. The public key is not
		// built here and must come from setbPublicKey.
		makeVersion();
		makeCertSn();
		makeAlgo();
		makeIssueSubject();
		makeCertValid();
		makeSubject();
		makeExtension();

		ASN1Maker maker = new ASN1Maker();
		// Null parts are skipped, and the rest are added in the order that parseCertBody expects.
		// With no version and no extension the body has 6 parts; with both it has 8.
		if (bVersion != null) {
			maker.add(bVersion);
		}
		if (bCertSn != null) {
			maker.add(bCertSn);
		}
		if (algoInfo != null) {
			maker.add(algoInfo);
		}
		if (bIssueSubject != null) {
			maker.add(bIssueSubject);
		}
		if (bValid != null) {
			maker.add(bValid);
		}
		if (bSubject != null) {
			maker.add(bSubject);
		}
		if (bPublicKey != null) {
			maker.add(bPublicKey);
		}
		if (extionsion != null) {
			maker.add(extionsion);
		}

		bBody = maker.merge(16);
	}

	public void makeCert()
	{
		ASN1Maker maker = new ASN1Maker();
		// makeCertBody must have run and the signature must be set before this call. algoInfo
		// appears both inside the body and after it, and parseCert reads it from the second
		// position.
		maker.add(signature);

		byte[] tmp = maker.merge(3);
		maker.clear();

		maker.add(bBody);
		maker.add(algoInfo);
		maker.add(tmp);
		bCert = maker.merge(16);
		maker.clear();
	}

	private void parseVersion() throws PKIException
	{
		ASN1Name name = new ASN1Name();
		if (!name.input(getbVersion())) {
			throw new PKIException(1, "");
		}
		if (name.getSubStringCount() != 1)
			throw new PKIException(1, "");
		if (name.getType() != 160) {
			throw new PKIException(1, "");
		}
		try {
			if (!name.input(name.getSubString(0)))
				throw new PKIException(1, "");
			if (name.getSubStringCount() != 1)
				throw new PKIException(1, "");
			if (name.getType() != 2) {
				throw new PKIException(1, "");
			}
			// The first content byte holds the stored version, so a stored 2 reads back as version
			// 3.
			int version = name.getSubString(0)[0];

			version++;
			certInfo.setVersion(version);
		} catch (Exception e) {
			throw new PKIException(1, "");
		}
	}

	private void parseCertSn()
			throws PKIException
	{
		ASN1Name name = new ASN1Name();
		if (!name.input(getbCertSn())) {
			throw new PKIException(1, "");
		}
		if (name.getSubStringCount() != 1)
			throw new PKIException(1, "");
		if (name.getType() != 2)
			throw new PKIException(1, "");
		try
		{
			byte[] data = name.getSubString(0);
			certInfo.setCertSn(util.bytes2string(data));
		}
		catch (Exception e) 
		{
			throw new PKIException(1, "");
		}
	}

	private void parseAlgo()
			throws PKIException
	{
		AlgoInfoObject algo = new AlgoInfoObject();
		algo = util.parseAlgo(algoInfo);
		certInfo.setKeyAlgo(algo.getAsymmAlgo());
		certInfo.setHashAlgo(algo.getHashAlgo());
	}

	private void parseIssueSubject() throws PKIException
	{
		certInfo.setIssueSubject(util.parseSubject(getbIssueSubject()));
	}

	private void parseValid()
			throws PKIException
	{
		ASN1Name name = new ASN1Name();
		if (!name.input(getbValid())) {
			throw new PKIException(1, "");
		}
		if (name.getSubStringCount() != 1) {
			throw new PKIException(1, "");
		}
		try {
			// The first input yields the single validity element. Feeding its content back in must
			// give exactly the start and end times.
			byte[] subData = name.getSubString(0);
			System.out.println(subData.length);
			System.out.println(getbValid().length);
			if (!name.input(subData))
				throw new PKIException(1, "");
			if (name.getSubStringCount() != 2) {
				throw new PKIException(1, "");
			}
			certInfo.setStartTime(util.parseTime(name.getSubObj(0)));
			certInfo.setEndTime(util.parseTime(name.getSubObj(1)));
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKIException(1, "");
		}
	}

	private void parseSubject()
			throws PKIException
	{
		certInfo.setSubject(util.parseSubject(getbSubject()));
	}

	private void parseCertBody() throws PKIException
	{
		ASN1Name name = new ASN1Name();
		if (!name.input(getbBody())) {
			throw new PKIException(1, "");
		}
		if (name.getSubStringCount() != 1)
			throw new PKIException(1, "");
		int count;
		try {
			name.input(name.getSubString(0));
			count = name.getSubStringCount();
			// Version and extension are reset first, so values from an earlier parse or build do
			// not survive when this body lacks them.
			this.bVersion = null;
			this.extionsion = null;
			// Six parts mean there is no version, so every index shifts down by one. Seven or more
			// parts mean index 0 is the version and index 7, if present, is the extension. Parts
			// beyond index 7 are ignored, and fewer than six are rejected.
			if (count == 6) {
				this.bCertSn = name.getSubObj(0);
				this.algoInfo = name.getSubObj(1);
				this.bIssueSubject = name.getSubObj(2);
				this.bValid = name.getSubObj(3);
				this.bSubject = name.getSubObj(4);
				this.bPublicKey = name.getSubObj(5);
			}
			else if (count >= 7) {
				this.bVersion = name.getSubObj(0);

				this.bCertSn = name.getSubObj(1);
				this.algoInfo = name.getSubObj(2);
				this.bIssueSubject = name.getSubObj(3);
				this.bValid = name.getSubObj(4);
				this.bSubject = name.getSubObj(5);
				this.bPublicKey = name.getSubObj(6);
				if (count > 7) {
					this.extionsion = name.getSubObj(7);
				}
			}
			else {
				throw new PKIException(1, "");
			}
		} catch (Exception e) {
			throw new PKIException(1, "");
		}

		if (count != 6) {
			parseVersion();
		}

		parseCertSn();

		parseAlgo();

		parseIssueSubject();

		parseValid();

		parseSubject();

		// The raw key stays in bPublicKey, and the value decoded by util.parsePublicKey goes to
		// realPublic. The extension is kept raw and is not decoded.
		realPublic = util.parsePublicKey(this.bPublicKey);
	}

	public void parseCert() throws PKIException
	{
		// A new CertInfoObject replaces any earlier one, so values set through setCertInfo are
		// lost when parsing.
		certInfo = new CertInfoObject();
		ASN1Name name = new ASN1Name();
		if (!name.input(bCert)) {
			throw new PKIException(1, "");
		}
		int count = name.getSubStringCount();
		if (count != 1)
			throw new PKIException(1, "count =" + count);
		try {
			name.input(name.getSubString(0));
			count = name.getSubStringCount();
			// Body, algorithm and signature must sit at positions 0, 1 and 2. The signature
			// element is opened and only its content is kept, which undoes the tag 3 merge in
			// makeCert.
			this.bBody = name.getSubObj(0);

			this.algoInfo = name.getSubObj(1);
			byte[] sign = name.getSubObj(2);
			if (!name.input(sign))
				throw new PKIException(1, "");
			this.signature = name.getSubString(0);
		} catch (Exception e) {
			throw new PKIException(1, "");
		}

		parseCertBody();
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

	/**
	 * Returns the internal array itself, as the other byte getters do, so changes made by the
	 * caller affect this object.
	 */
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
