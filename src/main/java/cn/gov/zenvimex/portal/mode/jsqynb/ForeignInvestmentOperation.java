/*
 * Holds one report's set of amounts, each as a String, together with the reportId they belong to,
 * in a serializable bean with pass-through getters and setters. Nothing is parsed or computed:
 * fornetprofit is not derived from opCost or opexp, and the Tax-named fields are not summed. Any
 * consistency between these values is the concern of whoever fills or reads the bean.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 外商投资经营
 */
public class ForeignInvestmentOperation implements Serializable {
    private String allotForprofits;
    private String busiTax;
    /**
     * The Tax-named fields, together with vat and traiffs, are independent Strings; a null stays
     * null and an empty string stays empty.
     */
    private String conSumTax;
    private String entinComeTax;
    private String fornetprofit;
    private String forproftionv;
    private String increseregcap;
    private String indinComeTax;
    /**
     * opCost and opexp are both kept as text, so arithmetic on them requires parsing by the
     * reader, which must handle null, empty and malformed values.
     */
    private String opCost;
    private String opexp;
    private String rdspending;
    /**
     * remitforprofits and allotForprofits are stored separately, with no relation enforced between
     * them.
     */
    private String remitforprofits;
    private String traiffs;
    private String transothent;
    private String vat;
    /**
     * Ties these amounts to a report, using the same field name as DebtObligation; the code here
     * does not check that such a report exists.
     */
    private String reportId;

    public String getAllotForprofits() {
        return allotForprofits;
    }

    public void setAllotForprofits(String allotForprofits) {
        this.allotForprofits = allotForprofits;
    }

    public String getBusiTax() {
        return busiTax;
    }

    public void setBusiTax(String busiTax) {
        this.busiTax = busiTax;
    }

    public String getConSumTax() {
        return conSumTax;
    }

    public void setConSumTax(String conSumTax) {
        this.conSumTax = conSumTax;
    }

    public String getEntinComeTax() {
        return entinComeTax;
    }

    public void setEntinComeTax(String entinComeTax) {
        this.entinComeTax = entinComeTax;
    }

    public String getFornetprofit() {
        return fornetprofit;
    }

    public void setFornetprofit(String fornetprofit) {
        this.fornetprofit = fornetprofit;
    }

    public String getForproftionv() {
        return forproftionv;
    }

    public void setForproftionv(String forproftionv) {
        this.forproftionv = forproftionv;
    }

    public String getIncreseregcap() {
        return increseregcap;
    }

    public void setIncreseregcap(String increseregcap) {
        this.increseregcap = increseregcap;
    }

    public String getIndinComeTax() {
        return indinComeTax;
    }

    public void setIndinComeTax(String indinComeTax) {
        this.indinComeTax = indinComeTax;
    }

    public String getOpCost() {
        return opCost;
    }

    public void setOpCost(String opCost) {
        this.opCost = opCost;
    }

    public String getOpexp() {
        return opexp;
    }

    public void setOpexp(String opexp) {
        this.opexp = opexp;
    }

    public String getRdspending() {
        return rdspending;
    }

    public void setRdspending(String rdspending) {
        this.rdspending = rdspending;
    }

    public String getRemitforprofits() {
        return remitforprofits;
    }

    public void setRemitforprofits(String remitforprofits) {
        this.remitforprofits = remitforprofits;
    }

    public String getTraiffs() {
        return traiffs;
    }

    public void setTraiffs(String traiffs) {
        this.traiffs = traiffs;
    }

    public String getTransothent() {
        return transothent;
    }

    public void setTransothent(String transothent) {
        this.transothent = transothent;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
