/*
 * Holds one name-declaration record as a plain serializable bean. Coded values sit beside
 * display-name companions, alongside two BigDecimal capital amounts, applicant contact strings,
 * boxed flags and counters, and lists of NameStockInfo and NameDeclarationDuplicate entries. Each
 * accessor only reads or writes its field, with no validation, defaulting or copying. So every
 * instance field stays null until a setter or a deserializer fills it, and the list setters keep
 * the caller's list instance. Java serialization of a whole record, nested lists included,
 * succeeds only if the list elements are serializable too.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class NameDeclarationInfo implements Serializable {
    /**
     * Keeps the stream identifier fixed at 1, so instances written before a field is added or
     * removed still deserialize; change it only when old serialized records must be rejected.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 注册资本 万为单位
     */
    public static final BigDecimal REG_CAP_RATE = new BigDecimal(1000000);
    /**
     * 名称行政区划
     */
    private String regionalism;
    /**
     * The display label is stored separately from its code, so nothing here keeps them consistent
     * when one changes. The same code/Name pairing recurs for tradeDiction, organizeMode, setOrg,
     * district, econKind, belongOrg, nameCapiType and adminMain, and each pair has to be set
     * together by the caller.
     */
    private String regionalismName;
    /**
     * 字号
     */
    private String chinaName;
    /**
     * 拼音
     */
    private String namePinYin;
    /**
     * 所属行业
     */
    private String tradeDiction;
    private String tradeDictionName;
    /**
     * 组织形式
     */
    private String organizationForm;
    /**
     * 经营方式
     */
    private String organizeMode;
    private String organizeModeName;
    /**
     * 核准字号
     */
    private String corpName;
    /**
     * 注册资本
     */
    private BigDecimal nameCapi;
    /**
     * 经营范围
     */
    private String fareScope;
    /**
     * 设立部门
     */
    private String setOrg;
    private String setOrgName;
    /**
     * 申请人
     */
    private String applyName;
    /**
     * applyIdentNo, applyMobile and applyTel are held as strings, so leading zeros and separators
     * survive unchanged and no format is checked here.
     */
    private String applyIdentNo;
    private String applyMobile;
    private String applyTel;
    /**
     * 是否禁止
     */
    private String nameState;
    /**
     * 是否特殊
     */
    private String nameOperate;
    /**
     * 市县
     */
    private String district;
    private String districtName;

    private String addr;

    private String econKind;

    private String econKindName;

    private String belongOrg;

    private String belongOrgName;

    private String changeItemNo;

    private String nameCapiType;

    private String nameCapiTypeName;

    /**
     * nameInvestCapi is a second BigDecimal amount independent of nameCapi; neither is scaled by
     * REG_CAP_RATE inside this class.
     */
    private BigDecimal nameInvestCapi;
    private String nameRegNo;
    /**
     * Boxed Booleans, so each flag has three states: null until set, then TRUE or FALSE; unboxing
     * an unset flag in a condition throws NullPointerException.
     */
    private Boolean ifFenZhi;
    private Boolean ifUploadFile;
    private Boolean ifUseInvestName;
    private String parentName;
    private String distinctWord;
    /**
     * ifXianzhiWord is a String, unlike the Boolean flags above, so callers compare it as text
     * rather than testing it as a boolean.
     */
    private String ifXianzhiWord;


    /**
     * autoTradeId and totleNum are boxed Longs and stay null until set, so arithmetic on them
     * needs a null check first.
     */
    private Long autoTradeId;
    /**
     * Stores the caller's list reference as given; edits made through either reference are visible
     * through the other.
     */
    private List<NameStockInfo> nameStocks;
    private Long totleNum;
    private String nameStatus;
    /**
     * Dates here and in createDate arrive and leave as strings; this class neither parses nor
     * validates their format.
     */
    private String protectDate;//有效期
    //是否核名
    private String checkWay;

    /**
     * Property accessors named nameDuplicates read and write the field nameDeclarationDuplicate. A
     * mapper that works through getters and setters therefore sees the key nameDuplicates, while
     * one that reads fields directly sees nameDeclarationDuplicate. Renaming either side changes
     * which key is bound.
     */
    public List<NameDeclarationDuplicate> getNameDuplicates() {
        return nameDeclarationDuplicate;
    }

    public void setNameDuplicates(List<NameDeclarationDuplicate> nameDeclarationDuplicate) {
        this.nameDeclarationDuplicate = nameDeclarationDuplicate;
    }

    /**
     * Declared after its accessors; Java resolves fields by name anywhere in the class body, so
     * this placement changes nothing at run time.
     */
    private List<NameDeclarationDuplicate> nameDeclarationDuplicate;


    private String createDate;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getRegionalism() {
        return regionalism;
    }

    public void setRegionalism(String regionalism) {
        this.regionalism = regionalism;
    }

    public String getRegionalismName() {
        return regionalismName;
    }

    public void setRegionalismName(String regionalismName) {
        this.regionalismName = regionalismName;
    }

    public String getChinaName() {
        return chinaName;
    }

    public void setChinaName(String chinaName) {
        this.chinaName = chinaName;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getTradeDiction() {
        return tradeDiction;
    }

    public void setTradeDiction(String tradeDiction) {
        this.tradeDiction = tradeDiction;
    }

    public String getTradeDictionName() {
        return tradeDictionName;
    }

    public void setTradeDictionName(String tradeDictionName) {
        this.tradeDictionName = tradeDictionName;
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

    public String getOrganizeModeName() {
        return organizeModeName;
    }

    public void setOrganizeModeName(String organizeModeName) {
        this.organizeModeName = organizeModeName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    /**
     * Declared among the methods like createDate; it still starts as null with every other
     * instance field when an object is created.
     */
    private String adminMain;//企业投资人
    private String adminMainName;

    public String getAdminMain() {
        return adminMain;
    }

    public void setAdminMain(String adminMain) {
        this.adminMain = adminMain;
    }

    public String getAdminMainName() {
        return adminMainName;
    }

    public void setAdminMainName(String adminMainName) {
        this.adminMainName = adminMainName;
    }

    public BigDecimal getNameCapi() {
        return nameCapi;
    }

    public void setNameCapi(BigDecimal nameCapi) {
        this.nameCapi = nameCapi;
    }

    public String getFareScope() {
        return fareScope;
    }

    public void setFareScope(String fareScope) {
        this.fareScope = fareScope;
    }

    public String getSetOrg() {
        return setOrg;
    }

    public void setSetOrg(String setOrg) {
        this.setOrg = setOrg;
    }

    public String getSetOrgName() {
        return setOrgName;
    }

    public void setSetOrgName(String setOrgName) {
        this.setOrgName = setOrgName;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyIdentNo() {
        return applyIdentNo;
    }

    public void setApplyIdentNo(String applyIdentNo) {
        this.applyIdentNo = applyIdentNo;
    }

    public String getApplyMobile() {
        return applyMobile;
    }

    public void setApplyMobile(String applyMobile) {
        this.applyMobile = applyMobile;
    }

    public String getNameState() {
        return nameState;
    }

    public void setNameState(String nameState) {
        this.nameState = nameState;
    }

    public String getNameOperate() {
        return nameOperate;
    }

    public void setNameOperate(String nameOperate) {
        this.nameOperate = nameOperate;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * 注册地址
     */
    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getEconKind() {
        return econKind;
    }

    public void setEconKind(String econKind) {
        this.econKind = econKind;
    }

    public String getEconKindName() {
        return econKindName;
    }

    public void setEconKindName(String econKindName) {
        this.econKindName = econKindName;
    }

    public String getBelongOrg() {
        return belongOrg;
    }

    public void setBelongOrg(String belongOrg) {
        this.belongOrg = belongOrg;
    }

    public String getBelongOrgName() {
        return belongOrgName;
    }

    public void setBelongOrgName(String belongOrgName) {
        this.belongOrgName = belongOrgName;
    }

    public String getChangeItemNo() {
        return changeItemNo;
    }

    public void setChangeItemNo(String changeItemNo) {
        this.changeItemNo = changeItemNo;
    }

    public String getNameCapiType() {
        return nameCapiType;
    }

    public void setNameCapiType(String nameCapiType) {
        this.nameCapiType = nameCapiType;
    }

    public String getNameCapiTypeName() {
        return nameCapiTypeName;
    }

    public void setNameCapiTypeName(String nameCapiTypeName) {
        this.nameCapiTypeName = nameCapiTypeName;
    }

    public BigDecimal getNameInvestCapi() {
        return nameInvestCapi;
    }

    public void setNameInvestCapi(BigDecimal nameInvestCapi) {
        this.nameInvestCapi = nameInvestCapi;
    }

    public String getNameRegNo() {
        return nameRegNo;
    }

    public void setNameRegNo(String nameRegNo) {
        this.nameRegNo = nameRegNo;
    }

    public Boolean getIfFenZhi() {
        return ifFenZhi;
    }

    public void setIfFenZhi(Boolean ifFenZhi) {
        this.ifFenZhi = ifFenZhi;
    }

    public Boolean getIfUploadFile() {
        return ifUploadFile;
    }

    public void setIfUploadFile(Boolean ifUploadFile) {
        this.ifUploadFile = ifUploadFile;
    }

    public Boolean getIfUseInvestName() {
        return ifUseInvestName;
    }

    public void setIfUseInvestName(Boolean ifUseInvestName) {
        this.ifUseInvestName = ifUseInvestName;
    }

    public String getApplyTel() {
        return applyTel;
    }

    public void setApplyTel(String applyTel) {
        this.applyTel = applyTel;
    }

    public String getDistinctWord() {
        return distinctWord;
    }

    public void setDistinctWord(String distinctWord) {
        this.distinctWord = distinctWord;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getIfXianzhiWord() {
        return ifXianzhiWord;
    }

    public void setIfXianzhiWord(String ifXianzhiWord) {
        this.ifXianzhiWord = ifXianzhiWord;
    }

    public Long getAutoTradeId() {
        return autoTradeId;
    }

    public void setAutoTradeId(Long autoTradeId) {
        this.autoTradeId = autoTradeId;
    }

    public List<NameStockInfo> getNameStocks() {
        return nameStocks;
    }

    public void setNameStocks(List<NameStockInfo> nameStocks) {
        this.nameStocks = nameStocks;
    }

    public Long getTotleNum() {
        return totleNum;
    }

    public void setTotleNum(Long totleNum) {
        this.totleNum = totleNum;
    }

    public String getNameStatus() {
        return nameStatus;
    }

    public void setNameStatus(String nameStatus) {
        this.nameStatus = nameStatus;
    }

    public String getProtectDate() {
        return protectDate;
    }

    public void setProtectDate(String protectDate) {
        this.protectDate = protectDate;
    }

    public String getCheckWay() {
        return checkWay;
    }

    public void setCheckWay(String checkWay) {
        this.checkWay = checkWay;
    }

    /**
     * Returns the shared REG_CAP_RATE constant, the BigDecimal 1000000. BigDecimal is immutable,
     * so callers cannot alter the value every instance sees, and nothing in this class multiplies
     * or divides by it.
     */
    public static BigDecimal getRegCapRate() {
        return REG_CAP_RATE;
    }

    /**
     * Static accessor exposing the serialization identifier 1; it takes no instance, so bean
     * introspection does not report it as a property.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
