/*
 * Stores a set of staff counts, all as Strings, together with three boolean flags, in a
 * serializable bean whose accessors only copy values in and out. Counts are not parsed, summed or
 * compared, so for example total is not checked against female, and no net figure is derived from
 * additions and quits. Any such rule must live in the code that fills or reads this bean.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 从业人员
 */
public class EmployeeStats implements Serializable {
    /**
     * Total count as text; an empty or non-numeric value is accepted, since nothing here parses
     * it.
     */
    private String total;
    private String female;
    private String member;
    /**
     * additions and quits are kept side by side, but no net change is derived from them here.
     */
    private String additions;
    private String quits;
    private String farmers;
    /**
     * The eight fields from here to universityOperators form four pairs, an Employees and an
     * Operators value for each category, and the two halves of each pair are independent values
     * with no shared total.
     */
    private String disabledEmployees;
    private String disabledOperators;
    private String rehiredEmployees;
    private String rehiredOperators;
    private String retiredSoldierEmployees;
    private String retiredSoldierOperators;
    private String universityEmployees;
    private String universityOperators;
    /**
     * Only total, female and member have a matching flag of this kind. All three flags default to
     * false, and setting a count never touches its flag.
     */
    private boolean openTotal;
    private boolean openFemale;
    private boolean openMember;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFemale() {
        return female;
    }

    public void setFemale(String female) {
        this.female = female;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getAdditions() {
        return additions;
    }

    public void setAdditions(String additions) {
        this.additions = additions;
    }

    public String getQuits() {
        return quits;
    }

    public void setQuits(String quits) {
        this.quits = quits;
    }

    public String getFarmers() {
        return farmers;
    }

    public void setFarmers(String farmers) {
        this.farmers = farmers;
    }

    public String getDisabledEmployees() {
        return disabledEmployees;
    }

    public void setDisabledEmployees(String disabledEmployees) {
        this.disabledEmployees = disabledEmployees;
    }

    public String getDisabledOperators() {
        return disabledOperators;
    }

    public void setDisabledOperators(String disabledOperators) {
        this.disabledOperators = disabledOperators;
    }

    public String getRehiredEmployees() {
        return rehiredEmployees;
    }

    public void setRehiredEmployees(String rehiredEmployees) {
        this.rehiredEmployees = rehiredEmployees;
    }

    public String getRehiredOperators() {
        return rehiredOperators;
    }

    public void setRehiredOperators(String rehiredOperators) {
        this.rehiredOperators = rehiredOperators;
    }

    public String getRetiredSoldierEmployees() {
        return retiredSoldierEmployees;
    }

    public void setRetiredSoldierEmployees(String retiredSoldierEmployees) {
        this.retiredSoldierEmployees = retiredSoldierEmployees;
    }

    public String getRetiredSoldierOperators() {
        return retiredSoldierOperators;
    }

    public void setRetiredSoldierOperators(String retiredSoldierOperators) {
        this.retiredSoldierOperators = retiredSoldierOperators;
    }

    public String getUniversityEmployees() {
        return universityEmployees;
    }

    public void setUniversityEmployees(String universityEmployees) {
        this.universityEmployees = universityEmployees;
    }

    public String getUniversityOperators() {
        return universityOperators;
    }

    public void setUniversityOperators(String universityOperators) {
        this.universityOperators = universityOperators;
    }

    /**
     * Boolean accessors use the is prefix, so JavaBeans-style tools see this as the property
     * openTotal; the same holds for openFemale and openMember.
     */
    public boolean isOpenTotal() {
        return openTotal;
    }

    public void setOpenTotal(boolean openTotal) {
        this.openTotal = openTotal;
    }

    public boolean isOpenFemale() {
        return openFemale;
    }

    public void setOpenFemale(boolean openFemale) {
        this.openFemale = openFemale;
    }

    public boolean isOpenMember() {
        return openMember;
    }

    public void setOpenMember(boolean openMember) {
        this.openMember = openMember;
    }
}
