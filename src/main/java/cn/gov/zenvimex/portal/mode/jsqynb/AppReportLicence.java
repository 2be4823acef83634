/*
 * Holds one licence entry of an annual report as plain string fields with getters and setters.
 * Nothing is parsed or validated: valform and valto keep whatever text the caller sets, and every
 * field is null until set.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 年报中的许可证
 */
public class AppReportLicence implements Serializable {
    private String licId;
    private String licName;
    private String licNo;
    private String valform;
    private String valto;
    /**
     * type is free text and the class does not restrict its values. Corporation keeps three lists
     * of this same class, so records in each group share one shape.
     */
    private String type;

    public String getLicId() {
        return licId;
    }

    public void setLicId(String licId) {
        this.licId = licId;
    }

    public String getLicName() {
        return licName;
    }

    public void setLicName(String licName) {
        this.licName = licName;
    }

    public String getLicNo() {
        return licNo;
    }

    public void setLicNo(String licNo) {
        this.licNo = licNo;
    }

    public String getValform() {
        return valform;
    }

    public void setValform(String valform) {
        this.valform = valform;
    }

    public String getValto() {
        return valto;
    }

    public void setValto(String valto) {
        this.valto = valto;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
