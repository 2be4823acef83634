/*
 * Gathers one section's values into a single serializable bean: many plain String fields, three
 * pairs of a code String with a ForeignOption list, and a list of IndustryLicense entries. All of
 * them are reached through getters and setters that store and return exactly what they are given.
 * Every list field starts as null and stays so until its setter runs, so readers must handle null
 * as well as empty lists. The bean keeps no rule between its fields; each code String and its
 * option list are filled and read separately, and nothing here derives one from the other.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.util.List;
import java.io.Serializable;

/**
 * 外商投资基本信息
 */
public class ForeignBasicInfo implements Serializable {
    /**
     * Like every String field here, this may be null until set, and the setter accepts null and
     * empty values without complaint.
     */
    private String enentName;
    private String foreigninvType;
    private String funinsType;
    /**
     * Option list paired with funinsType. Each ForeignOption carries its own checked flag, and the
     * code does not keep that flag in step with the funinsType String, so a caller that changes
     * one must update the other itself. The same holds for listTypeList with listType and
     * specMameasuresList with specMameasures.
     */
    private List<ForeignOption> funinsTypeList;
    private String funinstitutions;
    private String listType;
    /**
     * No copy is made on set or get, so the option objects and their checked flags can be changed
     * by anyone holding the list, and the change shows through this bean.
     */
    private List<ForeignOption> listTypeList;
    private String listAreas;
    private String listent;
    private String publicCompany;
    /**
     * specManagement is a single String, while specMameasures also has an option list; the two are
     * not linked by any code here.
     */
    private String specManagement;
    private String specMameasures;
    private List<ForeignOption> specMameasuresList;
    /**
     * Stored by reference, so the getter returns the same List passed to the setter. Standard Java
     * serialization of this bean succeeds only if the List object given is itself serializable;
     * its element types ForeignOption and IndustryLicense both implement Serializable.
     */
    private List<IndustryLicense> industryLicenses;
    private String opsCope;
    private String indeprdDiv;
    private String leindependentrd;
    private String rdcent;
    /**
     * Num-suffixed fields, like all others here, are Strings, so no digits-only rule, sign or
     * range is enforced.
     */
    private String rddivNum;
    private String subcomrdcent;
    private String subcomrdcentNum;
    /**
     * The seven fields from subCominvsEquity to subComForOther share the subCom prefix but are
     * stored independently; no sum or split among them is computed.
     */
    private String subCominvsEquity;
    private String subComForReccap;
    private String subComForCapre;
    private String subComForsurpres;
    private String subComForUndisprofit;
    private String subComForDividend;
    private String subComForOther;
    /**
     * Held as a String like the other amounts, so units and decimal format depend entirely on the
     * caller.
     */
    private String curYearSalary;
    private String demdepAuthNum;
    private String outdepauthNum;
    private String foreemNum;
    /**
     * Last of four fields ending in AuthNum or Num. Each is stored as given, so empty text and the
     * text "0" remain distinct values for a reader.
     */
    private String uniaboempNum;

    public String getEnentName() {
        return enentName;
    }

    public void setEnentName(String enentName) {
        this.enentName = enentName;
    }

    public String getForeigninvType() {
        return foreigninvType;
    }

    public void setForeigninvType(String foreigninvType) {
        this.foreigninvType = foreigninvType;
    }

    public String getFuninsType() {
        return funinsType;
    }

    public void setFuninsType(String funinsType) {
        this.funinsType = funinsType;
    }

    public List<ForeignOption> getFuninsTypeList() {
        return funinsTypeList;
    }

    public void setFuninsTypeList(List<ForeignOption> funinsTypeList) {
        this.funinsTypeList = funinsTypeList;
    }

    public String getFuninstitutions() {
        return funinstitutions;
    }

    public void setFuninstitutions(String funinstitutions) {
        this.funinstitutions = funinstitutions;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public List<ForeignOption> getListTypeList() {
        return listTypeList;
    }

    public void setListTypeList(List<ForeignOption> listTypeList) {
        this.listTypeList = listTypeList;
    }

    public String getListAreas() {
        return listAreas;
    }

    public void setListAreas(String listAreas) {
        this.listAreas = listAreas;
    }

    public String getListent() {
        return listent;
    }

    public void setListent(String listent) {
        this.listent = listent;
    }

    public String getPublicCompany() {
        return publicCompany;
    }

    public void setPublicCompany(String publicCompany) {
        this.publicCompany = publicCompany;
    }

    public String getSpecManagement() {
        return specManagement;
    }

    public void setSpecManagement(String specManagement) {
        this.specManagement = specManagement;
    }

    public String getSpecMameasures() {
        return specMameasures;
    }

    public void setSpecMameasures(String specMameasures) {
        this.specMameasures = specMameasures;
    }

    public List<ForeignOption> getSpecMameasuresList() {
        return specMameasuresList;
    }

    public void setSpecMameasuresList(List<ForeignOption> specMameasuresList) {
        this.specMameasuresList = specMameasuresList;
    }

    public List<IndustryLicense> getIndustryLicenses() {
        return industryLicenses;
    }

    public void setIndustryLicenses(List<IndustryLicense> industryLicenses) {
        this.industryLicenses = industryLicenses;
    }

    public String getOpsCope() {
        return opsCope;
    }

    public void setOpsCope(String opsCope) {
        this.opsCope = opsCope;
    }

    public String getIndeprdDiv() {
        return indeprdDiv;
    }

    public void setIndeprdDiv(String indeprdDiv) {
        this.indeprdDiv = indeprdDiv;
    }

    public String getLeindependentrd() {
        return leindependentrd;
    }

    public void setLeindependentrd(String leindependentrd) {
        this.leindependentrd = leindependentrd;
    }

    public String getRdcent() {
        return rdcent;
    }

    public void setRdcent(String rdcent) {
        this.rdcent = rdcent;
    }

    public String getRddivNum() {
        return rddivNum;
    }

    public void setRddivNum(String rddivNum) {
        this.rddivNum = rddivNum;
    }

    public String getSubcomrdcent() {
        return subcomrdcent;
    }

    public void setSubcomrdcent(String subcomrdcent) {
        this.subcomrdcent = subcomrdcent;
    }

    public String getSubcomrdcentNum() {
        return subcomrdcentNum;
    }

    public void setSubcomrdcentNum(String subcomrdcentNum) {
        this.subcomrdcentNum = subcomrdcentNum;
    }

    public String getSubCominvsEquity() {
        return subCominvsEquity;
    }

    public void setSubCominvsEquity(String subCominvsEquity) {
        this.subCominvsEquity = subCominvsEquity;
    }

    public String getSubComForReccap() {
        return subComForReccap;
    }

    public void setSubComForReccap(String subComForReccap) {
        this.subComForReccap = subComForReccap;
    }

    public String getSubComForCapre() {
        return subComForCapre;
    }

    public void setSubComForCapre(String subComForCapre) {
        this.subComForCapre = subComForCapre;
    }

    public String getSubComForsurpres() {
        return subComForsurpres;
    }

    public void setSubComForsurpres(String subComForsurpres) {
        this.subComForsurpres = subComForsurpres;
    }

    public String getSubComForUndisprofit() {
        return subComForUndisprofit;
    }

    public void setSubComForUndisprofit(String subComForUndisprofit) {
        this.subComForUndisprofit = subComForUndisprofit;
    }

    public String getSubComForDividend() {
        return subComForDividend;
    }

    public void setSubComForDividend(String subComForDividend) {
        this.subComForDividend = subComForDividend;
    }

    public String getSubComForOther() {
        return subComForOther;
    }

    public void setSubComForOther(String subComForOther) {
        this.subComForOther = subComForOther;
    }

    public String getCurYearSalary() {
        return curYearSalary;
    }

    public void setCurYearSalary(String curYearSalary) {
        this.curYearSalary = curYearSalary;
    }

    public String getDemdepAuthNum() {
        return demdepAuthNum;
    }

    public void setDemdepAuthNum(String demdepAuthNum) {
        this.demdepAuthNum = demdepAuthNum;
    }

    public String getOutdepauthNum() {
        return outdepauthNum;
    }

    public void setOutdepauthNum(String outdepauthNum) {
        this.outdepauthNum = outdepauthNum;
    }

    public String getForeemNum() {
        return foreemNum;
    }

    public void setForeemNum(String foreemNum) {
        this.foreemNum = foreemNum;
    }

    public String getUniaboempNum() {
        return uniaboempNum;
    }

    public void setUniaboempNum(String uniaboempNum) {
        this.uniaboempNum = uniaboempNum;
    }
}
