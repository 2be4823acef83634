/*
 * Serializable data holder for one ForeignAnnualReportActualController record, with plain getters
 * and setters and no logic. Several attributes come in pairs, a raw field plus a matching Name
 * field: country and countryName, cerType and cerTypeName, actconType and actconTypeName,
 * actconMode and actconModeName. ActualInverstorAdapter displays actcoName and countryName. Every
 * field is a String or a Long, so Java serialization handles the whole object without custom code.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import java.io.Serializable;

/**
 * 实际控制人
 */

public class ForeignAnnualReportActualController implements Serializable {
    /**
     * A boxed Long, so unlike a long it stays null until set.
     */
    private Long reportId;
    private String invid;
    private String controlId;
    //实际控制人名称
    private String actcoName;
    //实际控制人名称（英文）
    private String ebactconName;
    //实际控制人国别
    private String country;
    /**
     * Text paired with country; ActualInverstorAdapter shows this field under the country label,
     * not country itself.
     */
    private String countryName;
    //实际控制人证件类型
    private String cerType;
    /**
     * Paired with cerType in the same way countryName pairs with country.
     */
    private String cerTypeName;
    //实际控制人证件号码
    private String cerno;
    //实际控制类型
    private String actconType;
    /**
     * Paired with actconType.
     */
    private String actconTypeName;
    //实际控制方式
    private String actconMode;
    /**
     * Paired with actconMode.
     */
    private String actconModeName;
    //企业实缴出资
    private String entactualcon;
    //控制人类型
    private String kzrType;

    /**
     * Read by ActualInverstorAdapter.getView for the second line of each row; a null value appears
     * there as the text "null".
     */
    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCerTypeName() {
        return cerTypeName;
    }

    public void setCerTypeName(String cerTypeName) {
        this.cerTypeName = cerTypeName;
    }

    public String getActconTypeName() {
        return actconTypeName;
    }

    public void setActconTypeName(String actconTypeName) {
        this.actconTypeName = actconTypeName;
    }

    public String getActconModeName() {
        return actconModeName;
    }

    public void setActconModeName(String actconModeName) {
        this.actconModeName = actconModeName;
    }

    /**
     * Returns the boxed value, so unboxing a null result into a long throws NullPointerException.
     */
    public Long getReportId() {
        return reportId;
    }

    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    public String getInvid() {
        return invid;
    }

    public void setInvid(String invid) {
        this.invid = invid;
    }

    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    /**
     * Read by ActualInverstorAdapter.getView for the first line of each row.
     */
    public String getActcoName() {
        return actcoName;
    }

    public void setActcoName(String actcoName) {
        this.actcoName = actcoName;
    }

    public String getEbactconName() {
        return ebactconName;
    }

    public void setEbactconName(String ebactconName) {
        this.ebactconName = ebactconName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCerType() {
        return cerType;
    }

    public void setCerType(String cerType) {
        this.cerType = cerType;
    }

    public String getCerno() {
        return cerno;
    }

    public void setCerno(String cerno) {
        this.cerno = cerno;
    }

    public String getActconType() {
        return actconType;
    }

    public void setActconType(String actconType) {
        this.actconType = actconType;
    }

    public String getActconMode() {
        return actconMode;
    }

    public void setActconMode(String actconMode) {
        this.actconMode = actconMode;
    }

    public String getEntactualcon() {
        return entactualcon;
    }

    public void setEntactualcon(String entactualcon) {
        this.entactualcon = entactualcon;
    }

    public String getKzrType() {
        return kzrType;
    }

    public void setKzrType(String kzrType) {
        this.kzrType = kzrType;
    }
}
