/*
 * Bean for a licence record with an id, a name and an expiry date. All three are strings with
 * plain accessors.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 许可证
 */
public class License implements Serializable {
    private String id;
    private String name;
    /**
     * Stored exactly as given. No date format is checked or converted here.
     */
    private String expiryDate;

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

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
