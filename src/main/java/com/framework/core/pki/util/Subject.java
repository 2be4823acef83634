package com.framework.core.pki.util;

import java.io.Serializable;

/**
 * One relative distinguished name of a subject: the attribute OID, its short name, its value and
 * the string type the value is written in.
 */
public class Subject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String subjectOid;
	private String subjectName;
	private String subjectValue;
	private ExtentionObject.stringcode subjectCoding;

	public String getSubjectOid() {
		return subjectOid;
	}

	public void setSubjectOid(String subjectOid) {
		this.subjectOid = subjectOid;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectValue() {
		return subjectValue;
	}

	public void setSubjectValue(String subjectValue) {
		this.subjectValue = subjectValue;
	}

	public ExtentionObject.stringcode getSubjectCoding() {
		return subjectCoding;
	}

	public void setSubjectCoding(ExtentionObject.stringcode subjectCoding) {
		this.subjectCoding = subjectCoding;
	}
}
