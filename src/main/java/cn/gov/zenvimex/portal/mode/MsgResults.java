/*
 * Serializable record for one business item. It holds an identifier, status, notice, opinion,
 * receipt, creation time, business type and name, and flags for cancellation, cleanup and read
 * state. A second group of fields describes the entity involved. It holds values only, and every
 * accessor reads or writes its field directly.
 */
package cn.gov.zenvimex.portal.mode;

import cn.gov.zenvimex.portal.model.Option;

import java.io.Serializable;

public class MsgResults implements Serializable {
    private String identifier;
    /**
     * Boxed Boolean, so it can be null when no outcome is set; unboxing it in a boolean condition
     * then throws NullPointerException.
     */
    private Boolean success;
    private String notice;
    private String opinion;
    private String receipt;
    private String statusName;
    /**
     * Kept as a plain string; no date format is parsed or checked here.
     */
    private String createTime;
    private String businessType;
    private String businessName;
    private String statusCode;
    /**
     * Primitive, unlike success, so an unset value reads as false.
     */
    private boolean cancellable;
    /**
     * An Option object rather than the separate id and name strings used in EntityInfo.
     */
    private Option registeredAuthority;
    /**
     * The field is named isClean, but the accessors isClean() and setClean() imply a property
     * called clean. A mapper that reads fields sees isClean and one that reads accessors sees
     * clean, so renaming either side can change the key.
     */
    private boolean isClean;//是否是清理中的
    /**
     * Accessors isIfRead() and setIfRead() keep the whole field name inside the property name.
     */
    private boolean ifRead;

    //企业信息
    private String entityIdentifier;
    private String entityTypeCode;
    private String entityName;
    /**
     * Stored as a String here, while EntityInfo keeps registered capital as a BigDecimal, so
     * moving a value between them requires parsing.
     */
    private String registeredCapital;
    private GthMember operator;
    private String corpAddress;
    /**
     * operator and region are object references, and serializing a MsgResults also serializes
     * them.
     */
    private Region region;

    public boolean isClean() {
        return isClean;
    }

    public void setClean(boolean clean) {
        isClean = clean;
    }

    public boolean isIfRead() {
        return ifRead;
    }

    public void setIfRead(boolean ifRead) {
        this.ifRead = ifRead;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public String getEntityIdentifier() {
        return entityIdentifier;
    }

    public void setEntityIdentifier(String entityIdentifier) {
        this.entityIdentifier = entityIdentifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getEntityTypeCode() {
        return entityTypeCode;
    }

    public void setEntityTypeCode(String entityTypeCode) {
        this.entityTypeCode = entityTypeCode;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(String registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public GthMember getOperator() {
        return operator;
    }

    public void setOperator(GthMember operator) {
        this.operator = operator;
    }

    public String getCorpAddress() {
        return corpAddress;
    }

    public void setCorpAddress(String corpAddress) {
        this.corpAddress = corpAddress;
    }

    public Option getRegisteredAuthority() {
        return registeredAuthority;
    }

    public void setRegisteredAuthority(Option registeredAuthority) {
        this.registeredAuthority = registeredAuthority;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
