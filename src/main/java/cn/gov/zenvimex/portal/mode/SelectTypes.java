/*
 * Collects ten lists of TypeValue options in a serializable bean, one list per category, covering
 * house usage and ownership, personal ID types, political roles, education, nations, employment
 * status, business-site property types, investment currencies and investor types.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;

public class SelectTypes implements Serializable {

    /**
     * All ten lists share one declaration and default to null, so a category absent from the
     * source stays null rather than empty, and callers must check before iterating.
     */
    private List<TypeValue> hourseUsages, houseOwnership, personalIdTypes,
            politicalRoles, educationLevels, nations, employmentStatus, businessSitePropertyTypes,
            investmentCurrencys, investorTypes;

    /**
     * Property names follow the field spellings exactly, such as hourseUsages and
     * investmentCurrencys, so renaming a field or an accessor changes the key a mapper binds.
     */
    public List<TypeValue> getHourseUsages() {
        return hourseUsages;
    }

    public void setHourseUsages(List<TypeValue> hourseUsages) {
        this.hourseUsages = hourseUsages;
    }

    public List<TypeValue> getHouseOwnership() {
        return houseOwnership;
    }

    public void setHouseOwnership(List<TypeValue> houseOwnership) {
        this.houseOwnership = houseOwnership;
    }

    public List<TypeValue> getPersonalIdTypes() {
        return personalIdTypes;
    }

    public void setPersonalIdTypes(List<TypeValue> personalIdTypes) {
        this.personalIdTypes = personalIdTypes;
    }

    public List<TypeValue> getPoliticalRoles() {
        return politicalRoles;
    }

    public void setPoliticalRoles(List<TypeValue> politicalRoles) {
        this.politicalRoles = politicalRoles;
    }

    public List<TypeValue> getEducationLevels() {
        return educationLevels;
    }

    public void setEducationLevels(List<TypeValue> educationLevels) {
        this.educationLevels = educationLevels;
    }

    public List<TypeValue> getNations() {
        return nations;
    }

    public void setNations(List<TypeValue> nations) {
        this.nations = nations;
    }

    public List<TypeValue> getEmploymentStatus() {
        return employmentStatus;
    }

    public void setEmploymentStatus(List<TypeValue> employmentStatus) {
        this.employmentStatus = employmentStatus;
    }

    /**
     * The matching setter sits at the end of the class; bean introspection pairs accessors by
     * name, so their order in the file does not matter.
     */
    public List<TypeValue> getBusinessSitePropertyTypes() {
        return businessSitePropertyTypes;
    }

    public List<TypeValue> getInvestmentCurrencys() {
        return investmentCurrencys;
    }

    public void setInvestmentCurrencys(List<TypeValue> investmentCurrencys) {
        this.investmentCurrencys = investmentCurrencys;
    }

    public List<TypeValue> getInvestorTypes() {
        return investorTypes;
    }

    public void setInvestorTypes(List<TypeValue> investorTypes) {
        this.investorTypes = investorTypes;
    }

    public void setBusinessSitePropertyTypes(List<TypeValue> businessSitePropertyTypes) {
        this.businessSitePropertyTypes = businessSitePropertyTypes;
    }
}
