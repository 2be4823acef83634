/*
 * Carries one name report as a serializable bean: an online flag, identifier and region strings,
 * the NameApplicant, proposed name, industry, organisation and business-scope text,
 * registration-authority and audit strings, a BigDecimal registered capital and a nested
 * NameCheckInfos. Accessors only read or write their field. Object fields start null while
 * isOnline starts false.
 */
package cn.gov.zenvimex.portal.mode;

import cn.gov.zenvimex.portal.model.NameApplicant;

import java.io.Serializable;
import java.math.BigDecimal;

public class ReportInfo implements Serializable {
    /**
     * Primitive boolean, so it defaults to false and cannot be unset. Because the accessors are
     * getIsOnline/setIsOnline, bean introspection exposes the property as isOnline.
     */
    private boolean isOnline;
    /**
     * Several fields share one declaration; each is still an independent String defaulting to
     * null.
     */
    private String businessId, corpIdentifier ,regionId,regionName,regionParentId;
    /**
     * Holds a reference to the caller's NameApplicant; changes made to that object afterwards show
     * through getApplicant.
     */
    private NameApplicant applicant;
    private String name, chineseName, industryCharacteristic, industryId;
    private String organizationForm, organizeMode, nameRegNo;
    /**
     * auditType, ifAudit and expiryLength are kept as strings, so any numeric or flag meaning is
     * left to callers; expiryLength is not parsed here.
     */
    private String businessScope, registeredAuthorityId,
            registeredAuthorityCode, auditType, ifAudit, expiryLength;
    /**
     * registeredCapital is stored exactly as given; REG_CAP_RATE is never applied to it inside
     * this class.
     */
    private BigDecimal registeredCapital;
    /**
     * Public static final and immutable, so every instance shares one value; no method in this
     * class reads it.
     */
    public static final BigDecimal REG_CAP_RATE = new BigDecimal(1000000);//注册资本 万为单位  100万
    /**
     * A nested object reference; Java serialization of a ReportInfo with this set succeeds only if
     * NameCheckInfos is serializable too.
     */
    private NameCheckInfos nameCheckInfo;

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getRegionParentId() {
        return regionParentId;
    }

    public void setRegionParentId(String regionParentId) {
        this.regionParentId = regionParentId;
    }

    /*
    申报信息*/
    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getCorpIdentifier() {
        return corpIdentifier;
    }

    public void setCorpIdentifier(String corpIdentifier) {
        this.corpIdentifier = corpIdentifier;
    }

    /*企业申请人*/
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

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getIndustryCharacteristic() {
        return industryCharacteristic;
    }

    public void setIndustryCharacteristic(String industryCharacteristic) {
        this.industryCharacteristic = industryCharacteristic;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getOrganizationForm() {
        return organizationForm;
    }

    public void setOrganizationForm(String organizationForm) {
        this.organizationForm = organizationForm;
    }

    public String getOrganizeMode() {
        return organizeMode;
    }

    public void setOrganizeMode(String organizeMode) {
        this.organizeMode = organizeMode;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getRegisteredAuthorityId() {
        return registeredAuthorityId;
    }

    public void setRegisteredAuthorityId(String registeredAuthorityId) {
        this.registeredAuthorityId = registeredAuthorityId;
    }

    public String getRegisteredAuthorityCode() {
        return registeredAuthorityCode;
    }

    public void setRegisteredAuthorityCode(String registeredAuthorityCode) {
        this.registeredAuthorityCode = registeredAuthorityCode;
    }

    public String getAuditType() {
        return auditType;
    }

    public String getIfAudit() {
        return ifAudit;
    }

    public void setIfAudit(String ifAudit) {
        this.ifAudit = ifAudit;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public String getExpiryLength() {
        return expiryLength;
    }

    public void setExpiryLength(String expiryLength) {
        this.expiryLength = expiryLength;
    }

    public BigDecimal getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(BigDecimal registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public String getNameRegNo() {
        return nameRegNo;
    }

    public void setNameRegNo(String nameRegNo) {
        this.nameRegNo = nameRegNo;
    }

    public NameCheckInfos getNameCheckInfo() {
        return nameCheckInfo;
    }

    public void setNameCheckInfo(NameCheckInfos nameCheckInfo) {
        this.nameCheckInfo = nameCheckInfo;
    }
}
