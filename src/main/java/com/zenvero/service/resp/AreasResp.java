/*
 * Carries a response status and a list of areas, with DER encoding and decoding in both
 * directions. toASN1DERObject emits SEQUENCE { status, SEQUENCE OF area }, and the ContentInfo
 * methods tag that with ServiceUtils.AREAS_RESP. getInstance parses the bare two-element form back
 * through ResponseStatus.getInstance and Area.getInstances.
 */
package com.zenvero.service.resp;

import com.zenvero.service.utils.ServiceUtils;
import com.zenvero.service.vo.Area;
import com.zenvero.service.vo.ResponseStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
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

public class AreasResp {
	private ResponseStatus responseStatus = new ResponseStatus();

	private List<Area> areas = new ArrayList<Area>();

	public DERObject toASN1DERObject() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(this.responseStatus.toASN1DERObject());
		ASN1EncodableVector vector1 = new ASN1EncodableVector();
		// Areas are encoded in list order; with no areas the inner SEQUENCE is empty but still
		// present.
		for (Area value : this.areas) {
			vector1.add(value.toASN1DERObject());
		}
		vector.add(new DERSequence(vector1));
		return new DERSequence(vector);
	}

	public ContentInfo toASN1ContentInfoObject() {
		DERObject value = toASN1DERObject();
		return new ContentInfo(
				new ASN1ObjectIdentifier(ServiceUtils.AREAS_RESP), value);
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

	public List<Area> getAreas() {
		return areas;
	}

	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}

	/**
	 * Reads the output of toASN1DERObject, not the ContentInfo encoding, whose first element is an
	 * OID and would fail the cast on the status.
	 */
	public static AreasResp getInstance(byte[] data) throws IOException {
		AreasResp resp = new AreasResp();
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		ASN1InputStream aIn = new ASN1InputStream(stream);
		ASN1Sequence seq = (ASN1Sequence) aIn.readObject();
		// Empty input, or a top-level sequence without exactly two elements, returns a default
		// response.
		if (seq == null || seq.size() != 2) {
			return resp;
		}
		resp.setResponseStatus(ResponseStatus.getInstance(((ASN1Sequence) seq
				.getObjectAt(0)).getEncoded()));
		Enumeration enu = ((ASN1Sequence) seq.getObjectAt(1)).getObjects();
		List<Area> ad = new ArrayList<Area>();
		while (enu.hasMoreElements()) {
			Object tt = enu.nextElement();
			// Non-SEQUENCE entries are dropped without error.
			if (tt instanceof ASN1Sequence) {
				ad.add(Area.getInstances(((ASN1Sequence) tt).getEncoded()));
			}
		}
		resp.setAreas(ad);
		return resp;
	}
}
