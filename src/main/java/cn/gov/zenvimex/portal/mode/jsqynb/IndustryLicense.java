/*
 * Holds one licence entry as four Strings with plain accessors, and ForeignBasicInfo keeps a list
 * of these. licTime is text, so no date format is checked, and licId is not tested for uniqueness.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 行业许可
 */
public class IndustryLicense implements Serializable {
    private String licId;
    private String licName;
    private String licNo;
    private String licTime;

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

    public String getLicTime() {
        return licTime;
    }

    public void setLicTime(String licTime) {
        this.licTime = licTime;
    }
}
