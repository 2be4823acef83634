/*
 * Bean of ten financial amounts and ten boolean flags, where each flag's name is its amount's name
 * with an open prefix, such as totalAssets and openTotalAssets. An amount and its flag are
 * separate fields: setting one never changes the other and no method ties them together, so
 * callers must set both. Nothing here does arithmetic, so each total is stored as given and never
 * derived from the other amounts.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 资产状况; 每项有是否公示
 */
public class PropertyInfo implements Serializable {
    /**
     * Amounts are strings, so any text, or null, passes through unchecked. Parsing a number from
     * one, for example new java.math.BigDecimal(getTotalAssets()), is up to the caller, and that
     * call throws there on text that is not a number or on null.
     */
    private String totalAssets;
    private String totalEquity;
    private String totalDebt;
    /**
     * totalLoan and the amounts after it are kept like the others, with no link to totalDebt or
     * any other field.
     */
    private String totalLoan;
    private String totalSale;
    private String mainSale;
    private String totalProfit;
    private String netProfit;
    private String totalRatal;
    private String totalSubsidy;
    /**
     * Flags are primitive booleans and start false, so a new instance reports every flag as false
     * until it is set. They follow the same order as the amounts above: the first flag goes with
     * totalAssets and the last with totalSubsidy.
     */
    private boolean openTotalAssets;
    private boolean openTotalEquity;
    private boolean openTotalDebt;
    private boolean openTotalLoan;
    private boolean openTotalSale;
    private boolean openMainSale;
    private boolean openTotalProfit;
    private boolean openNetProfit;
    private boolean openTotalRatal;
    private boolean openTotalSubsidy;

    public String getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    public String getTotalEquity() {
        return totalEquity;
    }

    public void setTotalEquity(String totalEquity) {
        this.totalEquity = totalEquity;
    }

    public String getTotalDebt() {
        return totalDebt;
    }

    public void setTotalDebt(String totalDebt) {
        this.totalDebt = totalDebt;
    }

    public String getTotalLoan() {
        return totalLoan;
    }

    public void setTotalLoan(String totalLoan) {
        this.totalLoan = totalLoan;
    }

    public String getTotalSale() {
        return totalSale;
    }

    public void setTotalSale(String totalSale) {
        this.totalSale = totalSale;
    }

    public String getMainSale() {
        return mainSale;
    }

    public void setMainSale(String mainSale) {
        this.mainSale = mainSale;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getNetProfit() {
        return netProfit;
    }

    public void setNetProfit(String netProfit) {
        this.netProfit = netProfit;
    }

    public String getTotalRatal() {
        return totalRatal;
    }

    public void setTotalRatal(String totalRatal) {
        this.totalRatal = totalRatal;
    }

    public String getTotalSubsidy() {
        return totalSubsidy;
    }

    public void setTotalSubsidy(String totalSubsidy) {
        this.totalSubsidy = totalSubsidy;
    }

    /**
     * The boolean getters use the isX form, so a bean-style reader sees properties named
     * openTotalAssets and so on.
     */
    public boolean isOpenTotalAssets() {
        return openTotalAssets;
    }

    public void setOpenTotalAssets(boolean openTotalAssets) {
        this.openTotalAssets = openTotalAssets;
    }

    public boolean isOpenTotalEquity() {
        return openTotalEquity;
    }

    public void setOpenTotalEquity(boolean openTotalEquity) {
        this.openTotalEquity = openTotalEquity;
    }

    public boolean isOpenTotalDebt() {
        return openTotalDebt;
    }

    public void setOpenTotalDebt(boolean openTotalDebt) {
        this.openTotalDebt = openTotalDebt;
    }

    public boolean isOpenTotalLoan() {
        return openTotalLoan;
    }

    public void setOpenTotalLoan(boolean openTotalLoan) {
        this.openTotalLoan = openTotalLoan;
    }

    public boolean isOpenTotalSale() {
        return openTotalSale;
    }

    public void setOpenTotalSale(boolean openTotalSale) {
        this.openTotalSale = openTotalSale;
    }

    public boolean isOpenMainSale() {
        return openMainSale;
    }

    public void setOpenMainSale(boolean openMainSale) {
        this.openMainSale = openMainSale;
    }

    public boolean isOpenTotalProfit() {
        return openTotalProfit;
    }

    public void setOpenTotalProfit(boolean openTotalProfit) {
        this.openTotalProfit = openTotalProfit;
    }

    public boolean isOpenNetProfit() {
        return openNetProfit;
    }

    public void setOpenNetProfit(boolean openNetProfit) {
        this.openNetProfit = openNetProfit;
    }

    public boolean isOpenTotalRatal() {
        return openTotalRatal;
    }

    public void setOpenTotalRatal(boolean openTotalRatal) {
        this.openTotalRatal = openTotalRatal;
    }

    public boolean isOpenTotalSubsidy() {
        return openTotalSubsidy;
    }

    public void setOpenTotalSubsidy(boolean openTotalSubsidy) {
        this.openTotalSubsidy = openTotalSubsidy;
    }
}
