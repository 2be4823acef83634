/*
 * Builds and reads a signed area query. toASN1DERObject writes a mandatory system code followed by
 * the area ID, name and code under tags 1 to 3 when they are set. toASN1ContentInfoObject signs
 * that encoding and wraps the sequence and signature in a ContentInfo labelled
 * ServiceUtils.AREAS_REQ. getInstance takes the signed pair and stores the operation bytes and
 * signature. It then walks the operation sequence to restore the fields, leaving absent ones null.
 */
package com.zenvero.client.req;

import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.utils.ServiceUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.ContentInfo;

/**
 * 区域信息请求数据对象
 * 
 * <pre>
 * AreasReq ::= SEQUENCE {
 * 	systemCode      PrintableString,
 * 	areaID          [1] INTEGER OPTIONAL,
 * 	areaName        [2] UTF8String OPTIONAL,
 * 	areaCode        [3] UTF8String OPTIONAL
 * }
 * </pre>
 * 
 * 
 */
public class AreasReq {

	/**
	 * Like areaName and areaCode, this is optional: a null value produces no tagged element and
	 * reads back as null.
	 */
	private Integer areaID;
	private String areaName;
	private String areaCode;
	private String systemCode;
	private byte[] operData; // ASN.1 DER编码后的operData
	private byte[] signData;

	// 封装SEQUENCE
	public DERObject toASN1DERObject() {

		// Example: systemCode "S", areaID 7 and areaCode "A1" encode as SEQUENCE { "S", [1]
		// INTEGER 7, [3] UTF8String "A1" }. Decoding that sets areaID and areaCode, while areaName
		// stays null.
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERPrintableString(this.systemCode));

		if (this.areaID != null) {
			// Tags start at 1 here, so a [0] element is never written, and getInstance ignores one
			// if it is present.
			v.add(new DERTaggedObject(1, new DERInteger(this.areaID)));
		}
		if (this.areaName != null) {
			v.add(new DERTaggedObject(2, new DERUTF8String(this.areaName)));
		}
		if (this.areaCode != null) {
			v.add(new DERTaggedObject(3, new DERUTF8String(this.areaCode)));
		}
		return new DERSequence(v);
	}

	/**
	 * Signs the DER bytes of the operation sequence with a new PKIServiceImpl. It then pairs the
	 * sequence with the signature as a BIT STRING under the AREAS_REQ identifier.
	 */
	public ContentInfo toASN1ContentInfoObject() {
		DERObject seq = this.toASN1DERObject();
		ASN1EncodableVector contentInfoV = new ASN1EncodableVector();

		contentInfoV.add(seq);
		try {
			byte[] data = seq.getEncoded();
			PKIServiceImpl service = new PKIServiceImpl();
			byte[] sign = service.signedData(data);
			DERBitString signDER = new DERBitString(sign);
			contentInfoV.add(signDER);
		} catch (IOException e) {
			// Encoding or signing failures surface as IllegalStateException wrapping the
			// IOException.
			throw new IllegalStateException(e);
		}
		return new ContentInfo(new ASN1ObjectIdentifier(
				ServiceUtils.AREAS_REQ), new DERSequence(contentInfoV));
	}

	public byte[] toASN1ContentInfoDEREncoded() {
		return toASN1ContentInfoObject().getDEREncoded();
	}

	/**
	 * Expects the DER of the inner (operation sequence, signature BIT STRING) pair. A wrong
	 * element type or a missing second element throws before any field is set.
	 */
	public static AreasReq getInstance(byte[] data) throws IOException {
		AreasReq areasReq = new AreasReq();
		ByteArrayInputStream bIS = new ByteArrayInputStream(data);
		ASN1InputStream aIS = new ASN1InputStream(bIS);
		ASN1Sequence seq = (ASN1Sequence) aIS.readObject();

		// set operData
		ASN1Encodable e = (ASN1Encodable) seq.getObjectAt(0);
		byte[] operData = e.getDERObject().getDEREncoded();
		areasReq.setOperData(operData);

		// set signData
		DERBitString signData = (DERBitString) seq.getObjectAt(1)
				.getDERObject();
		areasReq.setSignData(signData.getBytes());

		ByteArrayInputStream bIS1 = new ByteArrayInputStream(operData);
		ASN1InputStream aIS1 = new ASN1InputStream(bIS1);
		ASN1Sequence seq1 = (ASN1Sequence) aIS1.readObject();
		// If readObject returns null, only operData and signData are set and every parsed field
		// stays null.
		if (seq1 != null) {
			Enumeration<ASN1Encodable> enumeration = seq1.getObjects();

			while (enumeration.hasMoreElements()) {
				Object tmp = enumeration.nextElement();
				// Fields are chosen by ASN.1 type and tag number, not by position. Unknown tags
				// and other element types are skipped, and a duplicate tag keeps the last value.
				if (tmp instanceof DERPrintableString) {
					// set systemCode
					DERPrintableString systemCode = (DERPrintableString) tmp;
					areasReq.setSystemCode(systemCode.getString());
				} else if (tmp instanceof DERTaggedObject) {
					DERTaggedObject taggedObject = (DERTaggedObject) tmp;
					int index = taggedObject.getTagNo();
					DERObject obj = taggedObject.getObject();
					if (index == 1) {
						// set areaID
						int areaID = ((DERInteger) obj).getValue().intValue();
						areasReq.setAreaID(areaID);
					}
					if (index == 2) {
						// set areaName
						String areaName = ((DERUTF8String) obj).getString();
						areasReq.setAreaName(areaName);
					}
					// Tags [2] and [3] both carry a UTF8String, so only the tag number separates
					// areaName from areaCode.
					if (index == 3) {
						// set areaCode
						String areaCode = ((DERUTF8String) obj).getString();
						areasReq.setAreaCode(areaCode);
					}
				}
			}
		}
		return areasReq;

	}

	public Integer getAreaID() {
		return areaID;
	}

	public void setAreaID(Integer areaID) {
		this.areaID = areaID;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public byte[] getOperData() {
		return operData;
	}

	public void setOperData(byte[] operData) {
		this.operData = operData;
	}

	public byte[] getSignData() {
		return signData;
	}

	public void setSignData(byte[] signData) {
		this.signData = signData;
	}

}
