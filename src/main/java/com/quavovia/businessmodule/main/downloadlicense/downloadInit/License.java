/*
 * Holds one license's fields as strings, each with its own getter and setter. The list screens
 * fill and read only the company name, org code, area code and state; the other fields are carried
 * as they are.
 */
package com.quavovia.businessmodule.main.downloadlicense.downloadInit;

public class License {
	private String companyName;
	private String orgCode;
	private String appLicenceNum;//执照流水号
	private String telephone;
	private String licTelephone;//电子营业执照绑定的手机
	private String areaCode;
	private String publicKey;
	private String licenceEntity;
	private String mobileIdentify;
	private String licenceSn;
	public String getMobileIdentify() {
		return mobileIdentify;
	}
	public void setMobileIdentify(String mobileIdentify) {
		this.mobileIdentify = mobileIdentify;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	public String getLicTelephone() {
		return licTelephone;
	}
	public void setLicTelephone(String licTelephone) {
		this.licTelephone = licTelephone;
	}
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	public String getLicenceEntity() {
		return licenceEntity;
	}

	public void setLicenceEntity(String licenceEntity) {
		this.licenceEntity = licenceEntity;
	}
	/**
	 * Decides the adapter's button: "0" to "2" download, "3" cancel, and "4" select or manage. It
	 * must be set before the license is bound, because the adapter calls equals on it.
	 */
	private String state;
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	public String getAppLicenceNum() {
		return appLicenceNum;
	}

	public void setAppLicenceNum(String appLicenceNum) {
		this.appLicenceNum = appLicenceNum;
	}
	public String getLicenceSn(){ return licenceSn;}
	public void setLicenceSn(String licenceSn){this.licenceSn=licenceSn;}

	
}
