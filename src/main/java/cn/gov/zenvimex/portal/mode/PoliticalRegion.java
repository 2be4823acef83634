/*
 * Serializable region record with id, name and shortName, all Strings with plain accessors.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * 行政区划: 编号与简称
 */
public class PoliticalRegion implements Serializable {
    private String id;
    private String name;
    /**
     * Stored on its own, not derived from name; either can be null independently.
     */
    private String shortName;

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

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
