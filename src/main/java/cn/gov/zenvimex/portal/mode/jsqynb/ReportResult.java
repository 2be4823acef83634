/*
 * Bean for one report entry with an identifier, a year, a status and two dates. All are strings
 * with plain accessors.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 年报列表的一行; 日期为毫秒
 */
public class ReportResult implements Serializable {
    private String identifier;
    private String year;
    private String status;
    /**
     * No conversion happens here, so callers must parse the text to a number themselves before
     * building a date from it.
     */
    private String createDate;
    private String openDate;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }
}
