/*
 * Builds and reads a signed registration request in which every member is optional and explicitly
 * tagged 0 to 5. Nested user and operator data are encoded and parsed by UserInfo and
 * OperatorInfo. toASN1ContentInfoObject signs the operation sequence and wraps it with the
 * signature under ServiceUtils.REGISTER_REQ, and toASN1ContentInfoDEREncoded turns that into
 * bytes. getInstance takes the signed pair, keeps the raw operation bytes and signature, and
 * rebuilds the fields from the tagged elements.
 */
package com.zenvero.client.req;

import com.zenvero.client.vo.OperatorInfo;
import com.zenvero.client.vo.UserInfo;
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
import org.bouncycastle.asn1.cms.ContentInfo;

/**
 * 注册请求
 * 
 * <pre>
 * RegisterReq ::= SEQUENCE {
 * 	transactionID      [0] PrintableString OPTIONAL,
 * 	symmAlgo           [1] INTEGER OPTIONAL,
 * 	userInfo           [2] UserInfo OPTIONAL,
 * 	templateID         [3] INTEGER OPTIONAL,
 * 	operatorInfo       [4] OperatorInfo OPTIONAL,
 * 	systemCode         [5] PrintableString OPTIONAL
 * }
 * </pre>
 * 
 * 
 */
public class RegisterReq {

	/**
	 * Each member field is optional. A null value omits its tag when encoding and stays null after
	 * decoding if the tag is absent.
	 */
	private String transactionID;
	private Integer symmAlgo;
	private Integer templateID;
	private UserInfo userInfo;
	private OperatorInfo operatorInfo;
	private String systemCode;

	private byte[] operData; // ASN.1 DER编码后的operData
	private byte[] signData;

	// 封装SEQUENCE
	public DERObject toASN1DERObject() {
		// Members are written in ascending tag order, and an object with every field null encodes
		// as an empty SEQUENCE. Example: transactionID "T1" and templateID 3 give SEQUENCE { [0]
		// PrintableString "T1", [3] INTEGER 3 }.
		ASN1EncodableVector v = new ASN1EncodableVector();

		if (this.transactionID != null) {
			v.add(new DERTaggedObject(0, new DERPrintableString(transactionID)));
		}
		if (this.symmAlgo != null) {
			v.add(new DERTaggedObject(1, new DERInteger(symmAlgo)));
		}
		if (this.userInfo != null) {
			// The nested value comes from UserInfo.toASN1DERObject, and the explicit [2] tag wraps
			// whatever object it returns. OperatorInfo is handled the same way under [4].
			v.add(new DERTaggedObject(2, userInfo.toASN1DERObject()));
		}
		if (this.templateID != null) {
			v.add(new DERTaggedObject(3, new DERInteger(this.templateID)));
		}
		if (this.operatorInfo != null) {
			v.add(new DERTaggedObject(4, operatorInfo.toASN1DERObject()));
		}
		if (this.systemCode != null) {
			v.add(new DERTaggedObject(5, new DERPrintableString(systemCode)));
		}

		return new DERSequence(v);

	}

	/**
	 * Signs the DER bytes of the operation sequence with a new PKIServiceImpl and pairs them with
	 * the signature BIT STRING under REGISTER_REQ. An IOException becomes IllegalStateException.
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
				ServiceUtils.REGISTER_REQ), new DERSequence(contentInfoV));
	}
	
	/**
	 * Unlike the signing step, an IOException while encoding here is printed and null is returned,
	 * so a caller can receive null instead of bytes.
	 */
	public byte[] toASN1ContentInfoDEREncoded() {
		byte[] temp = null;
		ContentInfo info = this.toASN1ContentInfoObject();
		try {
			temp = info.getEncoded();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * Expects the DER of the inner (operation sequence, signature BIT STRING) pair, not the full
	 * ContentInfo. Any other shape throws at the casts or at getObjectAt(1).
	 */
	public static RegisterReq getInstance(byte[] data) throws IOException {
		RegisterReq registerReq = new RegisterReq();
		ByteArrayInputStream bIS = new ByteArrayInputStream(data);
		ASN1InputStream aIS = new ASN1InputStream(bIS);
		ASN1Sequence seq = (ASN1Sequence) aIS.readObject();

		// set operData
		ASN1Encodable e = (ASN1Encodable) seq.getObjectAt(0);
		byte[] operData = e.getDERObject().getDEREncoded();
		registerReq.setOperData(operData);

		// set signData
		DERBitString signData = (DERBitString) seq.getObjectAt(1)
				.getDERObject();
		registerReq.setSignData(signData.getBytes());

		ByteArrayInputStream bIS1 = new ByteArrayInputStream(operData);
		ASN1InputStream aIS1 = new ASN1InputStream(bIS1);
		ASN1Sequence seq1 = (ASN1Sequence) aIS1.readObject();

		// If the stored bytes yield no object, only operData and signData are set.
		if (seq1 != null) {
			Enumeration<ASN1Encodable> enumeration = seq1.getObjects();

			while (enumeration.hasMoreElements()) {
				Object tmp = enumeration.nextElement();
				// Only tagged elements are read, because the schema has no untagged member.
				// Untagged elements and tags above 5 are ignored, and a repeated tag keeps the
				// last value.
				if (tmp instanceof DERTaggedObject) {
					DERTaggedObject taggedObject = (DERTaggedObject) tmp;
					int index = taggedObject.getTagNo();
					DERObject obj = taggedObject.getObject();
					if (index == 0) {
						// set transactionID
						String transactionID = ((DERPrintableString) obj)
								.getString();
						registerReq.setTransactionID(transactionID);
					}
					if (index == 1) {
						// set symmAlgo
						int symmAlgo = ((DERInteger) obj).getValue()
								.intValue();
						registerReq.setSymmAlgo(symmAlgo);
					}
					if (index == 2) {
						// set UserInfo
						UserInfo userInfo = UserInfo.getInstances(obj.getDEREncoded());
						registerReq.setUserInfo(userInfo);
					}
					if (index == 3) {
						// set templateID
						int templateID = ((DERInteger) obj).getValue()
								.intValue();
						registerReq.setTemplateID(templateID);
					}
					if (index == 4) {
						// set operatorInfo
						OperatorInfo operatorInfo = OperatorInfo
								.getInstances(obj.getDEREncoded());
						registerReq.setOperatorInfo(operatorInfo);
					}
					if (index == 5) {
						// set systemCode
						String systemCode = ((DERPrintableString) obj)
								.getString();
						// Under tag [5], systemCode is optional, unlike the mandatory first
						// element in the other request types.
						registerReq.setSystemCode(systemCode);
					}
				}
			}

		}

		return registerReq;
	}
	
	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public Integer getSymmAlgo() {
		return symmAlgo;
	}

	public void setSymmAlgo(Integer symmAlgo) {
		this.symmAlgo = symmAlgo;
	}

	public Integer getTemplateID() {
		return templateID;
	}

	public void setTemplateID(Integer templateID) {
		this.templateID = templateID;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public OperatorInfo getOperatorInfo() {
		return operatorInfo;
	}

	public void setOperatorInfo(OperatorInfo operatorInfo) {
		this.operatorInfo = operatorInfo;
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
