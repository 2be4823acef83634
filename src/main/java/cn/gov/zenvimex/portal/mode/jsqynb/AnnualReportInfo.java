/*
 * Serializable bean for one annual report, with text fields and a nested Corporation.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 一份年报: 标识、状态(02 未公示 / 01 已公示)、年度与企业各部分
 */
public class AnnualReportInfo implements Serializable {
    private String identifier;
    /**
     * Status codes are text with a leading zero, so compare them as strings such as "01".
     */
    private String status;
    /**
     * The year is kept as text, so no range is checked.
     */
    private String year;
    /**
     * A nested Corporation, null unless set.
     */
    private Corporation corporation;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Corporation getCorporation() {
        return corporation;
    }

    public void setCorporation(Corporation corporation) {
        this.corporation = corporation;
    }
}
