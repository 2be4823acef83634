/*
 * Keeps one record as plain, serializable bean state: nine String fields and one boolean, each
 * read and written through a matching getter and setter with no checks or conversion. Because
 * debtAmount, startDate, endDate and period are Strings, any number or date format is whatever the
 * caller stores, and null or empty text is accepted and returned unchanged.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 对外担保
 */
public class Debt implements Serializable {
    private String id;
    private String creditor;
    private String debtor;
    private String debtType;
    private String debtAmount;
    private String startDate;
    private String endDate;
    private String period;
    private String method;
    /**
     * Defaults to false on a new instance; no code here ties it to any other field, so a caller
     * that wants it true must call setOpen explicitly.
     */
    private boolean open;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreditor() {
        return creditor;
    }

    public void setCreditor(String creditor) {
        this.creditor = creditor;
    }

    public String getDebtor() {
        return debtor;
    }

    public void setDebtor(String debtor) {
        this.debtor = debtor;
    }

    public String getDebtType() {
        return debtType;
    }

    public void setDebtType(String debtType) {
        this.debtType = debtType;
    }

    public String getDebtAmount() {
        return debtAmount;
    }

    public void setDebtAmount(String debtAmount) {
        this.debtAmount = debtAmount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
