/*
 * Aggregates one corporation's annual-report data. This covers identity and status strings, single
 * nested sections such as Contact, AssetLiability and CorporationCustomInfo, and lists such as
 * shareholders, debts and three AppReportLicence lists. Every accessor only reads or assigns one
 * field, with no derived values, defaults or cross-field checks, so sections and lists stay null
 * until a caller sets them. Setters store the given object or list reference, so the caller and
 * this object share it afterwards. Code walking the tree must null-check each section before
 * reading into it.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.util.List;
import java.io.Serializable;

/**
 * 年报中的企业及其各部分
 */
public class Corporation implements Serializable {
    /**
     * id, name and registerNumber are independent strings. Nothing here generates an id or checks
     * that registerNumber matches any format.
     */
    private String id;
    private String name;
    private String registerNumber;
    private String status;
    private String adminMain;
    private String econKind;
    private String actualCorpName;
    /**
     * agent and legalRep are both Person. They may be set to the same instance, and nothing here
     * keeps them apart or copies one into the other.
     */
    private Person agent;
    private Person legalRep;
    /**
     * oldAddress has no unprefixed partner in this class. oldFareScope and fareScope below are
     * independent, so setting one does not change the other.
     */
    private String oldAddress;
    private String oldFareScope;
    private String fareScope;
    private String capiTypeName;
    /**
     * regCapi is text, so any amount and unit formatting is kept exactly as supplied. capiTypeName
     * sits beside it as a separate string.
     */
    private String regCapi;
    private String holdingType;
    /**
     * openHoldingType is a primitive boolean, so it defaults to false and cannot be null, unlike
     * the String holdingType beside it.
     */
    private boolean openHoldingType;
    private String identInfo;
    private String levelInfo;
    private String org;
    private InvestorInformation investorInformation;
    private String mainBusiness;
    private String operator;
    /**
     * The parent corporation is kept as two strings, not as a Corporation reference. No object
     * cycle forms, and nothing checks that the identifier and name belong together.
     */
    private String parentCorpIdentifier;
    private String parentCorpName;
    /**
     * Single-object sections follow. Each is null until set, and none is created on demand by its
     * getter.
     */
    private Contact contact;
    private EmployeeStats employeeStats;
    private PropertyInfo propertyInfo;
    private PartyInfo partyInfo;
    private SocialEnsurance socialEnsurance;
    private AssetLiability assetLiability;
    private DebtObligation debtObligation;
    private ForeignBasicInfo foreignBasicInfo;
    private ForeignInvestmentOperation foreignInvestmentOperation;
    private ImportedEquipmentTaxRelief importedEquipmentTaxRelief;
    private CorporationCustomInfo corpCustomInfo;
    private CorporationCustomGoodsInfo corpCustomGoodsInfo;
    /**
     * specialEquipment holds the two counts, while specialEquipmentLicense below holds the licence
     * list. The two are set separately and are not checked against each other.
     */
    private AppReportSpecialEquipment specialEquipment;
    /**
     * List fields are stored and returned as the same reference. A caller that adds to a list
     * returned by a getter changes this object's data, and a null list and an empty list are
     * distinct states here.
     */
    private List<Website> websites;
    private List<Shareholder> shareholders;
    private List<StockChange> stockChanges;
    private List<Investment> investments;
    private List<Debt> debts;
    /**
     * licenses uses the License type, separate from the AppReportLicence lists further down; the
     * two kinds are never merged here.
     */
    private List<License> licenses;
    private List<CorpBranch> branches;
    /**
     * Three lists share the AppReportLicence element type, so apart from each record's own type
     * string, the field a record sits in is what separates the three groups.
     * specialEquipmentLicense is a list even though its name is singular.
     */
    private List<AppReportLicence> vaccineLicenses;
    private List<AppReportLicence> fillingUnitPermitLicenses;
    private List<AppReportLicence> specialEquipmentLicense;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdminMain() {
        return adminMain;
    }

    public void setAdminMain(String adminMain) {
        this.adminMain = adminMain;
    }

    public String getEconKind() {
        return econKind;
    }

    public void setEconKind(String econKind) {
        this.econKind = econKind;
    }

    public String getActualCorpName() {
        return actualCorpName;
    }

    public void setActualCorpName(String actualCorpName) {
        this.actualCorpName = actualCorpName;
    }

    public Person getAgent() {
        return agent;
    }

    public void setAgent(Person agent) {
        this.agent = agent;
    }

    public Person getLegalRep() {
        return legalRep;
    }

    public void setLegalRep(Person legalRep) {
        this.legalRep = legalRep;
    }

    public String getOldAddress() {
        return oldAddress;
    }

    public void setOldAddress(String oldAddress) {
        this.oldAddress = oldAddress;
    }

    public String getOldFareScope() {
        return oldFareScope;
    }

    public void setOldFareScope(String oldFareScope) {
        this.oldFareScope = oldFareScope;
    }

    public String getFareScope() {
        return fareScope;
    }

    public void setFareScope(String fareScope) {
        this.fareScope = fareScope;
    }

    public String getCapiTypeName() {
        return capiTypeName;
    }

    public void setCapiTypeName(String capiTypeName) {
        this.capiTypeName = capiTypeName;
    }

    public String getRegCapi() {
        return regCapi;
    }

    public void setRegCapi(String regCapi) {
        this.regCapi = regCapi;
    }

    public String getHoldingType() {
        return holdingType;
    }

    public void setHoldingType(String holdingType) {
        this.holdingType = holdingType;
    }

    /**
     * The is prefix on a boolean getter gives a bean property named openHoldingType.
     */
    public boolean isOpenHoldingType() {
        return openHoldingType;
    }

    public void setOpenHoldingType(boolean openHoldingType) {
        this.openHoldingType = openHoldingType;
    }

    public String getIdentInfo() {
        return identInfo;
    }

    public void setIdentInfo(String identInfo) {
        this.identInfo = identInfo;
    }

    public String getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(String levelInfo) {
        this.levelInfo = levelInfo;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    /**
     * Returns null until setInvestorInformation is called; no default instance is made.
     */
    public InvestorInformation getInvestorInformation() {
        return investorInformation;
    }

    public void setInvestorInformation(InvestorInformation investorInformation) {
        this.investorInformation = investorInformation;
    }

    public String getMainBusiness() {
        return mainBusiness;
    }

    public void setMainBusiness(String mainBusiness) {
        this.mainBusiness = mainBusiness;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getParentCorpIdentifier() {
        return parentCorpIdentifier;
    }

    public void setParentCorpIdentifier(String parentCorpIdentifier) {
        this.parentCorpIdentifier = parentCorpIdentifier;
    }

    public String getParentCorpName() {
        return parentCorpName;
    }

    public void setParentCorpName(String parentCorpName) {
        this.parentCorpName = parentCorpName;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public EmployeeStats getEmployeeStats() {
        return employeeStats;
    }

    public void setEmployeeStats(EmployeeStats employeeStats) {
        this.employeeStats = employeeStats;
    }

    public PropertyInfo getPropertyInfo() {
        return propertyInfo;
    }

    public void setPropertyInfo(PropertyInfo propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    public PartyInfo getPartyInfo() {
        return partyInfo;
    }

    public void setPartyInfo(PartyInfo partyInfo) {
        this.partyInfo = partyInfo;
    }

    public SocialEnsurance getSocialEnsurance() {
        return socialEnsurance;
    }

    public void setSocialEnsurance(SocialEnsurance socialEnsurance) {
        this.socialEnsurance = socialEnsurance;
    }

    public AssetLiability getAssetLiability() {
        return assetLiability;
    }

    public void setAssetLiability(AssetLiability assetLiability) {
        this.assetLiability = assetLiability;
    }

    public DebtObligation getDebtObligation() {
        return debtObligation;
    }

    public void setDebtObligation(DebtObligation debtObligation) {
        this.debtObligation = debtObligation;
    }

    public ForeignBasicInfo getForeignBasicInfo() {
        return foreignBasicInfo;
    }

    public void setForeignBasicInfo(ForeignBasicInfo foreignBasicInfo) {
        this.foreignBasicInfo = foreignBasicInfo;
    }

    public ForeignInvestmentOperation getForeignInvestmentOperation() {
        return foreignInvestmentOperation;
    }

    public void setForeignInvestmentOperation(ForeignInvestmentOperation foreignInvestmentOperation) {
        this.foreignInvestmentOperation = foreignInvestmentOperation;
    }

    public ImportedEquipmentTaxRelief getImportedEquipmentTaxRelief() {
        return importedEquipmentTaxRelief;
    }

    public void setImportedEquipmentTaxRelief(ImportedEquipmentTaxRelief importedEquipmentTaxRelief) {
        this.importedEquipmentTaxRelief = importedEquipmentTaxRelief;
    }

    public CorporationCustomInfo getCorpCustomInfo() {
        return corpCustomInfo;
    }

    public void setCorpCustomInfo(CorporationCustomInfo corpCustomInfo) {
        this.corpCustomInfo = corpCustomInfo;
    }

    public CorporationCustomGoodsInfo getCorpCustomGoodsInfo() {
        return corpCustomGoodsInfo;
    }

    public void setCorpCustomGoodsInfo(CorporationCustomGoodsInfo corpCustomGoodsInfo) {
        this.corpCustomGoodsInfo = corpCustomGoodsInfo;
    }

    public AppReportSpecialEquipment getSpecialEquipment() {
        return specialEquipment;
    }

    public void setSpecialEquipment(AppReportSpecialEquipment specialEquipment) {
        this.specialEquipment = specialEquipment;
    }

    public List<Website> getWebsites() {
        return websites;
    }

    public void setWebsites(List<Website> websites) {
        this.websites = websites;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing shareholders through it
     * changes this object.
     */
    public List<Shareholder> getShareholders() {
        return shareholders;
    }

    public void setShareholders(List<Shareholder> shareholders) {
        this.shareholders = shareholders;
    }

    public List<StockChange> getStockChanges() {
        return stockChanges;
    }

    public void setStockChanges(List<StockChange> stockChanges) {
        this.stockChanges = stockChanges;
    }

    public List<Investment> getInvestments() {
        return investments;
    }

    public void setInvestments(List<Investment> investments) {
        this.investments = investments;
    }

    public List<Debt> getDebts() {
        return debts;
    }

    public void setDebts(List<Debt> debts) {
        this.debts = debts;
    }

    public List<License> getLicenses() {
        return licenses;
    }

    public void setLicenses(List<License> licenses) {
        this.licenses = licenses;
    }

    public List<CorpBranch> getBranches() {
        return branches;
    }

    public void setBranches(List<CorpBranch> branches) {
        this.branches = branches;
    }

    /**
     * Returns the list as stored; it stays null if setVaccineLicenses was never called.
     */
    public List<AppReportLicence> getVaccineLicenses() {
        return vaccineLicenses;
    }

    public void setVaccineLicenses(List<AppReportLicence> vaccineLicenses) {
        this.vaccineLicenses = vaccineLicenses;
    }

    public List<AppReportLicence> getFillingUnitPermitLicenses() {
        return fillingUnitPermitLicenses;
    }

    public void setFillingUnitPermitLicenses(List<AppReportLicence> fillingUnitPermitLicenses) {
        this.fillingUnitPermitLicenses = fillingUnitPermitLicenses;
    }

    public List<AppReportLicence> getSpecialEquipmentLicense() {
        return specialEquipmentLicense;
    }

    /**
     * The given list is kept by reference, so passing null clears the licences, and later changes
     * the caller makes to the list show through this object.
     */
    public void setSpecialEquipmentLicense(List<AppReportLicence> specialEquipmentLicense) {
        this.specialEquipmentLicense = specialEquipmentLicense;
    }
}
