/*
 * Serializable id-and-name pair; PoliticalRegion carries the same two fields plus shortName.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * A region code and name.
 */
public class Region implements Serializable {

    /**
     * A text id, compared as a string.
     */
    private String id;
    private String name;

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
}
