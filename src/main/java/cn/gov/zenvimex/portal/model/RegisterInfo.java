/*
 * Carries the inputs gathered for an enterprise registration application as a mutable,
 * serializable bean. These include the name applicant result, names, region and town, industry,
 * organization form and business scope. It also holds audit settings, registered authority
 * identifiers, and online and rear flags. Each field is exposed only through a plain getter and
 * setter with no validation or derived values, and no method depends on another, so fields can be
 * set in any order.
 */
package cn.gov.zenvimex.portal.model;

import java.io.Serializable;

/**
 * Java serialization writes the applicant field too, so a non-null NameApplicant must itself be
 * serializable or writing throws NotSerializableException.
 */
public class RegisterInfo implements Serializable {
    /**
     * Fixed at 1L; changing it stops older serialized streams from being read back.
     */
    private static final long serialVersionUID = 1L;
    // 第一步结果
    private NameApplicant applicant;
    private String chineseName;
    //固定输入 组建
    private String name;
    //取得  10085
    private String town;
    //镇
    private Integer regionId;
    // 行政区域Id

    // 企业设立
    private String industryCharacteristic;
    // 行业特征
    private Long industryId;

    // 所属行业
    private String organizationForm;
    private String organizeMode;
    //组织形式
    private String businessScope;
    /**
     * Both are free text, and ifAudit is a String rather than a boolean, so no set of allowed
     * yes/no values is checked here.
     */
    private String auditType;
    private String ifAudit;

    public String getTown() {
        return town;
    }

    /**
     * Primitive boolean that defaults to false; bean tools see it as property ifRear through
     * isIfRear.
     */
    private boolean ifRear;

    /**
     * The get prefix makes the bean property isOnline; the field declared below defaults to false.
     */
    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean online) {
        isOnline = online;
    }

    private boolean isOnline;

    public String getRegisteredAuthorityId() {
        return registeredAuthorityId;
    }

    /**
     * Id and code are stored separately, so setting one never updates the other.
     */
    private String registeredAuthorityId;
    private String registeredAuthorityCode;

    public String getRegionName() {
        return regionName;
    }

    private String regionName;
    private String nameRegNo;

    public void setTown(String town) {
        this.town = town;
    }

    public String getNameRegNo() {
        return nameRegNo;
    }

    public void setNameRegNo(String nameRegNo) {
        this.nameRegNo = nameRegNo;
    }

    public String getRegisteredAuthorityCode() {
        return registeredAuthorityCode;
    }

    public void setRegisteredAuthorityCode(String registeredAuthorityCode) {
        this.registeredAuthorityCode = registeredAuthorityCode;
    }

    public String getOrganizeMode() {
        return organizeMode;
    }

    public void setOrganizeMode(String organizeMode) {
        this.organizeMode = organizeMode;
    }

    public String getCorpIdentifier() {
        return corpIdentifier;
    }

    public void setCorpIdentifier(String corpIdentifier) {
        this.corpIdentifier = corpIdentifier;
    }

    /**
     * Declared after its accessors and null until setCorpIdentifier is called.
     */
    private String corpIdentifier;

    public NameApplicant getApplicant() {
        return applicant;
    }

    public void setApplicant(NameApplicant applicant) {
        this.applicant = applicant;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    /**
     * Boxed Integer, so null means no region was chosen; unboxing it into an int while null throws
     * NullPointerException.
     */
    public Integer getRegionId() {
        return regionId;
    }

    public void setRegionId(Integer regionId) {
        this.regionId = regionId;
    }

    public String getIndustryCharacteristic() {
        return industryCharacteristic;
    }

    public void setIndustryCharacteristic(String industryCharacteristic) {
        this.industryCharacteristic = industryCharacteristic;
    }

    /**
     * Boxed Long with the same null-until-set rule as regionId.
     */
    public Long getIndustryId() {
        return industryId;
    }

    public void setIndustryId(Long industryId) {
        this.industryId = industryId;
    }

    public String getOrganizationForm() {
        return organizationForm;
    }

    public void setOrganizationForm(String organizationForm) {
        this.organizationForm = organizationForm;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getAuditType() {
        return auditType;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public String getIfAudit() {
        return ifAudit;
    }

    public void setIfAudit(String ifAudit) {
        this.ifAudit = ifAudit;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public boolean isIfRear() {
        return ifRear;
    }

    public void setIfRear(boolean ifRear) {
        this.ifRear = ifRear;
    }

    public void setRegisteredAuthorityId(String registeredAuthorityId) {
        this.registeredAuthorityId = registeredAuthorityId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * Static, so it is not a per-instance value, and it always returns 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}
