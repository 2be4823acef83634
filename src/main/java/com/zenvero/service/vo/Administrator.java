/*
 * Holds an administrator's profile and converts it to and from a DER SEQUENCE. toASN1DERObject
 * writes the name as the first, untagged element, and each optional field under its own explicit
 * context tag from 0 to 11. getInstance reads the first object of a byte array and maps the
 * untagged string and each tag back through the setters. The two methods must agree on tag numbers
 * and inner ASN.1 types, because decoding casts each tagged value to the type the encoder used.
 */
package com.zenvero.service.vo;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * 管理员基本信息
 *
 */
public class Administrator {
	/**
	 * 管理员真实姓名
	 */
	private String name;
	/**
	 * 管理员账号
	 */
	private String adminID;
	/**
	 * 管理员所在国家
	 */
	private String country;
	/**
	 * 管理员所在省
	 */
	private String province;
	/**
	 * 管理员所在城市
	 */
	private String city;
	/**
	 * 管理员联系方式
	 */
	private String phone;
	/**
	 * 管理员身份类型
	 */
	private Integer identnoType;
	/**
	 * 管理员身份证号或社会保险号
	 */
	private String identno;
	/**
	 * 管理员所在单位
	 */
	private String units;
	/**
	 * 管理员所在部门
	 */
	private String department;
	/**
	 * 管理员邮箱
	 */
	private String email;
	/**
	 * 管理员开户时间
	 */
	private Date openDate;
	/**
	 * 管理员證書
	 */
	private byte[] adminCert;
	

	public DERObject toASN1DERObject(){
		ASN1EncodableVector vector =new ASN1EncodableVector();
		vector.add(new DERUTF8String(this.name));
		// A string is written only when it is non-null and not blank after trimming, so an adminID
		// of "  " is left out and decodes back as null. The value that is written is not trimmed.
		if (adminID!=null&&!"".equalsIgnoreCase(adminID.trim())) {
			vector.add(new DERTaggedObject(0,new DERUTF8String(this.adminID)));
		}
		if (this.country!=null&&!"".equalsIgnoreCase(this.country.trim())) {
			vector.add(new DERTaggedObject(1, new DERUTF8String(this.country)));
		}
		if (this.province!=null&&!"".equalsIgnoreCase(this.province.trim())) {
			vector.add(new DERTaggedObject(2,new DERUTF8String(this.province)));
		}
		if (this.city!=null&&!"".equalsIgnoreCase(this.city.trim())) {
			vector.add(new DERTaggedObject(3, new DERUTF8String(this.city)));
		}
		if (this.phone!=null&&!"".equalsIgnoreCase(this.phone.trim())) {
			vector.add(new DERTaggedObject(4,new DERUTF8String(this.phone)));
		}
		if (this.identnoType!=null) {
			vector.add(new DERTaggedObject(5,new DERInteger(this.identnoType.intValue())));
		}
		if (this.identno!=null&&!"".equalsIgnoreCase(this.identno.trim())) {
			vector.add(new DERTaggedObject(6,new DERUTF8String(this.identno)));
		}
		if (this.units!=null&&!"".equalsIgnoreCase(this.units.trim())) {
			vector.add(new DERTaggedObject(7,new DERUTF8String(this.units)));
		}
		if (this.department!=null&&!"".equalsIgnoreCase(this.department.trim())) {
			vector.add(new DERTaggedObject(8,new DERUTF8String(this.department)));
		}
		if (this.email!=null&&!"".equalsIgnoreCase(this.email.trim())) {
			// Only the email uses IA5String, so getInstance must cast tag 9 to DERIA5String.
			vector.add(new DERTaggedObject(9,new DERIA5String(this.email)));
		}
		if (this.openDate!=null) {
			vector.add(new DERTaggedObject(10, new DERUTCTime(this.openDate)));
		}
		// A certificate of ten bytes or fewer is omitted, so a 10-byte array encodes as if no
		// certificate were set.
		if (this.adminCert!=null&&this.adminCert.length>10) {
			vector.add(new DERTaggedObject(11, new DEROctetString(this.adminCert)));
		}
		return new DERSequence(vector);
	}
	
	
	public static Administrator getInstance(byte[] bs) throws Exception{
		Administrator admin = new Administrator();
		ByteArrayInputStream in = new ByteArrayInputStream(bs);
		ASN1InputStream ain = new ASN1InputStream(in);
		// Only the first object is read, and any bytes after it are ignored. That object must be a
		// SEQUENCE, or the cast throws ClassCastException.
		ASN1Sequence seq = (ASN1Sequence) ain.readObject();
		Enumeration objects = seq.getObjects();
		while(objects.hasMoreElements()){
			Object ele = objects.nextElement();
			// Any untagged UTF8String sets the name, so if more than one appears the last one
			// wins. Untagged elements of other types are skipped.
			if (ele instanceof DERUTF8String) {
				DERUTF8String realName = (DERUTF8String) ele;
				admin.setName(realName.getString());
			}
			if(ele instanceof DERTaggedObject){
				DERTaggedObject tob = (DERTaggedObject) ele;
				int tagNo = tob.getTagNo();
				// Encoding uses explicit tagging, so the inner object comes back with its own type
				// and can be cast directly.
				DERObject tobDer = tob.getObject();
				// Each tag is tested on its own. A tag outside 0 to 11 is ignored, and its field
				// stays null.
				if (tagNo==0) {
					admin.setAdminID(((DERUTF8String)tobDer).getString());
				}
				if (tagNo==1) {
					admin.setCountry(((DERUTF8String)tobDer).getString());
				}
				if (tagNo==2) {
					admin.setProvince(((DERUTF8String)tobDer).getString());
				}
				if (tagNo==3) {
					admin.setCity(((DERUTF8String)tobDer).getString());
				}
				if (tagNo==4) {
					admin.setPhone(((DERUTF8String)tobDer).getString());
				}
				if (tagNo==5) {
					// BigInteger.intValue keeps only the low 32 bits, so an identity type beyond
					// int range decodes to a different number.
					admin.setIdentnoType(((DERInteger)tobDer).getValue().intValue());
				}
				if (tagNo==6) {
					admin.setIdentno(((DERUTF8String)tobDer).getString());
				}
				if (tagNo==7) {
					admin.setUnits(((DERUTF8String)tobDer).getString());
				}
				if (tagNo==8) {
					admin.setDepartment(((DERUTF8String)tobDer).getString());
				}
				if (tagNo==9) {
					admin.setEmail(((DERIA5String)tobDer).getString());
				}
				if (tagNo==10) {
					admin.setOpenDate(((DERUTCTime)tobDer).getDate());
				}
				if (tagNo==11) {
					admin.setAdminCert(((DEROctetString)tobDer).getOctets());
				}
			}
		}
		return admin;
	}
	
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAdminID() {
		return adminID;
	}
	public void setAdminID(String adminID) {
		this.adminID = adminID;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * Unboxes the Integer field, so this throws NullPointerException when no identity type was set
	 * or decoded.
	 */
	public int getIdentnoType() {
		return identnoType;
	}
	public void setIdentnoType(int identnoType) {
		this.identnoType = identnoType;
	}
	public String getIdentno() {
		return identno;
	}
	public void setIdentno(String identno) {
		this.identno = identno;
	}
	public String getUnits() {
		return units;
	}
	public void setUnits(String units) {
		this.units = units;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public Date getOpenDate() {
		return openDate;
	}
	public void setOpenDate(Date openDate) {
		this.openDate = openDate;
	}
	public byte[] getAdminCert() {
		return adminCert;
	}
	public void setAdminCert(byte[] adminCert) {
		this.adminCert = adminCert;
	}
	
	
	
}
