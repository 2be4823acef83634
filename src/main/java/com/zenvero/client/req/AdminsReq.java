/*
 * Builds and reads a signed administrator request. toASN1DERObject encodes the system code plus an
 * optional tagged admin ID and name as a DER SEQUENCE. toASN1ContentInfoObject signs those bytes
 * with PKIServiceImpl and wraps the sequence and signature in a ContentInfo labelled
 * ServiceUtils.ADMIN_REQ. getInstance works the other way: it takes the signed pair and keeps the
 * raw operation bytes and signature. It then parses those bytes back into the fields.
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
 * 管理员请求
 * 
 * <pre>
 * AdminsReq ::= SEQUENCE {
 * 	systemCode      PrintableString,
 * 	adminID         [0] INTEGER OPTIONAL,
 * 	adminName       [1] UTF8String OPTIONAL
 * }
 * </pre>
 * 
 * 
 */
public class AdminsReq {

	/**
	 * Optional. When null, the [0] element is left out of the encoding, and getInstance leaves it
	 * null if the tag is absent.
	 */
	private Integer adminID;
	private String adminName;
	private String systemCode;
	/**
	 * When filled by getInstance, it holds the re-encoded first element of the received pair, and
	 * that same array is parsed into the fields.
	 */
	private byte[] operData; // ASN.1 DER编码后的operData
	/**
	 * Raw signature bytes, taken from the BIT STRING content by DERBitString.getBytes.
	 */
	private byte[] signData;

	// 封装SEQUENCE
	public DERObject toASN1DERObject() {

		// The mandatory PrintableString goes first, then tags in ascending order. Example:
		// systemCode "S" with adminID 5 and no name encodes as SEQUENCE { "S", [0] INTEGER 5 }.
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERPrintableString(this.systemCode));

		if (this.adminID != null) {
			// This DERTaggedObject constructor tags explicitly, so the INTEGER keeps its own tag
			// inside [0]. getInstance relies on this when it casts getObject() to DERInteger.
			v.add(new DERTaggedObject(0, new DERInteger(this.adminID)));
		}
		if (this.adminName != null) {
			v.add(new DERTaggedObject(1, new DERUTF8String(this.adminName)));
		}
		return new DERSequence(v);
	}

	/**
	 * Produces ContentInfo { ADMIN_REQ OID, SEQUENCE { operation sequence, BIT STRING of the
	 * signature over its encoding } }, using a new PKIServiceImpl per call.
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
			// An IOException from encoding or signing is rethrown unchecked, so no partial
			// ContentInfo is returned.
			throw new IllegalStateException(e);
		}
		return new ContentInfo(new ASN1ObjectIdentifier(
				ServiceUtils.ADMIN_REQ), new DERSequence(contentInfoV));
	}

	public byte[] toASN1ContentInfoDEREncoded() {
		return toASN1ContentInfoObject().getDEREncoded();
	}

	/**
	 * data must be the DER of the inner two-element sequence (operation data, signature BIT
	 * STRING), not the whole ContentInfo. Other layouts throw at the casts or at getObjectAt(1).
	 */
	public static AdminsReq getInstance(byte[] data) throws IOException {
		AdminsReq adminReq = new AdminsReq();
		ByteArrayInputStream bIS = new ByteArrayInputStream(data);
		ASN1InputStream aIS = new ASN1InputStream(bIS);
		ASN1Sequence seq = (ASN1Sequence) aIS.readObject();

		// set operData
		ASN1Encodable e = (ASN1Encodable) seq.getObjectAt(0);
		byte[] operData = e.getDERObject().getDEREncoded();
		adminReq.setOperData(operData);
		// set signData
		DERBitString signData = (DERBitString) seq.getObjectAt(1)
				.getDERObject();
		adminReq.setSignData(signData.getBytes());

		// The stored bytes are parsed a second time, so the fields come from exactly what is kept
		// in operData.
		ByteArrayInputStream bIS1 = new ByteArrayInputStream(operData);
		ASN1InputStream aIS1 = new ASN1InputStream(bIS1);
		ASN1Sequence seq1 = (ASN1Sequence) aIS1.readObject();
		Enumeration<ASN1Encodable> enumeration = seq1.getObjects();

		while (enumeration.hasMoreElements()) {
			Object tmp = enumeration.nextElement();
			// Elements are matched by type, not position. Anything that is neither a
			// PrintableString nor a tagged object is skipped, and a repeated tag overwrites the
			// earlier value.
			if (tmp instanceof DERPrintableString) {
				// set systemCode
				DERPrintableString systemCode = (DERPrintableString) tmp;
				adminReq.setSystemCode(systemCode.getString());
			} else if (tmp instanceof DERTaggedObject) {
				DERTaggedObject taggedObject = (DERTaggedObject) tmp;
				int index = taggedObject.getTagNo();
				DERObject obj = taggedObject.getObject();
				if (index == 0) {
					// set adminID
					int adminID = ((DERInteger) obj).getValue().intValue();
					adminReq.setAdminID(adminID);
				}
				// Tags other than 0 and 1 fall through both checks and are ignored.
				if (index == 1) {
					// set adminName
					String adminName = ((DERUTF8String) obj).getString();
					adminReq.setAdminName(adminName);
				}
			}
		}

		return adminReq;
	}

	public Integer getAdminID() {
		return adminID;
	}

	public void setAdminID(int adminID) {
		this.adminID = adminID;
	}

	public String getAdminName() {
		return adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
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
