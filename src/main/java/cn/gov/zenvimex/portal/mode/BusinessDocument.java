/*
 * Serializable bean holding one document's name, uuid, size and flags, with plain accessors and no
 * logic.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * A document of a business as the portal lists it; hasPdf tells whether a PDF copy exists.
 */
public class BusinessDocument implements Serializable {

    private String name;
    private String uuid;
    /**
     * A long, so sizes past the int range fit; the unit is not stated in this class.
     */
    private long size;
    private boolean hasPdf;
    /**
     * Unlike hasPdf, this flag is text, so its values are compared as strings.
     */
    private String isDownLoad;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isHasPdf() {
        return hasPdf;
    }

    public void setHasPdf(boolean hasPdf) {
        this.hasPdf = hasPdf;
    }

    public String getIsDownLoad() {
        return isDownLoad;
    }

    public void setIsDownLoad(String isDownLoad) {
        this.isDownLoad = isDownLoad;
    }
}
