/*
 * Serializable carrier with plain accessors and no logic; each step fills some fields and passes
 * the object on, so a later step sees only what an earlier one set, and unset fields stay null.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * 实名注册/认证各步之间传递的信息 (标题、类型、手机、短信验证码、身份证件信息、人脸比对编号)
 */
public class Register implements Serializable {
    private String title;
    /**
     * type and smsType are separate fields; setting one leaves the other unchanged.
     */
    private String type;
    /**
     * Phone is text, so leading digits and formatting stay as entered.
     */
    private String phone;
    /**
     * Holds the SMS code text as entered; nothing here checks it.
     */
    private String code;
    private String smsType;
    private String realName;
    private String idNumber;
    /**
     * A gender code, not a display label; User keeps a field named gender instead.
     */
    private String genderCode;
    /**
     * birthday, signDate and expiryDate are plain Strings, so no date format is enforced and
     * callers must parse them.
     */
    private String birthday;
    private String address;
    private String signDate;
    private String expiryDate;
    /**
     * Text as read, with no validation.
     */
    private String issueAuthority;
    /**
     * A single String, although the name is plural.
     */
    private String faceIds;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(String genderCode) {
        this.genderCode = genderCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getIssueAuthority() {
        return issueAuthority;
    }

    public void setIssueAuthority(String issueAuthority) {
        this.issueAuthority = issueAuthority;
    }

    public String getFaceIds() {
        return faceIds;
    }

    public void setFaceIds(String faceIds) {
        this.faceIds = faceIds;
    }
}
