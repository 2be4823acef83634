/*
 * Bean with a string id and a string name. It matches StockType field for field but is a separate
 * type, so the two are not interchangeable.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 选项: id 与名称
 */
public class TypeValue implements Serializable {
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
