/*
 * Models a CA organisation together with its certificate codes and its child organisations, and
 * converts it to and from a nine-element DER SEQUENCE. toASN1DERObject writes seven scalar fields
 * in fixed order. It then adds a SEQUENCE of PrintableString codes and a SEQUENCE of children,
 * each encoded by calling itself. getInstance reverses this by position, re-encoding each child
 * and parsing it with a recursive call, so the tree can nest to any depth on both sides.
 */
package com.zenvero.service.vo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * CA机构基本数据
 *
 */
public class CaOrg {
	/**
	 * CA机构代码
	 */
	private String caOrgCode;
	/**
	 * CA机构状态
	 */
	private int status;
	/**
	 * CA机构创建时间
	 */
	private Date createTime;
	/**
	 * CA机构所在地址
	 */
	private String address;
	/**
	 * CA机构联系电话
	 */
	private String phone;
	/**
	 * CA机构电子邮件
	 */
	private String email;
	/**
	 * CA机构名称
	 */
	private String orgName;
	/**
	 * 此机构下属CA证书列表
	 */
	private List<String> caCertCodes = new ArrayList<>();
	/**
	 * 此机构下属CA机构列表
	 */
	private List<CaOrg> caOrgs = new ArrayList<>();
	
	
	/**
	 * Positions 0 to 8 are fixed, and getInstance reads them by index. Adding or reordering an
	 * element here needs the same change there.
	 */
	public DERObject toASN1DERObject(){
		ASN1EncodableVector vector = new ASN1EncodableVector();
		vector.add(new DERPrintableString(this.caOrgCode));
		vector.add(new DERInteger(this.status));
		// The primitive status is always encoded and defaults to 0. createTime is wrapped as
		// UTCTime, which holds a two-digit year.
		vector.add(new DERUTCTime(this.createTime));
		vector.add(new DERUTF8String(this.address));
		vector.add(new DERPrintableString(this.phone));
		vector.add(new DERIA5String(this.email));
		vector.add(new DERUTF8String(this.orgName));
		ASN1EncodableVector caCertCodeV = new ASN1EncodableVector();
		for (String certCode : caCertCodes) {
			caCertCodeV.add(new DERPrintableString(certCode));
		}
		vector.add(new DERSequence(caCertCodeV));
		ASN1EncodableVector caOrgV = new ASN1EncodableVector();
		// An organisation with no children still gets an empty SEQUENCE, which keeps the element
		// count at nine.
		for (CaOrg caOrg : caOrgs) {
			caOrgV.add(caOrg.toASN1DERObject());
		}
		vector.add(new DERSequence(caOrgV));
		return new DERSequence(vector);	
	}
	
	
	public static CaOrg getInstance(byte[] bs) throws IOException, ParseException{
		CaOrg caOrg = new CaOrg();
		ByteArrayInputStream in = new ByteArrayInputStream(bs);
		ASN1InputStream asn1In = new ASN1InputStream(in);
		ASN1Sequence seq = (ASN1Sequence) asn1In.readObject();
		// If readObject returns null, as it does for an empty array, or the element count is not
		// nine, the result is a blank CaOrg with status 0 and empty lists instead of an error.
		if (seq==null||seq.size()!=9) {
			return caOrg;
		}else{
			DERPrintableString caOrgCode = (DERPrintableString) seq.getObjectAt(0);
			DERInteger status = (DERInteger) seq.getObjectAt(1);
			DERUTCTime createTime = (DERUTCTime) seq.getObjectAt(2);
			DERUTF8String address = (DERUTF8String) seq.getObjectAt(3);
			DERPrintableString phone = (DERPrintableString) seq.getObjectAt(4);
			DERIA5String email = (DERIA5String) seq.getObjectAt(5);
			DERUTF8String orgName = (DERUTF8String) seq.getObjectAt(6);
			DERSequence caCertCodesS = (DERSequence) seq.getObjectAt(7);
			DERSequence caOrgsS = (DERSequence) seq.getObjectAt(8);
			caOrg.setCaOrgCode(caOrgCode.getString());
			caOrg.setStatus(status.getValue().intValue());
			caOrg.setCreateTime(createTime.getDate());
			caOrg.setAddress(address.getString());
			caOrg.setPhone(phone.getString());
			caOrg.setEmail(email.getString());
			caOrg.setOrgName(orgName.getString());
			// A fresh list replaces the default one, so the decoded codes keep their encoded
			// order.
			List<String> caCertCodes = new ArrayList<>();
			Enumeration objects = caCertCodesS.getObjects();
			while (objects.hasMoreElements()) {
				caCertCodes.add(((DERPrintableString)objects.nextElement()).getString());
			}
			caOrg.setCaCertCodes(caCertCodes);
			// 下属CA机构按各自的编码递归解析
			List<CaOrg> subOrgs = new ArrayList<>();
			Enumeration orgObjects = caOrgsS.getObjects();
			while (orgObjects.hasMoreElements()) {
				// A child whose SEQUENCE does not have nine elements becomes a blank entry, not a
				// failure.
				subOrgs.add(CaOrg.getInstance(((DERObject)orgObjects.nextElement()).getEncoded()));
			}
			caOrg.setCaOrgs(subOrgs);
		}
		return caOrg;
	}
	
	
	public String getCaOrgCode() {
		return caOrgCode;
	}
	public void setCaOrgCode(String caOrgCode) {
		this.caOrgCode = caOrgCode;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public List<String> getCaCertCodes() {
		return caCertCodes;
	}
	/**
	 * The list is stored as given, and toASN1DERObject iterates over it, so a null list makes
	 * encoding throw NullPointerException.
	 */
	public void setCaCertCodes(List<String> caCertCodes) {
		this.caCertCodes = caCertCodes;
	}
	public List<CaOrg> getCaOrgs() {
		return caOrgs;
	}
	public void setCaOrgs(List<CaOrg> caOrgs) {
		this.caOrgs = caOrgs;
	}
	
	
	
	
}
