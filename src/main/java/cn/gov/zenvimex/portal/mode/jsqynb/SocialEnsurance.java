/*
 * Holds a company's social insurance figures in four groups (base, count, arrear and amount), each
 * with a boolean switch and one String per insurance kind. It is a Serializable bean with no logic
 * of its own. All figures are Strings, so any arithmetic or formatting is left to callers, which
 * must parse them and handle null, since unset values stay null.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

public class SocialEnsurance implements Serializable {
    /**
     * Switch for the base group. As a primitive it starts false and can never be null, unlike the
     * String values beside it, so an unset switch and an explicit false look the same.
     */
    private boolean openInsuBase;
    /**
     * The base group carries four kinds only (maternity, medical, unemployed and pension) with no
     * injury value, whereas the count, arrear and amount groups each carry five.
     */
    private String maternityInsuBase;
    private String medicalInsuBase;
    private String unemployedInsuBase;
    private String pensionInsuBase;

    /**
     * Switch for the count group, read through isOpenInsuCount. It is tied to the count values
     * only by name: nothing here clears or checks them when it is false.
     */
    private boolean openInsuCount;
    /**
     * Counts are kept as text, so a caller summing them must parse each one; an empty or
     * non-numeric string would fail there, not here.
     */
    private String maternityInsuCount;
    private String pensionInsuCount;
    private String injuryInsuCount;
    private String medicalInsuCount;
    private String unemployedInsuCount;

    /**
     * Switch for the arrear group; like the other switches it defaults to false.
     */
    private boolean openInsuArrear;
    private String maternityInsuArrear;
    private String injuryInsuArrear;
    private String medicalInsuArrear;
    private String unemployedInsuArrear;
    private String pensionInsuArrear;

    /**
     * Amounts, like arrears, are held as strings rather than BigDecimal, so scale and rounding are
     * left to whoever parses them.
     */
    private boolean openInsuAmount;
    private String maternityInsuAmount;
    private String injuryInsuAmount;
    private String medicalInsuAmount;
    private String unemployedInsuAmount;
    private String pensionInsuAmount;

    public String getMaternityInsuBase() {
        return maternityInsuBase;
    }

    public void setMaternityInsuBase(String maternityInsuBase) {
        this.maternityInsuBase = maternityInsuBase;
    }

    public String getMedicalInsuBase() {
        return medicalInsuBase;
    }

    public void setMedicalInsuBase(String medicalInsuBase) {
        this.medicalInsuBase = medicalInsuBase;
    }

    public String getUnemployedInsuBase() {
        return unemployedInsuBase;
    }

    public void setUnemployedInsuBase(String unemployedInsuBase) {
        this.unemployedInsuBase = unemployedInsuBase;
    }

    public String getPensionInsuBase() {
        return pensionInsuBase;
    }

    public void setPensionInsuBase(String pensionInsuBase) {
        this.pensionInsuBase = pensionInsuBase;
    }

    public boolean isOpenInsuCount() {
        return openInsuCount;
    }

    public void setOpenInsuCount(boolean openInsuCount) {
        this.openInsuCount = openInsuCount;
    }

    public String getMaternityInsuCount() {
        return maternityInsuCount;
    }

    public void setMaternityInsuCount(String maternityInsuCount) {
        this.maternityInsuCount = maternityInsuCount;
    }

    public String getPensionInsuCount() {
        return pensionInsuCount;
    }

    public void setPensionInsuCount(String pensionInsuCount) {
        this.pensionInsuCount = pensionInsuCount;
    }

    public String getInjuryInsuCount() {
        return injuryInsuCount;
    }

    public void setInjuryInsuCount(String injuryInsuCount) {
        this.injuryInsuCount = injuryInsuCount;
    }

    public String getMedicalInsuCount() {
        return medicalInsuCount;
    }

    public void setMedicalInsuCount(String medicalInsuCount) {
        this.medicalInsuCount = medicalInsuCount;
    }

    public String getUnemployedInsuCount() {
        return unemployedInsuCount;
    }

    public void setUnemployedInsuCount(String unemployedInsuCount) {
        this.unemployedInsuCount = unemployedInsuCount;
    }

    public boolean isOpenInsuArrear() {
        return openInsuArrear;
    }

    public void setOpenInsuArrear(boolean openInsuArrear) {
        this.openInsuArrear = openInsuArrear;
    }

    public String getMaternityInsuArrear() {
        return maternityInsuArrear;
    }

    public void setMaternityInsuArrear(String maternityInsuArrear) {
        this.maternityInsuArrear = maternityInsuArrear;
    }

    public String getInjuryInsuArrear() {
        return injuryInsuArrear;
    }

    public void setInjuryInsuArrear(String injuryInsuArrear) {
        this.injuryInsuArrear = injuryInsuArrear;
    }

    public String getMedicalInsuArrear() {
        return medicalInsuArrear;
    }

    public void setMedicalInsuArrear(String medicalInsuArrear) {
        this.medicalInsuArrear = medicalInsuArrear;
    }

    public String getUnemployedInsuArrear() {
        return unemployedInsuArrear;
    }

    public void setUnemployedInsuArrear(String unemployedInsuArrear) {
        this.unemployedInsuArrear = unemployedInsuArrear;
    }

    public String getPensionInsuArrear() {
        return pensionInsuArrear;
    }

    public void setPensionInsuArrear(String pensionInsuArrear) {
        this.pensionInsuArrear = pensionInsuArrear;
    }

    public boolean isOpenInsuAmount() {
        return openInsuAmount;
    }

    public void setOpenInsuAmount(boolean openInsuAmount) {
        this.openInsuAmount = openInsuAmount;
    }

    public String getMaternityInsuAmount() {
        return maternityInsuAmount;
    }

    public void setMaternityInsuAmount(String maternityInsuAmount) {
        this.maternityInsuAmount = maternityInsuAmount;
    }

    public String getInjuryInsuAmount() {
        return injuryInsuAmount;
    }

    public void setInjuryInsuAmount(String injuryInsuAmount) {
        this.injuryInsuAmount = injuryInsuAmount;
    }

    public String getMedicalInsuAmount() {
        return medicalInsuAmount;
    }

    public void setMedicalInsuAmount(String medicalInsuAmount) {
        this.medicalInsuAmount = medicalInsuAmount;
    }

    public String getUnemployedInsuAmount() {
        return unemployedInsuAmount;
    }

    public void setUnemployedInsuAmount(String unemployedInsuAmount) {
        this.unemployedInsuAmount = unemployedInsuAmount;
    }

    public String getPensionInsuAmount() {
        return pensionInsuAmount;
    }

    public void setPensionInsuAmount(String pensionInsuAmount) {
        this.pensionInsuAmount = pensionInsuAmount;
    }

    /**
     * The base switch's accessors sit at the end of the class, apart from the base values they go
     * with. The boolean getters use the is prefix, which JavaBeans tools expect for primitive
     * boolean properties.
     */
    public boolean isOpenInsuBase() {
        return openInsuBase;
    }

    public void setOpenInsuBase(boolean openInsuBase) {
        this.openInsuBase = openInsuBase;
    }
}
