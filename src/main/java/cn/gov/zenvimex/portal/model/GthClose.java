/*
 * Collects the data for closing a business: its identifier, the reason as a code and as text, the
 * registering authority, region, operator details, capital, tax number, name and address, plus a
 * GthDelegate. It is a Serializable bean with only accessors, and its fields and accessors are
 * interleaved rather than grouped. Values are stored exactly as given, so any check on them is up
 * to the caller.
 */
package cn.gov.zenvimex.portal.model;

import cn.gov.zenvimex.portal.mode.GthDelegate;

import java.io.Serializable;
import java.math.BigDecimal;

public class GthClose implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 个私营标识
     */
    private String individualIdentifier;
    /**
     * 注销理由
     */
    private String reasonCode;
    /**
     * Text form of the reason. It is not derived from reasonCode, so both must be set if both are
     * shown.
     */
    private String reasonStr;




    /* 基本信息 */
    private String registeredAuthority;
    /**
     * The authority id is a String here, while IndividualCancelingDetails keeps it as a Long, so
     * copying between them needs a conversion that can fail on non-numeric text.
     */
    private String registeredAuthorityId;
    private String regionId;
    private String operatorIdNumber;
    private String operatorTel;
    /**
     * Delegate data for the closure. It may stay null, and the getter hands back the same object,
     * so changes made through it show here.
     */
    private GthDelegate delegate;
    public String getOperatorIdNumber() {
        return operatorIdNumber;
    }

    public String getOperatorTel() {
        return operatorTel;
    }

    public void setOperatorTel(String operatorTel) {
        this.operatorTel = operatorTel;
    }

    public void setOperatorIdNumber(String operatorIdNumber) {
        this.operatorIdNumber = operatorIdNumber;
    }

    /**
     * Registered capital kept as BigDecimal for exact decimal amounts.
     */
    private BigDecimal regCapi;

    private String taxSettleNumber;


    private String corpName;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }


    public String getRegisteredAuthorityId() {
        return registeredAuthorityId;
    }

    public void setRegisteredAuthorityId(String registeredAuthorityId) {
        this.registeredAuthorityId = registeredAuthorityId;
    }




    public String getRegisteredAuthority() {
        return registeredAuthority;
    }

    public void setRegisteredAuthority(String registeredAuthority) {
        this.registeredAuthority = registeredAuthority;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    private String corpAddr;

    public String getCorpAddr() {
        return corpAddr;
    }

    public void setCorpAddr(String corpAddr) {
        this.corpAddr = corpAddr;
    }

    private String operManName;
    public String getOperManName() {
        return operManName;
    }

    public void setOperManName(String operManName) {
        this.operManName = operManName;
    }

    public BigDecimal getRegCapi() {
        return regCapi;
    }

    public void setRegCapi(BigDecimal regCapi) {
        this.regCapi = regCapi;
    }

    public String getIndividualIdentifier() {
        return individualIdentifier;
    }

    public void setIndividualIdentifier(String individualIdentifier) {
        this.individualIdentifier = individualIdentifier;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    public String getTaxSettleNumber() {
        return taxSettleNumber;
    }

    public void setTaxSettleNumber(String taxSettleNumber) {
        this.taxSettleNumber = taxSettleNumber;
    }

    public GthDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(GthDelegate delegate) {
        this.delegate = delegate;
    }

	/**
	 * Static accessor for the serialization version; serialization itself does not use it.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
