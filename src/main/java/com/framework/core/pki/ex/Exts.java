/*
 * Carries the settings of one certificate extension as a plain serializable bean: its OID, its
 * value in text, byte or ASN.1-encoded form, criticality, and the encoding and type taken from
 * ExtentionObject, plus two numeric fields. Getters and setters store and return the given
 * references, so arrays and objects are shared with the caller. Subclasses override getExtOid to
 * fix the OID, so calling setExtOid on them does not change what they report.
 */
package com.framework.core.pki.ex;

import com.framework.core.pki.util.ExtentionObject;

import java.io.Serializable;

public class Exts  implements Serializable{
	
	/**
	 * The fixed serial version keeps serialized instances readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = -9005559241425815996L;
	//扩展ID
	private String extOid;
	private int valueType=0;
	private String extValue;
	private byte[] asnValue;
	
	//自定义扩展
	private boolean isCustom;
	
 	private ExtentionObject.critical critical;
	
	//描述
	private String extDescribe;

	private ExtentionObject.stringcode subjectCoding;
	//扩展类型
	private ExtentionObject.extType extType;
	

	//byte数组类型
	private byte[] extByteValue;
	
	private ExtentionObject.generalNameType gerenalNameType;

	private Long sequenceNumber;

	private Long dataprocess;

	/**
	 * Returns the stored array itself, not a copy, so changes made by the caller show up in this
	 * object.
	 */
	public byte[] getAsnValue() {
		return asnValue;
	}

	public void setAsnValue(byte[] asnValue) {
		this.asnValue = asnValue;
	}

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	public String getExtOid() {
		return extOid;
	}

	public void setExtOid(String extOid) {
		this.extOid = extOid;
	}

	public String getExtName() {
		return extName;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

	/**
	 * extName is held separately from extOid and extDescribe, and nothing in this class keeps them
	 * consistent.
	 */
	private String extName;
	
	

	public String getExtValue() {
		return extValue;
	}

	public void setExtValue(String extValue) {
		this.extValue = extValue;
	}

	public boolean isCustom() {
		return isCustom;
	}

	public void setCustom(boolean isCustom) {
		this.isCustom = isCustom;
	}

	public ExtentionObject.critical getCritical() {
		return critical;
	}

	public void setCritical(ExtentionObject.critical critical) {
		this.critical = critical;
	}

	public String getExtDescribe() {
		return extDescribe;
	}

	public void setExtDescribe(String extDescribe) {
		this.extDescribe = extDescribe;
	}

	public ExtentionObject.stringcode getSubjectCoding() {
		return subjectCoding;
	}
	public void setSubjectCoding(ExtentionObject.stringcode subjectCoding) {
		this.subjectCoding = subjectCoding;
	}
	public ExtentionObject.extType getExtType() {
		return extType;
	}
	public void setExtType(ExtentionObject.extType extType) {
		this.extType = extType;
	}
	public byte[] getExtByteValue() {
		return extByteValue;
	}
	public void setExtByteValue(byte[] extByteValue) {
		this.extByteValue = extByteValue;
	}
	
	public ExtentionObject.generalNameType getGerenalNameType() {
		return gerenalNameType;
	}
	public void setGerenalNameType(ExtentionObject.generalNameType gerenalNameType) {
		this.gerenalNameType = gerenalNameType;
	}

	public Long getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Long getDataprocess() {
		return dataprocess;
	}

	public void setDataprocess(Long dataprocess) {
		this.dataprocess = dataprocess;
	}
}
