/*
 * Holds the balance-sheet section of a report as String fields with matching getters and setters,
 * plus reportId to tie it to a report. Amounts are kept as text, so no parsing, rounding or sum
 * checks happen here. Any string that arrives, including an empty or non-numeric one, is stored
 * and returned unchanged, and every field starts null.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 资产负债
 */
public class AssetLiability implements Serializable {
    /**
     * These amounts are Strings, unlike the BigDecimal figures in CorporationCustomInfo. A caller
     * doing arithmetic must parse them and handle null or malformed text itself, for example
     * "1,200.50" will not parse as a plain number.
     */
    private String currentAssets;
    private String nonCurrentAssets;
    private String netfixAssets;
    private String intass;
    private String currentLiabiliTities;
    private String nonCurrentLiabilities;
    /**
     * otherPayables and othpayables are two distinct fields with separate accessors. Setting one
     * leaves the other untouched, so a caller must use the one its data source fills.
     */
    private String otherPayables;
    private String othpayables;
    private String reccap;
    private String capre;
    private String surpres;
    private String undisProfit;
    /**
     * other and its for-prefixed counterpart forOther below are independent; nothing here copies
     * one into the other.
     */
    private String other;
    private String invsequity;
    private String loequinv;
    /**
     * The for-prefixed fields from here on hold values separate from the similarly named
     * unprefixed fields above (reccap, capre, surpres, undisProfit). No accessor links or derives
     * one from the other.
     */
    private String forrecCap;
    private String forcapre;
    private String forsurpres;
    private String forRundisprofit;
    private String forDivIdend;
    private String forOther;
    /**
     * reportId is the only field here that is not an amount. The class keeps only this string, not
     * a reference to a report object.
     */
    private String reportId;

    public String getCurrentAssets() {
        return currentAssets;
    }

    public void setCurrentAssets(String currentAssets) {
        this.currentAssets = currentAssets;
    }

    public String getNonCurrentAssets() {
        return nonCurrentAssets;
    }

    public void setNonCurrentAssets(String nonCurrentAssets) {
        this.nonCurrentAssets = nonCurrentAssets;
    }

    public String getNetfixAssets() {
        return netfixAssets;
    }

    public void setNetfixAssets(String netfixAssets) {
        this.netfixAssets = netfixAssets;
    }

    public String getIntass() {
        return intass;
    }

    public void setIntass(String intass) {
        this.intass = intass;
    }

    /**
     * The getter and setter keep the field's exact spelling, so any name-based mapping of this
     * property must use currentLiabiliTities as written.
     */
    public String getCurrentLiabiliTities() {
        return currentLiabiliTities;
    }

    public void setCurrentLiabiliTities(String currentLiabiliTities) {
        this.currentLiabiliTities = currentLiabiliTities;
    }

    public String getNonCurrentLiabilities() {
        return nonCurrentLiabilities;
    }

    public void setNonCurrentLiabilities(String nonCurrentLiabilities) {
        this.nonCurrentLiabilities = nonCurrentLiabilities;
    }

    public String getOtherPayables() {
        return otherPayables;
    }

    public void setOtherPayables(String otherPayables) {
        this.otherPayables = otherPayables;
    }

    public String getOthpayables() {
        return othpayables;
    }

    public void setOthpayables(String othpayables) {
        this.othpayables = othpayables;
    }

    public String getReccap() {
        return reccap;
    }

    public void setReccap(String reccap) {
        this.reccap = reccap;
    }

    public String getCapre() {
        return capre;
    }

    public void setCapre(String capre) {
        this.capre = capre;
    }

    public String getSurpres() {
        return surpres;
    }

    public void setSurpres(String surpres) {
        this.surpres = surpres;
    }

    public String getUndisProfit() {
        return undisProfit;
    }

    public void setUndisProfit(String undisProfit) {
        this.undisProfit = undisProfit;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getInvsequity() {
        return invsequity;
    }

    public void setInvsequity(String invsequity) {
        this.invsequity = invsequity;
    }

    public String getLoequinv() {
        return loequinv;
    }

    public void setLoequinv(String loequinv) {
        this.loequinv = loequinv;
    }

    public String getForrecCap() {
        return forrecCap;
    }

    public void setForrecCap(String forrecCap) {
        this.forrecCap = forrecCap;
    }

    public String getForcapre() {
        return forcapre;
    }

    public void setForcapre(String forcapre) {
        this.forcapre = forcapre;
    }

    public String getForsurpres() {
        return forsurpres;
    }

    public void setForsurpres(String forsurpres) {
        this.forsurpres = forsurpres;
    }

    public String getForRundisprofit() {
        return forRundisprofit;
    }

    public void setForRundisprofit(String forRundisprofit) {
        this.forRundisprofit = forRundisprofit;
    }

    public String getForDivIdend() {
        return forDivIdend;
    }

    public void setForDivIdend(String forDivIdend) {
        this.forDivIdend = forDivIdend;
    }

    public String getForOther() {
        return forOther;
    }

    public void setForOther(String forOther) {
        this.forOther = forOther;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
