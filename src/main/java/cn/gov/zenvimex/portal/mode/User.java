/*
 * Serializable profile bean with one getter and setter per field and no logic; it nests a
 * PoliticalRegion and mixes String fields with two primitive booleans.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * 用户资料 (登录应答与个人信息接口的 data)
 */
public class User implements Serializable {
    /**
     * Identifier as text.
     */
    private String identifier;
    /**
     * Account type as text, compared as a string.
     */
    private String type;
    private String name;
    /**
     * Mobile number as text, so leading digits stay as given.
     */
    private String mobile;
    /**
     * idTypeCode is a code for the kind of ID, separate from idNumber.
     */
    private String idTypeCode;
    private String idNumber;
    /**
     * Register holds genderCode, a different field, so values are not copied across automatically.
     */
    private String gender;
    private String address;
    /**
     * zipCode, email and landline are free text with no checks here.
     */
    private String zipCode;
    private String email;
    private String landline;
    /**
     * The password is an ordinary field, not transient, so Java serialization of a User includes
     * it.
     */
    private String password;
    /**
     * signDate and expiryDate are text, with no format enforced.
     */
    private String signDate;
    private String expiryDate;
    /**
     * A nested region object, null unless set.
     */
    private PoliticalRegion preferredRegion;
    /**
     * A primitive boolean, false when absent, unlike Check.certified, which is the text "true" or
     * "false".
     */
    private boolean certified;
    /**
     * Also primitive, so it defaults to false.
     */
    private boolean test;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdTypeCode() {
        return idTypeCode;
    }

    public void setIdTypeCode(String idTypeCode) {
        this.idTypeCode = idTypeCode;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public PoliticalRegion getPreferredRegion() {
        return preferredRegion;
    }

    public void setPreferredRegion(PoliticalRegion preferredRegion) {
        this.preferredRegion = preferredRegion;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }
}
