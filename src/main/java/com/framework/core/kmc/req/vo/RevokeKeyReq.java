/*
 * Encodes a revocation request as a SEQUENCE holding a single INTEGER, the certificate serial
 * number, for use as a KSRequest body.
 */
package com.framework.core.kmc.req.vo;

import com.framework.core.kmc.Request;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;

/**
 * 注销证书
 *
 */
public class RevokeKeyReq implements Request {
	/**
	 * Decimal digit text; toASN1DERObject parses it with new BigInteger, so null throws
	 * NullPointerException and any other text throws NumberFormatException.
	 */
	private String userCertNo;
	
	public DERObject toASN1DERObject(){
		ASN1EncodableVector v = new ASN1EncodableVector();
		//证书序列号
		v.add(new DERInteger(new BigInteger(userCertNo)));
		return new DERSequence(v);
	}

	public String getUserCertNo() {
		return userCertNo;
	}

	public void setUserCertNo(String userCertNo) {
		this.userCertNo = userCertNo;
	}


}
