/*
 * Builds and parses a reply with four parts: a transaction ID, a ResponseStatus, a CertKeyInfo and
 * a list of RelatedInfos. The list is encoded as a nested SEQUENCE that forms the fourth element.
 * toASN1ContentInfoObject wraps the outer sequence in a ContentInfo typed
 * ServiceUtils.SEARCH_RESP. getInstance accepts only the bare four-element sequence and hands each
 * part to its own parser; the list is rebuilt by RelatedInfos.getInstances from the encoded inner
 * sequence.
 */
package com.zenvero.service.resp;

import com.zenvero.client.vo.RelatedInfos;
import com.zenvero.service.utils.ServiceUtils;
import com.zenvero.service.vo.CertKeyInfo;
import com.zenvero.service.vo.ResponseStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.ContentInfo;

public class SearchResp {
	
	private String transactionID;
	
	private ResponseStatus responseStatus;
	private CertKeyInfo certKeyInfo;
	
	private List<RelatedInfos> relatedInfos;
	
	/**
	 * All three object fields start non-null. The list starts empty, so a response with no related
	 * entries still encodes its fourth element.
	 */
	public SearchResp() {
		this.responseStatus = new ResponseStatus();
		this.certKeyInfo = new CertKeyInfo();
		this.relatedInfos = new ArrayList<RelatedInfos>();
	}

	public DERObject toASN1DERObject() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		
		v.add(new DERPrintableString(this.transactionID));
		v.add(this.responseStatus.toASN1DERObject());
		v.add(this.certKeyInfo.toASN1DERObject());
		
		// Each RelatedInfos entry is encoded in list order. The list is iterated directly, so it
		// must not be null. An empty list gives an empty SEQUENCE, which keeps the element count
		// at 4.
		ASN1EncodableVector asn = new ASN1EncodableVector();
		for (RelatedInfos info : relatedInfos) {
			asn.add(info.toASN1DERObject());
		}
		v.add(new DERSequence(asn));
		return new DERSequence(v);
	}
	
	public ContentInfo toASN1ContentInfoObject() {
		DERObject der = this.toASN1DERObject();
		return new ContentInfo(new ASN1ObjectIdentifier(ServiceUtils.SEARCH_RESP), der);
	}
	
	public byte[] toASN1ContentInfoDEREncoded() {
		ContentInfo contentInfo = this.toASN1ContentInfoObject();
		return contentInfo.getDEREncoded();
	}
	
	/**
	 * With any count other than 4, the fields stay at their defaults: an empty list, an empty
	 * status and key info, and a null ID.
	 */
	public static SearchResp getInstance(byte[] bs) throws IOException {
		SearchResp res = new SearchResp();
		InputStream in = new ByteArrayInputStream(bs);
        ASN1InputStream aIn = new ASN1InputStream(in);
        DERObject derObj = aIn.readObject();
        ASN1Sequence s = (ASN1Sequence)derObj;
		if (null != s && 4 == s.size()) {
			DERPrintableString id = (DERPrintableString) s.getObjectAt(0);
			DERSequence responseStatus = (DERSequence) s.getObjectAt(1);
			res.setResponseStatus(ResponseStatus.getInstance(responseStatus.getDEREncoded()));
			DERSequence certKeyInfo =  (DERSequence) s.getObjectAt(2);
			// The key info is parsed into a local variable first and is stored on the result only
			// after the related entries have been handled.
			CertKeyInfo cki = CertKeyInfo.getInstance(certKeyInfo.getDEREncoded());
			DERSequence relatedInfos = (DERSequence) s.getObjectAt(3);
			// When present, the whole inner SEQUENCE is passed to RelatedInfos.getInstances in its
			// encoded form, and that call produces the list. If it is skipped, the empty list from
			// the constructor remains.
			if (null != relatedInfos) {
				res.setRelatedInfos(RelatedInfos.getInstances(relatedInfos.getEncoded()));
			}
			res.setCertKeyInfo(cki);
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

	public List<RelatedInfos> getRelatedInfos() {
		return relatedInfos;
	}

	public void setRelatedInfos(List<RelatedInfos> relatedInfos) {
		this.relatedInfos = relatedInfos;
	}

}
