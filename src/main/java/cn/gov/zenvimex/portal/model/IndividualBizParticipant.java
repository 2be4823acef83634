/*
 * Bean for one participant, holding identity, contact and background details as strings. Several
 * attributes come as a pair of a text and an id, such as nation and nationId or workStatus and
 * workStatusId, while gender has only an id. The two halves of a pair are separate fields, so
 * setting one leaves the other unchanged and callers must keep them matching.
 */
package cn.gov.zenvimex.portal.model;

import java.io.Serializable;

/**
 * 经营者/家庭成员
 */
public class IndividualBizParticipant implements Serializable {

    /**
     * Every field starts null until it is set. No constructor fills them.
     */
    private String name;
    private String idNumber;
    /**
     * A free string. No set of allowed values is enforced here.
     */
    private String type;
    /**
     * The only coded attribute without a text companion. It is stored as a string, not as an enum.
     */
    private String genderId;
    private String nation;
    private String nationId;
    private String phoneNumber;
    /**
     * Address and zipCode are independent strings, and no check ties the code to the address.
     */
    private String address;
    private String zipCode;
    private String educationLevel;
    private String educationLevelId;
    private String politicalRole;
    private String politicalRoleId;
    private String workStatus;
    private String workStatusId;
    /**
     * Both are plain strings stored as given, and nothing here checks their content.
     */
    private String idCardFront;
    private String idCardBack;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGenderId() {
        return genderId;
    }

    public void setGenderId(String genderId) {
        this.genderId = genderId;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNationId() {
        return nationId;
    }

    public void setNationId(String nationId) {
        this.nationId = nationId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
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

    public String getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(String educationLevel) {
        this.educationLevel = educationLevel;
    }

    public String getEducationLevelId() {
        return educationLevelId;
    }

    public void setEducationLevelId(String educationLevelId) {
        this.educationLevelId = educationLevelId;
    }

    public String getPoliticalRole() {
        return politicalRole;
    }

    public void setPoliticalRole(String politicalRole) {
        this.politicalRole = politicalRole;
    }

    public String getPoliticalRoleId() {
        return politicalRoleId;
    }

    public void setPoliticalRoleId(String politicalRoleId) {
        this.politicalRoleId = politicalRoleId;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getWorkStatusId() {
        return workStatusId;
    }

    public void setWorkStatusId(String workStatusId) {
        this.workStatusId = workStatusId;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }
}
