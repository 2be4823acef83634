/*
 * Represents a reply made of a transaction ID, a ResponseStatus and a CertKeyInfo, written as a
 * three-element ASN.1 SEQUENCE. The sequence can be placed in a ContentInfo typed
 * ServiceUtils.CERT_UPDATE_RESP and serialised to DER bytes. getInstance parses the bare sequence
 * by position, not the ContentInfo form, and rebuilds the nested status and key info with their
 * own getInstance methods.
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

public class UpdateResp {
	
private String transactionID;
	
	private ResponseStatus responseStatus;
	private CertKeyInfo certKeyInfo;
	
	/**
	 * The status and key info are preset to empty objects so encoding can call them, while the
	 * transaction ID is null until set.
	 */
	public UpdateResp() {
		this.responseStatus = new ResponseStatus();
		this.certKeyInfo = new CertKeyInfo();
		
	}
	
	public DERObject toASN1DERObject() {
		// The ID, status and key info are written at positions 0, 1 and 2, which getInstance
		// relies on.
		ASN1EncodableVector v = new ASN1EncodableVector();
		
		v.add(new DERPrintableString(this.transactionID));
		v.add(this.responseStatus.toASN1DERObject());
		v.add(this.certKeyInfo.toASN1DERObject());
		return new DERSequence(v);
	}
	
	public ContentInfo toASN1ContentInfoObject() {
		DERObject der = this.toASN1DERObject();
		return new ContentInfo(new ASN1ObjectIdentifier(ServiceUtils.CERT_UPDATE_RESP), der);
	}
	
	public byte[] toASN1ContentInfoDEREncoded() {
		ContentInfo contentInfo = this.toASN1ContentInfoObject();
		return contentInfo.getDEREncoded();
	}
	
	
	/**
	 * Bytes that are not a three-element sequence leave the constructed defaults in place.
	 * Mismatched element types throw ClassCastException.
	 */
	public static UpdateResp getInstance(byte[] bs) throws IOException {
		UpdateResp res = new UpdateResp();
		InputStream in = new ByteArrayInputStream(bs);
        ASN1InputStream aIn = new ASN1InputStream(in);
        DERObject derObj = aIn.readObject();
        ASN1Sequence s = (ASN1Sequence)derObj;
		if (null != s && 3 == s.size()) {
			DERPrintableString id = (DERPrintableString) s.getObjectAt(0);
			DERSequence responseStatus = (DERSequence) s.getObjectAt(1);
			DERSequence certKeyInfo = (DERSequence) s.getObjectAt(2);
			
			// Nested values are re-encoded and delegated, so changes to their layout belong in
			// ResponseStatus and CertKeyInfo.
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
