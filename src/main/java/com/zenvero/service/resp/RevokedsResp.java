/*
 * Holds only a transaction ID and a ResponseStatus, encoded as a two-element ASN.1 SEQUENCE. The
 * sequence can be wrapped in a ContentInfo typed ServiceUtils.REVOKEDS_RESP and DER-encoded.
 * getInstance rebuilds the object from the bare sequence, reading the ID at index 0 and the status
 * at index 1.
 */
package com.zenvero.service.resp;

import com.zenvero.service.utils.ServiceUtils;
import com.zenvero.service.vo.ResponseStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.ContentInfo;

public class RevokedsResp {
	
	private String transactionID;
	
	private ResponseStatus responseStatus;
	

	
	/**
	 * Only the status needs an empty default, since toASN1DERObject calls into it; the transaction
	 * ID remains null.
	 */
	public RevokedsResp() {
		this.responseStatus = new ResponseStatus();
		
	}

	
	public DERObject toASN1DERObject() {
		// The two positions, ID first and status second, must stay in step with getInstance.
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERPrintableString(this.transactionID));
		v.add(this.responseStatus.toASN1DERObject());
		return new DERSequence(v);
	}
	
	
	/**
	 * Reads one ASN.1 object and requires exactly two elements; otherwise it returns the
	 * constructed default. Because a ContentInfo also has two elements, passing those bytes
	 * reaches the casts and fails at index 0, which holds an object identifier rather than a
	 * PrintableString.
	 */
	public static RevokedsResp getInstance(byte[] bs) throws IOException, ParseException {
		RevokedsResp req = new RevokedsResp();
		InputStream in = new ByteArrayInputStream(bs);
        ASN1InputStream aIn = new ASN1InputStream(in);
        DERObject derObj = aIn.readObject();
        ASN1Sequence s = (ASN1Sequence)derObj;
		if (null != s && 2 == s.size()) {
			DERPrintableString id = (DERPrintableString) s.getObjectAt(0);
			DERSequence responseStatus = (DERSequence) s.getObjectAt(1);
			
			// The status is re-encoded and decoded by ResponseStatus itself.
			req.setResponseStatus(ResponseStatus.getInstance(responseStatus.getDEREncoded()));
			req.setTransactionID(id.getString());
		}
		return req;
	}
	
	public ContentInfo toASN1ContentInfoObject() {
		// The wrapper's content type is ServiceUtils.REVOKEDS_RESP and its content is the
		// two-element sequence.
		DERObject der = this.toASN1DERObject();
		return new ContentInfo(new ASN1ObjectIdentifier(ServiceUtils.REVOKEDS_RESP), der);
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
	
	
	
	
}
