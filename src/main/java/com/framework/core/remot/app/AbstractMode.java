/*
 * Abstract carrier for an applicant's issuing province and city, unit e-mail, address, name and
 * department, plus an info name and id, a requestP10 string, a public key, an open Serializable
 * extension and a numeric template id. Subclasses inherit plain getters and setters, and nothing
 * here checks or links the values, so each stays null until set.
 */
package com.framework.core.remot.app;

import java.io.Serializable;

/**
 * This class does not implement Serializable, so Java serialization of a serializable subclass
 * skips these fields; after reading, they come back null through this class's implicit no-arg
 * constructor.
 */
public abstract class AbstractMode {
	private String province;   // 颁发省份
	private String city;       // 颁发城市
	private String EMail;     // 企事业单位 邮箱
	private String unitsAddress;   // 企事业单位 地址
	private String unitsName;      // 企事业单位 名称
	private String branch;   // 企事业单位 部门
	private String infoName;      // 信息名称
	private String requestP10;
	private String publicKey;
	private String infoId;
	private Serializable extMode;
	/**
	 * This is a Long here, while RegisterInfo and UpdateInfo hold the template id as a String.
	 */
	private  Long templateid;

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

	public String getEMail() {
		return EMail;
	}

	public void setEMail(String eMail) {
		EMail = eMail;
	}

	public String getUnitsAddress() {
		return unitsAddress;
	}

	public void setUnitsAddress(String unitsAddress) {
		this.unitsAddress = unitsAddress;
	}

	public String getUnitsName() {
		return unitsName;
	}

	public void setUnitsName(String unitsName) {
		this.unitsName = unitsName;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getInfoName() {
		return infoName;
	}

	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}

	public String getRequestP10() {
		return requestP10;
	}

	public void setRequestP10(String requestP10) {
		this.requestP10 = requestP10;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public Serializable getExtMode() {
		return extMode;
	}

	public void setExtMode(Serializable extMode) {
		this.extMode = extMode;
	}

	public Long getTemplateid() {
		return templateid;
	}

	public void setTemplateid(Long templateid) {
		this.templateid = templateid;
	}
	
}
