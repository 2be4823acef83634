/*
 * Holds a response status and a list of administrators and converts them to and from DER. Encoding
 * builds a two-element SEQUENCE of the status and a SEQUENCE of each administrator's encoding. The
 * ContentInfo methods wrap that under ServiceUtils.ADMIN_RESP. getInstance reverses the bare
 * sequence, handing each part to ResponseStatus.getInstance and Administrator.getInstance.
 */
package com.zenvero.service.resp;

import com.zenvero.service.utils.ServiceUtils;
import com.zenvero.service.vo.Administrator;
import com.zenvero.service.vo.ResponseStatus;

import java.io.ByteArrayInputStream;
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

public class AdminsResp {
	private ResponseStatus responseStatus = new ResponseStatus();

	private List<Administrator> administrators = new ArrayList<Administrator>();

	public DERObject toASN1DERObject() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(this.responseStatus.toASN1DERObject());
		ASN1EncodableVector vector1 = new ASN1EncodableVector();
		// List order is kept; an empty list still yields an empty inner SEQUENCE, so the outer one
		// always has two elements.
		for (Administrator value : this.administrators) {
			vector1.add(value.toASN1DERObject());
		}
		vector.add(new DERSequence(vector1));
		return new DERSequence(vector);
	}

	public ContentInfo toASN1ContentInfoObject() {
		DERObject value = toASN1DERObject();
		return new ContentInfo(new ASN1ObjectIdentifier(
				ServiceUtils.ADMIN_RESP), value);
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

	public List<Administrator> getAdministrators() {
		return administrators;
	}

	public void setAdministrators(List<Administrator> administrators) {
		this.administrators = administrators;
	}

	/**
	 * Expects the bare toASN1DERObject form. A ContentInfo also has two elements, but its first is
	 * an OID, so the cast on the status throws ClassCastException.
	 */
	public static AdminsResp getInstance(byte[] data) throws Exception {
		AdminsResp resp = new AdminsResp();
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		ASN1InputStream aIn = new ASN1InputStream(stream);
		ASN1Sequence seq = (ASN1Sequence) aIn.readObject();
		// Empty input, where readObject gives null, or a sequence of any other size yields a
		// default response rather than an error.
		if (seq == null || seq.size() != 2) {
			return resp;
		}
		resp.setResponseStatus(ResponseStatus.getInstance(((ASN1Sequence) seq
				.getObjectAt(0)).getEncoded()));
		Enumeration enu = ((ASN1Sequence) seq.getObjectAt(1)).getObjects();
		List<Administrator> ad = new ArrayList<Administrator>();
		while (enu.hasMoreElements()) {
			Object tt = enu.nextElement();
			// Entries that are not SEQUENCEs are skipped, so the result can be shorter than the
			// encoded list.
			if (tt instanceof ASN1Sequence) {
				ad.add(Administrator.getInstance(((ASN1Sequence) tt)
						.getEncoded()));
			}
		}
		resp.setAdministrators(ad);
		return resp;
	}

}
