/*
 * Holds one registration business record as a mutable, serializable bean. It carries the business
 * number and type, company details, the review opinion, a status code and name, and timestamps
 * kept as plain strings. Capital is a BigDecimal, and flags mark online handling, locking and
 * licence download. Each field is read and written only through its own getter and setter, with no
 * validation, derived values or shared state. So consistency between paired fields, such as
 * statusCode and statusName or closeReasonCode and closeReason, is left to whatever code fills the
 * record.
 */
package cn.gov.zenvimex.portal.model;

import cn.gov.zenvimex.portal.mode.BusinessOnline;
import cn.gov.zenvimex.portal.mode.GthMember;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Java serialization writes every non-null field, so a GthMember, Option or BusinessOnline value
 * stored here must itself be serializable, or writing throws NotSerializableException.
 */
public class RegisterBusiness implements Serializable {
    /**
     * Stays fixed at 1L; changing it makes streams written under the old value fail to read back
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String identifier;
    // 业务号
    private String businessType;
    // 业务类型
    private String businessName;
    // 业务名称
    private String corpName;
    // 公司名称
    private String entityTypeCode;
    // 组织形式
    private String notice;
    // 提示
    private String opinion;
    // 审核意见（不通过的原因）
    private String createTime;
    // 业务创建时间
    private String lastSyncTime;
    // 上次更新时间
    private BigDecimal registeredCapital;
    // 注册资本（金额）
    private GthMember operator;
    // 创建人
    private String corpAddress;
    // 企业地址
    private Option registeredAuthority;
    // 登记机关
    private String closeReasonCode;
    private String closeReason;

    //关闭原因，还不确定类型
    private String entityIdentifier;

    /**
     * Reads the locked field declared further down, which is false on a new instance until
     * setLocked(true) is called.
     */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    /**
     * Free-form text with no check that it matches statusName, so both must be set together to
     * stay consistent.
     */
    private String statusCode;
    // 业务状态编码
    private String statusName;
    // 业务状态名称
    // 申报时间 createtime
    // 最后更新时间 lastSyncTime
    private Option region;
    //是否离线办理
    private boolean isOnline;

    private List<BusinessOnline> businessOnlineList;
    // 离线业务请求文件
    //锁定状态
    private boolean locked;

    /**
     * Because the getter uses the get prefix, bean-based tools see a property named isOnline
     * rather than online; the value is false until set.
     */
    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean online) {
        isOnline = online;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this record; it
     * is null if the setter was never called.
     */
    public List<BusinessOnline> getBusinessOnlineList() {
        return businessOnlineList;
    }

    public void setBusinessOnlineList(List<BusinessOnline> businessOnlineList) {
        this.businessOnlineList = businessOnlineList;
    }


    //    统一社会信用代码
    private String taxSettleNumber;

    public String getTaxSettleNumber() {
        return taxSettleNumber;
    }

    public void setTaxSettleNumber(String taxSettleNumber) {
        this.taxSettleNumber = taxSettleNumber;
    }


    public String getEntityIdentifier() {
        return entityIdentifier;
    }

    public void setEntityIdentifier(String entityIdentifier) {
        this.entityIdentifier = entityIdentifier;
    }

    /**
     * Defaults to false; bean tools expose it as property canDownloadLicense through
     * isCanDownloadLicense.
     */
    private boolean canDownloadLicense;

    public boolean isCanDownloadLicense() {
        return canDownloadLicense;
    }

    public void setCanDownloadLicense(boolean canDownloadLicense) {
        this.canDownloadLicense = canDownloadLicense;
    }

    public Option getRegion() {
        return region;
    }

    public void setRegion(Option region) {
        this.region = region;
    }

    private String entityName;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getEntityTypeCode() {
        return entityTypeCode;
    }

    public void setEntityTypeCode(String entityTypeCode) {
        this.entityTypeCode = entityTypeCode;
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

    /**
     * BigDecimal keeps the exact decimal amount with no rounding; it is null until set, so callers
     * must check before doing arithmetic.
     */
    public BigDecimal getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(BigDecimal registeredCapital) {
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

    public String getCloseReasonCode() {
        return closeReasonCode;
    }

    public void setCloseReasonCode(String closeReasonCode) {
        this.closeReasonCode = closeReasonCode;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Stored as a String, so no date format is enforced, and comparing createTime with
     * lastSyncTime compares text, not instants.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * Static, so it belongs to the class rather than to any record, and it always returns the
     * serialization version 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
