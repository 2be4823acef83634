/*
 * Represents a reply made of a transaction ID, a ResponseStatus and a CertKeyInfo, serialised as a
 * three-element ASN.1 SEQUENCE. toASN1ContentInfoObject places that sequence inside a ContentInfo
 * labelled with ServiceUtils.REVOKEDS_KEY_RESP, and toASN1ContentInfoDEREncoded turns the result
 * into bytes. getInstance is the reverse of toASN1DERObject only, not of the ContentInfo form. It
 * reads the elements by index and rebuilds the nested objects through their own getInstance
 * methods.
 */
package com.zenvero.service.resp;

import com.zenvero.service.utils.ServiceUtils;
import com.zenvero.service.vo.CertKeyInfo;
import com.zenvero.service.vo.ResponseStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.ContentInfo;

public class RevocerKeyResp {
	
	private String transactionID;
	
	private ResponseStatus responseStatus;
	private CertKeyInfo certKeyInfo;
	
	/**
	 * Nested objects are created empty because toASN1DERObject dereferences both; the transaction
	 * ID is left null.
	 */
	public RevocerKeyResp() {
		this.responseStatus = new ResponseStatus();
		this.certKeyInfo = new CertKeyInfo();
		
	}
	
	public DERObject toASN1DERObject() {
		// Elements are added as the ID, then the status, then the key info, the same order
		// getInstance expects at indexes 0 to 2.
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERPrintableString(this.transactionID));
		v.add(this.responseStatus.toASN1DERObject());
		v.add(this.certKeyInfo.toASN1DERObject());
		return new DERSequence(v);
	}
	
	
	/**
	 * The local variable certIssuerReq is the instance being filled. If the input is not a
	 * three-element sequence, it is returned unchanged with its constructor defaults.
	 */
	public static RevocerKeyResp getInstance(byte[] bs) throws IOException {
		RevocerKeyResp certIssuerReq = new RevocerKeyResp();
		InputStream in = new ByteArrayInputStream(bs);
        ASN1InputStream aIn = new ASN1InputStream(in);
        DERObject derObj = aIn.readObject();
        ASN1Sequence s = (ASN1Sequence)derObj;
		// A sequence of three elements whose types do not match the casts below raises
		// ClassCastException instead of returning defaults.
		if (null != s && 3 == s.size()) {
			DERPrintableString id = (DERPrintableString) s.getObjectAt(0);
			DERSequence responseStatus = (DERSequence) s.getObjectAt(1);
			DERSequence certKeyInfo = (DERSequence) s.getObjectAt(2);
			
			// Status and key info are handed over as DER bytes, so their field layout is decided
			// by ResponseStatus and CertKeyInfo.
			certIssuerReq.setResponseStatus(ResponseStatus.getInstance(responseStatus.getDEREncoded()));
			certIssuerReq.setCertKeyInfo(CertKeyInfo.getInstance(certKeyInfo.getDEREncoded()));
			certIssuerReq.setTransactionID(id.getString());
		}
		return certIssuerReq;
	}
	
	public ContentInfo toASN1ContentInfoObject() {
		// The content type comes from ServiceUtils.REVOKEDS_KEY_RESP; the content is the sequence
		// built above.
		DERObject der = this.toASN1DERObject();
		return new ContentInfo(new ASN1ObjectIdentifier(ServiceUtils.REVOKEDS_KEY_RESP), der);
	}
	
	public byte[] toASN1ContentInfoDEREncoded() {
		ContentInfo contentInfo = this.toASN1ContentInfoObject();
		return contentInfo.getDEREncoded();
	}
	
	
	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public ResponseStatus getResponseStatus() {
		return responseStatus;
	}
	public void setResponseStatus(ResponseStatus responseStatus) {
		this.responseStatus = responseStatus;
	}
	public CertKeyInfo getCertKeyInfo() {
		return certKeyInfo;
	}
	public void setCertKeyInfo(CertKeyInfo certKeyInfo) {
		this.certKeyInfo = certKeyInfo;
	}
	
}
