/*
 * Builds and reads a signed certificate search request made of a transaction ID and a system code.
 * toASN1DERObject writes both as untagged PrintableStrings in fixed order. toASN1ContentInfoObject
 * signs that encoding and wraps the sequence and signature under ServiceUtils.CERT_SEARCH.
 * getInstance stores the operation bytes and signature from a received pair, then fills the two
 * fields by position.
 */
package com.zenvero.client.req;

import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.utils.ServiceUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.ContentInfo;

/**
 * 查询证书请求
 * 
 * <pre>
 * CertSearchReq ::= SEQUENCE {
 * 	transactionID        PrintableString,
 * 	systemCode           PrintableString
 * }
 * </pre>
 * 
 * 
 */
public class CertSearchReq {

	/**
	 * Mandatory in the encoding: both strings are always written, transactionID first.
	 */
	private String transactionID;
	private String systemCode;
	private byte[] operData; // ASN.1 DER编码后的operData
	private byte[] signData;

	// 封装SEQUENCE
	public DERObject toASN1DERObject() {
		// The encoding is positional, with no tags. Example: "T9" and "S" give SEQUENCE {
		// PrintableString "T9", PrintableString "S" }, and the reader depends on that order.
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERPrintableString(this.transactionID));
		v.add(new DERPrintableString(this.systemCode));

		return new DERSequence(v);
	}

	/**
	 * Signs the encoded sequence with a new PKIServiceImpl and returns ContentInfo { CERT_SEARCH
	 * OID, SEQUENCE { operation sequence, signature BIT STRING } }. IOException is rethrown as
	 * IllegalStateException.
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
			throw new IllegalStateException(e);
		}
		return new ContentInfo(new ASN1ObjectIdentifier(
				ServiceUtils.CERT_SEARCH), new DERSequence(contentInfoV));
	}

	public byte[] toASN1ContentInfoDEREncoded() {
		return toASN1ContentInfoObject().getDEREncoded();
	}

	/**
	 * data must be the DER of the two-element (operation sequence, signature BIT STRING) pair.
	 * Other shapes throw at the casts or index lookups.
	 */
	public static CertSearchReq getInstance(byte[] data) throws IOException {
		CertSearchReq certSearchReq = new CertSearchReq();
		ByteArrayInputStream bIS = new ByteArrayInputStream(data);
		ASN1InputStream aIS = new ASN1InputStream(bIS);
		ASN1Sequence seq = (ASN1Sequence) aIS.readObject();

		// set operData
		ASN1Encodable e = (ASN1Encodable) seq.getObjectAt(0);
		byte[] operData = e.getDERObject().getDEREncoded();
		certSearchReq.setOperData(operData);

		// set signData
		DERBitString signData = (DERBitString) seq.getObjectAt(1)
				.getDERObject();
		certSearchReq.setSignData(signData.getBytes());

		ByteArrayInputStream bIS1 = new ByteArrayInputStream(operData);
		ASN1InputStream aIS1 = new ASN1InputStream(bIS1);
		ASN1Sequence seq1 = (ASN1Sequence) aIS1.readObject();
		// The fields are filled only when the operation sequence has exactly two elements.
		// Otherwise they stay null, although operData and signData are already set.
		if (seq1 != null && seq1.size() == 2) {
			// Both elements are cast to PrintableString, so any other element type throws
			// ClassCastException.
			DERPrintableString transactionID = (DERPrintableString) seq1.getObjectAt(0);
			DERPrintableString systemCode = (DERPrintableString) seq1.getObjectAt(1);
			certSearchReq.setTransactionID(transactionID.toString());
			certSearchReq.setSystemCode(systemCode.getString());
		}

		return certSearchReq;
	}
	
	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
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
