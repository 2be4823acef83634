/*
 * Bean for one shareholder's contribution record. Promised and actual contributions each have
 * three fields: amount, date and form. Rate and foreign capital each appear twice, once in dollars
 * and once in Rmb. Every value except id is a string that is stored and returned unchanged, with
 * no conversion between currencies.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 股东及出资
 */
public class Shareholder implements Serializable {
    /**
     * A boxed Long, so it can be null, unlike the primitive fields elsewhere. Compare two ids with
     * equals, not ==, because == compares Long object identity.
     */
    private Long id;
    private String name;
    private String type;
    private String curtype;
    /**
     * Each promised value pairs with the actual value that has the same suffix. Nothing checks
     * that the actual amount or date relates to the promised one.
     */
    private String promisedCoC;
    private String promisedCoCDate;
    private String promisedCoCForm;
    private String actualCoC;
    private String actualCoCDate;
    private String actualCoCForm;
    /**
     * Dollar and Rmb fields are independent, so setting one does not update the other. Keep both
     * in step when editing.
     */
    private String rateDollar;
    private String rateRmb;
    private String foreignCapiDollar;
    private String foreignCapiRmb;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurtype() {
        return curtype;
    }

    public void setCurtype(String curtype) {
        this.curtype = curtype;
    }

    public String getPromisedCoC() {
        return promisedCoC;
    }

    public void setPromisedCoC(String promisedCoC) {
        this.promisedCoC = promisedCoC;
    }

    public String getPromisedCoCDate() {
        return promisedCoCDate;
    }

    public void setPromisedCoCDate(String promisedCoCDate) {
        this.promisedCoCDate = promisedCoCDate;
    }

    public String getPromisedCoCForm() {
        return promisedCoCForm;
    }

    public void setPromisedCoCForm(String promisedCoCForm) {
        this.promisedCoCForm = promisedCoCForm;
    }

    public String getActualCoC() {
        return actualCoC;
    }

    public void setActualCoC(String actualCoC) {
        this.actualCoC = actualCoC;
    }

    public String getActualCoCDate() {
        return actualCoCDate;
    }

    public void setActualCoCDate(String actualCoCDate) {
        this.actualCoCDate = actualCoCDate;
    }

    public String getActualCoCForm() {
        return actualCoCForm;
    }

    public void setActualCoCForm(String actualCoCForm) {
        this.actualCoCForm = actualCoCForm;
    }

    public String getRateDollar() {
        return rateDollar;
    }

    public void setRateDollar(String rateDollar) {
        this.rateDollar = rateDollar;
    }

    public String getRateRmb() {
        return rateRmb;
    }

    public void setRateRmb(String rateRmb) {
        this.rateRmb = rateRmb;
    }

    public String getForeignCapiDollar() {
        return foreignCapiDollar;
    }

    public void setForeignCapiDollar(String foreignCapiDollar) {
        this.foreignCapiDollar = foreignCapiDollar;
    }

    public String getForeignCapiRmb() {
        return foreignCapiRmb;
    }

    public void setForeignCapiRmb(String foreignCapiRmb) {
        this.foreignCapiRmb = foreignCapiRmb;
    }
}
