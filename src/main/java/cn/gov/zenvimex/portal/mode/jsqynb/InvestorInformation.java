/*
 * Holds two lists of ForeignInvestorsAnnualReport entries, one for each investor kind. The setters
 * store the list reference they are given and the getters return that same reference, with no
 * copy.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.util.List;
import java.io.Serializable;

/**
 * 外商投资者: 自然人与非自然人
 */
public class InvestorInformation implements Serializable {
    /**
     * Both lists are null until they are set, so readers must handle null as well as an empty
     * list.
     */
    private List<ForeignInvestorsAnnualReport> naturalPersons;
    private List<ForeignInvestorsAnnualReport> nonNaturalPersons;

    public List<ForeignInvestorsAnnualReport> getNaturalPersons() {
        return naturalPersons;
    }

    public void setNaturalPersons(List<ForeignInvestorsAnnualReport> naturalPersons) {
        this.naturalPersons = naturalPersons;
    }

    public List<ForeignInvestorsAnnualReport> getNonNaturalPersons() {
        return nonNaturalPersons;
    }

    public void setNonNaturalPersons(List<ForeignInvestorsAnnualReport> nonNaturalPersons) {
        this.nonNaturalPersons = nonNaturalPersons;
    }
}
