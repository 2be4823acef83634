/*
 * Carries a set of String amounts together with the reportId they belong to, exposed through
 * getters and setters that store and return values unchanged. No totals are computed here:
 * credrightTotal and liabilitiesTotal are stored exactly as given and are never checked against
 * the other fields.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 债权债务
 */
public class DebtObligation implements Serializable {
    private String credrightTotal;
    private String depositam;
    private String forLoanfloatation;
    private String forLowanrePayment;
    private String liabilitiesTotal;
    /**
     * Links this record to a report by id; nothing here validates it or requires it to be set
     * before the other values are used.
     */
    private String reportId;

    public String getCredrightTotal() {
        return credrightTotal;
    }

    public void setCredrightTotal(String credrightTotal) {
        this.credrightTotal = credrightTotal;
    }

    public String getDepositam() {
        return depositam;
    }

    public void setDepositam(String depositam) {
        this.depositam = depositam;
    }

    public String getForLoanfloatation() {
        return forLoanfloatation;
    }

    public void setForLoanfloatation(String forLoanfloatation) {
        this.forLoanfloatation = forLoanfloatation;
    }

    public String getForLowanrePayment() {
        return forLowanrePayment;
    }

    public void setForLowanrePayment(String forLowanrePayment) {
        this.forLowanrePayment = forLowanrePayment;
    }

    public String getLiabilitiesTotal() {
        return liabilitiesTotal;
    }

    public void setLiabilitiesTotal(String liabilitiesTotal) {
        this.liabilitiesTotal = liabilitiesTotal;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
