/*
 * Decodes a revocation reply body, which TBSRespond selects for response type 32, into the revoked
 * certificate number. Only the first element of the SEQUENCE is read, kept as the decimal text of
 * its INTEGER.
 */
package com.framework.core.kmc.resp.vo;

import com.framework.core.kmc.Respond;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;

/**
 * 注销证书返回结果
 * 
 */
public class RevokeKeyRespond implements Respond {
	private String userCertNo; // 证书编号

	public String getUserCertNo() {
		return userCertNo;
	}

	public void setUserCertNo(String userCertNo) {
		this.userCertNo = userCertNo;
	}

	/**
	 * An empty SEQUENCE or a first element that is not an INTEGER leaves userCertNo null, and
	 * input that is not a SEQUENCE throws ClassCastException. Example: SEQUENCE { INTEGER 1001 }
	 * gives "1001".
	 */
	public static RevokeKeyRespond getInstance(byte[] data) throws IOException {
		RevokeKeyRespond res = new RevokeKeyRespond();

		ByteArrayInputStream asn1Stream = new ByteArrayInputStream(data);
		ASN1InputStream inStream = new ASN1InputStream(asn1Stream);
		DERObject derObj = inStream.readObject();
		ASN1Sequence asn1Seq = (ASN1Sequence) derObj;

		int asn1Index = asn1Seq.size();
		if (asn1Index >= 1) { // 证书序列号
			DEREncodable derObj1 = asn1Seq.getObjectAt(0);
			if (derObj1 instanceof DERInteger) {
				DERInteger derObj3 = (DERInteger) derObj1;
				res.setUserCertNo(derObj3.toString());
			}
		}
		return res;
	}

	@Override
	public byte[] toASN1Request() {
		return null;
	}
}
