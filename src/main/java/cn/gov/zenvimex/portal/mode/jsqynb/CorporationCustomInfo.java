/*
 * Holds the customs-declaration section of a corporation's report. It covers codes and names,
 * account details, contacts, the cusSpe-prefixed person and certificate fields, problem notes and
 * six financial figures. The figures are BigDecimal while every other field is a String or a list,
 * and none is computed or checked here. Several fields pair a code with a display name
 * (apanageRegion, specialTradeZone, cusSpeCerType and their Name partners), and each half is set
 * separately, so nothing keeps a pair consistent. All fields start null.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.math.BigDecimal;
import java.util.List;
import java.io.Serializable;

/**
 * 海关报关信息
 */
public class CorporationCustomInfo implements Serializable {
    private String imExCode;
    private String enFullCo;
    private String enAddrCo;
    private String taxId;
    private String apanageRegion;
    private String apanageRegionName;
    private String specialTradeZone;
    private String specialTradeZoneName;
    private String siteFlag;
    private String marketFlag;
    /**
     * Several flags are held as a list of strings, unlike the single-string siteFlag and
     * marketFlag. The list may be null, empty or hold duplicates, because nothing here removes
     * repeats.
     */
    private List<String> crossBorderTradeFlags;
    /**
     * accountFlag is not linked to the account fields after it; those fields are stored whether or
     * not it is set.
     */
    private String accountFlag;
    private String accountType;
    private String accountName;
    private String accountSocialCreditCode;
    private String accountAddr;
    private String accountContact;
    private String accountTel;
    private String accoBanknm;
    /**
     * accoNo is a String, so leading zeros survive. For example "0012" stays "0012", where a
     * numeric type would hold 12.
     */
    private String accoNo;
    private String finSoft;
    /**
     * isAudited and auditInfoList are independent. The list may be set, empty or null whatever
     * isAudited holds.
     */
    private String isAudited;
    private List<AuditInfo> auditInfoList;
    /**
     * contacName is spelled differently from the contact-prefixed fields after it, and its getter
     * and setter keep that spelling, so name-based mapping must use contacName as written.
     */
    private String contacName;
    private String contactTel;
    private String contactMobile;
    private String contactFax;
    private String contactEmail;
    /**
     * The cusSpe-prefixed fields form their own group of name, phone, email and certificate,
     * stored apart from the contact fields above.
     */
    private String cusSpeName;
    private String cusSpeTel;
    private String cusSpeMobile;
    private String cusSpeEmail;
    private String cusSpeCerType;
    private String cusSpeCerTypeName;
    private String cusSpeCerNo;
    /**
     * existingProblems and problems are separate strings, and nothing ties one to the other.
     * sustainedLosses is also a String, unlike the BigDecimal figures below.
     */
    private String existingProblems;
    private String problems;
    private String sustainedLosses;
    /**
     * BigDecimal keeps decimal amounts exact, so 0.1 plus 0.2 gives exactly 0.3. Its equals also
     * compares scale, so 1.0 and 1.00 are not equal, and value comparisons need compareTo. Each
     * figure may be null, so callers summing them must handle null themselves.
     */
    private BigDecimal cashLiability;
    private BigDecimal circulatingAssets;
    private BigDecimal goodsInStock;
    private BigDecimal netCashFlow;
    private BigDecimal operatingProfit;
    private BigDecimal ownersEquity;

    public String getImExCode() {
        return imExCode;
    }

    public void setImExCode(String imExCode) {
        this.imExCode = imExCode;
    }

    public String getEnFullCo() {
        return enFullCo;
    }

    public void setEnFullCo(String enFullCo) {
        this.enFullCo = enFullCo;
    }

    public String getEnAddrCo() {
        return enAddrCo;
    }

    public void setEnAddrCo(String enAddrCo) {
        this.enAddrCo = enAddrCo;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getApanageRegion() {
        return apanageRegion;
    }

    public void setApanageRegion(String apanageRegion) {
        this.apanageRegion = apanageRegion;
    }

    public String getApanageRegionName() {
        return apanageRegionName;
    }

    public void setApanageRegionName(String apanageRegionName) {
        this.apanageRegionName = apanageRegionName;
    }

    public String getSpecialTradeZone() {
        return specialTradeZone;
    }

    public void setSpecialTradeZone(String specialTradeZone) {
        this.specialTradeZone = specialTradeZone;
    }

    public String getSpecialTradeZoneName() {
        return specialTradeZoneName;
    }

    public void setSpecialTradeZoneName(String specialTradeZoneName) {
        this.specialTradeZoneName = specialTradeZoneName;
    }

    public String getSiteFlag() {
        return siteFlag;
    }

    public void setSiteFlag(String siteFlag) {
        this.siteFlag = siteFlag;
    }

    public String getMarketFlag() {
        return marketFlag;
    }

    public void setMarketFlag(String marketFlag) {
        this.marketFlag = marketFlag;
    }

    /**
     * Returns the list as stored, so changes made through it alter this object.
     */
    public List<String> getCrossBorderTradeFlags() {
        return crossBorderTradeFlags;
    }

    public void setCrossBorderTradeFlags(List<String> crossBorderTradeFlags) {
        this.crossBorderTradeFlags = crossBorderTradeFlags;
    }

    public String getAccountFlag() {
        return accountFlag;
    }

    public void setAccountFlag(String accountFlag) {
        this.accountFlag = accountFlag;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountSocialCreditCode() {
        return accountSocialCreditCode;
    }

    public void setAccountSocialCreditCode(String accountSocialCreditCode) {
        this.accountSocialCreditCode = accountSocialCreditCode;
    }

    public String getAccountAddr() {
        return accountAddr;
    }

    public void setAccountAddr(String accountAddr) {
        this.accountAddr = accountAddr;
    }

    public String getAccountContact() {
        return accountContact;
    }

    public void setAccountContact(String accountContact) {
        this.accountContact = accountContact;
    }

    public String getAccountTel() {
        return accountTel;
    }

    public void setAccountTel(String accountTel) {
        this.accountTel = accountTel;
    }

    public String getAccoBanknm() {
        return accoBanknm;
    }

    public void setAccoBanknm(String accoBanknm) {
        this.accoBanknm = accoBanknm;
    }

    public String getAccoNo() {
        return accoNo;
    }

    public void setAccoNo(String accoNo) {
        this.accoNo = accoNo;
    }

    public String getFinSoft() {
        return finSoft;
    }

    public void setFinSoft(String finSoft) {
        this.finSoft = finSoft;
    }

    public String getIsAudited() {
        return isAudited;
    }

    public void setIsAudited(String isAudited) {
        this.isAudited = isAudited;
    }

    /**
     * Returns the stored list or null. Entries added through it become part of this object's audit
     * records.
     */
    public List<AuditInfo> getAuditInfoList() {
        return auditInfoList;
    }

    public void setAuditInfoList(List<AuditInfo> auditInfoList) {
        this.auditInfoList = auditInfoList;
    }

    public String getContacName() {
        return contacName;
    }

    public void setContacName(String contacName) {
        this.contacName = contacName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactFax() {
        return contactFax;
    }

    public void setContactFax(String contactFax) {
        this.contactFax = contactFax;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getCusSpeName() {
        return cusSpeName;
    }

    public void setCusSpeName(String cusSpeName) {
        this.cusSpeName = cusSpeName;
    }

    public String getCusSpeTel() {
        return cusSpeTel;
    }

    public void setCusSpeTel(String cusSpeTel) {
        this.cusSpeTel = cusSpeTel;
    }

    public String getCusSpeMobile() {
        return cusSpeMobile;
    }

    public void setCusSpeMobile(String cusSpeMobile) {
        this.cusSpeMobile = cusSpeMobile;
    }

    public String getCusSpeEmail() {
        return cusSpeEmail;
    }

    public void setCusSpeEmail(String cusSpeEmail) {
        this.cusSpeEmail = cusSpeEmail;
    }

    public String getCusSpeCerType() {
        return cusSpeCerType;
    }

    public void setCusSpeCerType(String cusSpeCerType) {
        this.cusSpeCerType = cusSpeCerType;
    }

    public String getCusSpeCerTypeName() {
        return cusSpeCerTypeName;
    }

    public void setCusSpeCerTypeName(String cusSpeCerTypeName) {
        this.cusSpeCerTypeName = cusSpeCerTypeName;
    }

    public String getCusSpeCerNo() {
        return cusSpeCerNo;
    }

    public void setCusSpeCerNo(String cusSpeCerNo) {
        this.cusSpeCerNo = cusSpeCerNo;
    }

    public String getExistingProblems() {
        return existingProblems;
    }

    public void setExistingProblems(String existingProblems) {
        this.existingProblems = existingProblems;
    }

    public String getProblems() {
        return problems;
    }

    public void setProblems(String problems) {
        this.problems = problems;
    }

    public String getSustainedLosses() {
        return sustainedLosses;
    }

    public void setSustainedLosses(String sustainedLosses) {
        this.sustainedLosses = sustainedLosses;
    }

    /**
     * Returns the stored BigDecimal. BigDecimal is immutable, so sharing the reference cannot let
     * a caller change this value.
     */
    public BigDecimal getCashLiability() {
        return cashLiability;
    }

    public void setCashLiability(BigDecimal cashLiability) {
        this.cashLiability = cashLiability;
    }

    public BigDecimal getCirculatingAssets() {
        return circulatingAssets;
    }

    public void setCirculatingAssets(BigDecimal circulatingAssets) {
        this.circulatingAssets = circulatingAssets;
    }

    public BigDecimal getGoodsInStock() {
        return goodsInStock;
    }

    public void setGoodsInStock(BigDecimal goodsInStock) {
        this.goodsInStock = goodsInStock;
    }

    public BigDecimal getNetCashFlow() {
        return netCashFlow;
    }

    public void setNetCashFlow(BigDecimal netCashFlow) {
        this.netCashFlow = netCashFlow;
    }

    public BigDecimal getOperatingProfit() {
        return operatingProfit;
    }

    public void setOperatingProfit(BigDecimal operatingProfit) {
        this.operatingProfit = operatingProfit;
    }

    public BigDecimal getOwnersEquity() {
        return ownersEquity;
    }

    /**
     * Accepts null, negative and any-scale values alike; no sign or scale is enforced here.
     */
    public void setOwnersEquity(BigDecimal ownersEquity) {
        this.ownersEquity = ownersEquity;
    }
}
