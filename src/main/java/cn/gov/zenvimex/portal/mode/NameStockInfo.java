/*
 * Serializable bean for one investor that keeps each picked value twice, as a code for the server
 * and a label for display, with plain accessors and no logic tying the two together.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * An investor of a name declaration, with the codes and labels the pickers return.
 */
public class NameStockInfo implements Serializable {

    /**
     * stockName is a plain name with no paired code.
     */
    private String stockName;
    /**
     * stockType and stockTypeName are set separately; a picker result must write both, or the code
     * sent and the label shown can disagree.
     */
    private String stockType;
    private String stockTypeName;
    /**
     * The same pairing holds for certificateType with certificateTypeName and for country with
     * countryName.
     */
    private String certificateType;
    private String certificateTypeName;
    /**
     * Free text; no format is checked here.
     */
    private String certificateNo;
    private String country;
    private String countryName;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getStockTypeName() {
        return stockTypeName;
    }

    public void setStockTypeName(String stockTypeName) {
        this.stockTypeName = stockTypeName;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateTypeName() {
        return certificateTypeName;
    }

    public void setCertificateTypeName(String certificateTypeName) {
        this.certificateTypeName = certificateTypeName;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
