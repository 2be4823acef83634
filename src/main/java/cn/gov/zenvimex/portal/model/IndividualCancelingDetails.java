/*
 * Describes one individual-business cancellation as it is tracked and shown. It holds the nested
 * cancellation request, operator and authority details, company facts, progress, status, opinion,
 * notice, creation time and whether it can be withdrawn. Its key is a composite string of three
 * numbers joined by underscores: the constructor builds it with getBusinessId and parseBusinessId
 * splits it back, so the two must keep the same format. Other fields are plain accessors.
 */
package cn.gov.zenvimex.portal.model;

import cn.gov.zenvimex.portal.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class IndividualCancelingDetails implements Serializable {

    private static final long serialVersionUID = 1L;
    private String operatorIdNumber;

    public String getOperatorIdNumber() {
        return operatorIdNumber;
    }

    public void setOperatorIdNumber(String operatorIdNumber) {
        this.operatorIdNumber = operatorIdNumber;
    }

    public String getOperatorTel() {
        return operatorTel;
    }

    public void setOperatorTel(String operatorTel) {
        this.operatorTel = operatorTel;
    }

    private String operatorTel;

    public String getRegisteredAuthorityName() {
        return registeredAuthorityName;
    }

    public void setRegisteredAuthorityName(String registeredAuthorityName) {
        this.registeredAuthorityName = registeredAuthorityName;
    }

    private String registeredAuthorityName;

    private IndividualBizCancellation individualBizCancellation;

    /**
     * The only constructor requires the three numbers, so every instance starts with a composite
     * key; there is no no-argument constructor.
     */
    public IndividualCancelingDetails(long ancestorBizId, long voteId, long businessId) {
        this.businessId = getBusinessId(ancestorBizId, voteId, businessId);
    }

    /**
     * Formats the three numbers in order, e.g. 12, 5 and 300 give "12_5_300". A negative value
     * keeps its minus sign, as in "-1_5_300".
     */
    public static String getBusinessId(long ancestorBizId, long voteId, long businessId) {
        return String.format("%d_%d_%d", ancestorBizId, voteId, businessId);
    }

    /**
     * Reverses getBusinessId: "12_5_300" gives [12, 5, 300]. Input that StringUtil.isEmpty reports
     * empty gives null, as does text that splits into other than three parts. For example, "12_5_"
     * splits into two parts because split drops trailing empty strings. A part that is not a
     * number, as in "12__300" or "a_5_300", makes Long.parseLong throw NumberFormatException
     * instead of returning null.
     */
    public static Long[] parseBusinessId(String businessId) {
        if (StringUtil.isEmpty(businessId)) return null;

        String[] ids = businessId.split("_");
        if (null != ids && ids.length == 3) {
            Long ret[] = new Long[]{Long.parseLong(ids[0]), Long.parseLong(ids[1]), Long.parseLong(ids[2])};
            return ret;
        }
        return null;
    }

    public IndividualBizCancellation getIndividualBizCancellation() {
        return individualBizCancellation;
    }

    public void setIndividualBizCancellation(IndividualBizCancellation individualBizCancellation) {
        this.individualBizCancellation = individualBizCancellation;
    }

    private String businessId;   // 复合key，三段以 "_" 连接

    public String getBusinessId() {
        return businessId;
    }

    /**
     * Replaces the key without checking its format, so a value set here may not parse back.
     */
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    private String businessProgress;

    public String getBusinessProgress() {
        return businessProgress;
    }

    public void setBusinessProgress(String businessProgress) {
        this.businessProgress = businessProgress;
    }

    private String businessStatus;

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    private String corpName;

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    private BigDecimal registeredCapital;

    public BigDecimal getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(BigDecimal registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    private String corpAddress;

    public String getCorpAddress() {
        return corpAddress;
    }

    public void setCorpAddress(String corpAddress) {
        this.corpAddress = corpAddress;
    }

    private String operator;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * A Long here, while GthClose stores the same kind of id as a String.
     */
    private Long registeredAuthorityId;

    public Long getRegisteredAuthorityId() {
        return registeredAuthorityId;
    }

    public void setRegisteredAuthorityId(Long registeredAuthorityId) {
        this.registeredAuthorityId = registeredAuthorityId;
    }

    private String registeredAuthority;

    public String getRegisteredAuthority() {
        return registeredAuthority;
    }

    public void setRegisteredAuthority(String registeredAuthority) {
        this.registeredAuthority = registeredAuthority;
    }

    /**
     * Creation time kept as text; its format is whatever the setter receives.
     */
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Primitive, so it reads false until set.
     */
    private boolean canAbend;   // 是否可抽回

    public boolean isCanAbend() {
        return canAbend;
    }

    public void setCanAbend(boolean canAbend) {
        this.canAbend = canAbend;
    }

    private String businessOpinion;   // 受理意见，处理意见，审批意见
    public String getBusinessOpinion() {
        return businessOpinion;
    }

    public void setBusinessOpinion(String businessOpinion) {
        this.businessOpinion = businessOpinion;
    }

    private String businessNotice;

    public String getBusinessNotice() {
        return businessNotice;
    }

    public void setBusinessNotice(String businessNotice) {
        this.businessNotice = businessNotice;
    }

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
