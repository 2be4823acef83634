/*
 * Pairs a response status with a list of CRL records and moves them between objects and DER.
 * Encoding gives SEQUENCE { status, SEQUENCE OF crl info }, wrapped in a ContentInfo typed
 * ServiceUtils.CRL_RESP. getInstance parses the bare two-element form, handing the parts to
 * ResponseStatus.getInstance and CrlInfo.getInstance.
 */
package com.zenvero.service.resp;

import com.zenvero.service.utils.ServiceUtils;
import com.zenvero.service.vo.CrlInfo;
import com.zenvero.service.vo.ResponseStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.ContentInfo;

public class CRLSearchResp {
	private ResponseStatus responseStatus = new ResponseStatus();

	private List<CrlInfo> crlInfos = new ArrayList<CrlInfo>();

	public DERObject toASN1DERObject() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(this.responseStatus.toASN1DERObject());
		ASN1EncodableVector vector1 = new ASN1EncodableVector();
		// Records are written in list order; an empty list still gives an empty inner SEQUENCE.
		for (CrlInfo value : this.crlInfos) {
			vector1.add(value.toASN1DERObject());
		}
		vector.add(new DERSequence(vector1));
		return new DERSequence(vector);
	}

	/**
	 * Takes the toASN1DERObject form. A ContentInfo encoding has two elements too, but its OID
	 * first element fails the DERSequence cast.
	 */
	public static CRLSearchResp getInstance(byte[] encoding)
			throws IOException, ParseException {
		CRLSearchResp resp = new CRLSearchResp();
		ByteArrayInputStream stream = new ByteArrayInputStream(encoding);
		ASN1InputStream aIn = new ASN1InputStream(stream);
		ASN1Sequence seq = (ASN1Sequence) aIn.readObject();
		// Null from an empty stream, or a wrong element count, returns a default response instead
		// of throwing.
		if (seq == null || seq.size() != 2) {
			return resp;
		}

		// These casts demand DERSequence specifically; any other ASN1Sequence subclass throws
		// ClassCastException.
		DERSequence statusSeq = (DERSequence) seq.getObjectAt(0);

		DERSequence listSeq = (DERSequence) seq.getObjectAt(1);

		resp.setResponseStatus(ResponseStatus.getInstance(statusSeq.getDEREncoded()));
		List<CrlInfo> list = new ArrayList<CrlInfo>();
		Enumeration en = listSeq.getObjects();
		while (en.hasMoreElements()) {
			// Every list element must be a DERSequence. Unlike AdminsResp.getInstance, nothing is
			// skipped, and one bad element aborts the whole parse.
			list.add(CrlInfo.getInstance(((DERSequence) en.nextElement())
					.getDEREncoded()));
		}
		resp.setCrlInfos(list);
		return resp;
	}

	public ContentInfo toASN1ContentInfoObject() {
		DERObject value = toASN1DERObject();
		return new ContentInfo(new ASN1ObjectIdentifier(ServiceUtils.CRL_RESP),
				value);
	}

	public byte[] toASN1ContentInfoDEREncoded() {
		return toASN1ContentInfoObject().getDEREncoded();
	}

	public ResponseStatus getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(ResponseStatus responseStatus) {
		this.responseStatus = responseStatus;
	}

	public List<CrlInfo> getCrlInfos() {
		return crlInfos;
	}

	public void setCrlInfos(List<CrlInfo> crlInfos) {
		this.crlInfos = crlInfos;
	}

}
