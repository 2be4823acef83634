/*
 * Serializable id-and-name pair with plain accessors.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * An option of the free-trade-zone choice.
 */
public class Fat implements Serializable {

    /**
     * The id is kept as text, so compare it with equals rather than as a number.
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
