/*
 * Bean for one change entry with an id, a name, the value before and after, and a date. All five
 * are strings with plain accessors.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 股权变更
 */
public class StockChange implements Serializable {
    private String id;
    private String name;
    /**
     * Old and new values are stored independently. Nothing compares them or requires them to
     * differ, and the date is not parsed.
     */
    private String oldValue;
    private String newValue;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
