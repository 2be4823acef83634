/*
 * Holds one area record and converts it to and from a six-element DER SEQUENCE. The meaning of
 * each element depends only on its position, with no tags or optional elements. The encoding order
 * in toASN1DERObject must match the indexes getInstances reads.
 */
package com.zenvero.service.vo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;

public class Area {
	private Integer areaID;
	private String areaName;
	private String areaCode;
	private String areaDomain;
	private Integer areaSubPid;
	private String areaSubCode;
	
	public DERObject toASN1DERObject(){
		ASN1EncodableVector vector = new ASN1EncodableVector();
		// Every element is required: areaID and areaSubPid are unboxed, so a null one throws
		// NullPointerException.
		vector.add(new DERInteger(this.areaID.intValue()));
		vector.add(new DERUTF8String(this.areaName));
		vector.add(new DERUTF8String(this.areaCode));
		vector.add(new DERUTF8String(this.areaDomain));
		vector.add(new DERInteger(this.areaSubPid.intValue()));
		vector.add(new DERUTF8String(this.areaSubCode));
		return new DERSequence(vector);
	}
	
	public static Area getInstances(byte[] bs) throws IOException{
		Area as = new Area();
		// A null array yields an Area with every field null rather than an error.
		if (bs==null) {
			return as;
		}
		ByteArrayInputStream in = new ByteArrayInputStream(bs);
		ASN1InputStream is = new ASN1InputStream(in);
		// A sequence with fewer than six elements makes getObjectAt throw. An element of another
		// type makes its cast throw ClassCastException.
		ASN1Sequence seq = (ASN1Sequence) is.readObject();
		DERInteger areaID = (DERInteger) seq.getObjectAt(0);
		DERUTF8String areaName = (DERUTF8String) seq.getObjectAt(1);
		DERUTF8String areaCode = (DERUTF8String) seq.getObjectAt(2);
		DERUTF8String areaDomain = (DERUTF8String) seq.getObjectAt(3);
		DERInteger areaSubPid = (DERInteger) seq.getObjectAt(4);
		DERUTF8String areaSubCode = (DERUTF8String) seq.getObjectAt(5);
		// Integers pass through BigInteger.intValue, which keeps only the low 32 bits of larger
		// values.
		as.setAreaID(areaID.getValue().intValue());
		as.setAreaName(areaName.getString());
		as.setAreaCode(areaCode.getString());
		as.setAreaDomain(areaDomain.getString());
		as.setAreaSubPid(areaSubPid.getValue().intValue());
		as.setAreaSubCode(areaSubCode.getString());
		return as;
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
	public String getAreaDomain() {
		return areaDomain;
	}
	public void setAreaDomain(String areaDomain) {
		this.areaDomain = areaDomain;
	}
	public Integer getAreaSubPid() {
		return areaSubPid;
	}
	public void setAreaSubPid(Integer areaSubPid) {
		this.areaSubPid = areaSubPid;
	}

	public String getAreaSubCode() {
		return areaSubCode;
	}

	public void setAreaSubCode(String areaSubCode) {
		this.areaSubCode = areaSubCode;
	}
	
	
}
