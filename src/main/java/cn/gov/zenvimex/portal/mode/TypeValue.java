package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * 选项 (id 与名称) of the portal's dictionaries. The id is numeric: the pickers compare it with
 * Long.parseLong(valueId) and hand it back as the long ItemId (mode.jsqynb.TypeValue, the annual
 * report's, keeps a text id).
 */
public class TypeValue implements Serializable {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
