/*
 * Carries a transaction ID, a ResponseStatus and a CertKeyInfo, and moves them between Java fields
 * and ASN.1. Encoding produces a SEQUENCE of those three values in that order. That SEQUENCE can
 * then be wrapped in a ContentInfo whose content type is ServiceUtils.REGISTER_RESP and encoded to
 * DER bytes. getInstance decodes only the inner sequence, by index, and delegates the two nested
 * structures to their own getInstance methods.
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

public class RegisterResp {
	
	private String transactionID;
	
	private ResponseStatus responseStatus;
	private CertKeyInfo certKeyInfo;
	
	/**
	 * Fills the nested parts with empty objects so that encoding can call toASN1DERObject on them.
	 * The transaction ID starts null.
	 */
	public RegisterResp() {
		this.responseStatus = new ResponseStatus();
		this.certKeyInfo = new CertKeyInfo();
		
	}
	
	public DERObject toASN1DERObject() {
		// The positions here are the contract with getInstance: the printable-string ID goes at 0,
		// the status at 1 and the key info at 2.
		ASN1EncodableVector v = new ASN1EncodableVector();
		
		v.add(new DERPrintableString(this.transactionID));
		v.add(this.responseStatus.toASN1DERObject());
		v.add(this.certKeyInfo.toASN1DERObject());
		return new DERSequence(v);
	}
	
	/**
	 * Pairs the registration identifier from ServiceUtils with the sequence, so a reader can tell
	 * the kind of message from the ContentInfo type.
	 */
	public ContentInfo toASN1ContentInfoObject() {
		DERObject der = this.toASN1DERObject();
		return new ContentInfo(new ASN1ObjectIdentifier(ServiceUtils.REGISTER_RESP), der);
	}
	
	public byte[] toASN1ContentInfoDEREncoded() {
		ContentInfo contentInfo = this.toASN1ContentInfoObject();
		return contentInfo.getDEREncoded();
	}
	
	/**
	 * Input must be the raw three-element sequence, not the ContentInfo bytes, which form a
	 * two-element sequence and would leave every field at its default.
	 */
	public static RegisterResp getInstance(byte[] bs) throws IOException {
		RegisterResp res = new RegisterResp();
		InputStream in = new ByteArrayInputStream(bs);
        ASN1InputStream aIn = new ASN1InputStream(in);
        DERObject derObj = aIn.readObject();
        ASN1Sequence s = (ASN1Sequence)derObj;
		// If the count is not exactly 3, the fields are left unset. The casts assume a
		// PrintableString followed by two SEQUENCEs and throw ClassCastException otherwise.
		if (null != s && 3 == s.size()) {
			DERPrintableString id = (DERPrintableString) s.getObjectAt(0);
			DERSequence responseStatus = (DERSequence) s.getObjectAt(1);
			DERSequence certKeyInfo = (DERSequence) s.getObjectAt(2);
			
			// The nested values are re-encoded to DER so that each value class parses its own
			// bytes independently.
			res.setResponseStatus(ResponseStatus.getInstance(responseStatus.getDEREncoded()));
			res.setCertKeyInfo(CertKeyInfo.getInstance(certKeyInfo.getDEREncoded()));
			res.setTransactionID(id.getString());
		}
		return res;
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
