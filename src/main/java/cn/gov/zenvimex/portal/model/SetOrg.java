/*
 * Bean with a boxed Long id, which may be null and should be compared with equals, and a string
 * name.
 */
package cn.gov.zenvimex.portal.model;

import java.io.Serializable;

/**
 * 登记机关
 */
public class SetOrg implements Serializable {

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
