/*
 * Decodes the key application reply, which TBSRespond selects for response types 12 and 22, into a
 * certificate number and public and private key bytes. getInstance accepts two layouts: a nested
 * SEQUENCE { INTEGER, key, key } as the first element, or a flat SEQUENCE of INTEGER, OCTET
 * STRING, OCTET STRING. In the nested form each key may be a SEQUENCE, kept as its full DER
 * encoding, or an OCTET STRING, kept as its contents only.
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
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/**
 * 申请密钥返回信息
 * 
 *
 */
public class RetKeyRespond implements Respond{
	/**
	 * Both key fields hold whatever bytes getInstance extracted and stay null when their position
	 * is absent or of another type.
	 */
	private byte[] retPubKey;	//公钥
	private byte[] retPriKey;	//私钥
	private String userCertNo;	//证书编号

	/**
	 * Flat layout example: SEQUENCE { INTEGER 7, OCTET STRING a, OCTET STRING b } gives userCertNo
	 * "7", retPubKey a and retPriKey b.
	 */
	public static RetKeyRespond getInstance(byte[] data) throws IOException{
		RetKeyRespond res = new RetKeyRespond();
		
		ByteArrayInputStream asn1Stream = new ByteArrayInputStream(data);
		ASN1InputStream inStream = new ASN1InputStream(asn1Stream);
		DERObject derObj = inStream.readObject();
		ASN1Sequence asn1Seq = (ASN1Sequence)derObj;
		
		int asn1Index = asn1Seq.size();
		if(asn1Index >= 1){
			DEREncodable derObj1 = asn1Seq.getObjectAt(0);
			System.out.println(derObj1.getClass());
			if(derObj1 instanceof DERSequence){
				DERSequence derObj2 = (DERSequence)derObj1;
				int innerIndex = derObj2.size();
				// The inner SEQUENCE is read at position 0 before its size is checked, so it is
				// taken to hold at least the certificate number.
				DEREncodable innerObj = derObj2.getObjectAt(0);
				if(innerObj instanceof DERInteger){
					DERInteger derObj3 = (DERInteger)innerObj;
					res.setUserCertNo(derObj3.toString());
				}
				// Both type checks below run, but an element can match at most one of them.
				if(innerIndex >= 2){
					innerObj = derObj2.getObjectAt(1);
					if(innerObj instanceof DERSequence){
						DERSequence derObj3 = (DERSequence)innerObj;
						res.setRetPubKey(derObj3.getDEREncoded());
					}
					if(innerObj instanceof DEROctetString){
						DEROctetString derObj3 = (DEROctetString)innerObj;
						res.setRetPubKey(derObj3.getOctets());
					}
				}
				if(innerIndex >= 3){
					innerObj = derObj2.getObjectAt(2);
					if(innerObj instanceof DERSequence){
						DERSequence derObj3 = (DERSequence)innerObj;
						res.setRetPriKey(derObj3.getDEREncoded());
					}
					if(innerObj instanceof DEROctetString){
						DEROctetString derObj3 = (DEROctetString)innerObj;
						res.setRetPriKey(derObj3.getOctets());
					}
				}
			}
			if(derObj1 instanceof DERInteger){
				DERInteger derObj3 = (DERInteger)derObj1;
				res.setUserCertNo(derObj3.toString());
			}
		}
		// These positions serve the flat layout. In the nested layout, an OCTET STRING at outer
		// position 1 or 2 overwrites the key already taken from inside.
		if(asn1Index >= 2){
			DEREncodable derObj1 = asn1Seq.getObjectAt(1);
			if(derObj1 instanceof DEROctetString){
				DEROctetString derObj3 = (DEROctetString)derObj1;
				res.setRetPubKey(derObj3.getOctets());
			}
		}
		if(asn1Index >= 3){
			DEREncodable derObj1 = asn1Seq.getObjectAt(2);
			if(derObj1 instanceof DEROctetString){
				DEROctetString derObj3 = (DEROctetString)derObj1;
				res.setRetPriKey(derObj3.getOctets());
			}
		}
		return res;
	}
	
	public String getUserCertNo() {
		return userCertNo;
	}

	public void setUserCertNo(String userCertNo) {
		this.userCertNo = userCertNo;
	}

	public byte[] getRetPubKey() {
		return retPubKey;
	}

	public void setRetPubKey(byte[] retPubKey) {
		this.retPubKey = retPubKey;
	}

	public byte[] getRetPriKey() {
		return retPriKey;
	}
	public void setRetPriKey(byte[] retPriKey) {
		this.retPriKey = retPriKey;
	}

	@Override
	public byte[] toASN1Request() {
		return null;
	}

}
