/*
 * Bean with a Long id, a name and a code. The id is boxed, so it may be null and should be
 * compared with equals. Name and code are stored as given.
 */
package cn.gov.zenvimex.portal.model;

import java.io.Serializable;

/**
 * 登记机关 (所在区划): 编号、名称、代码
 */
public class DictTMUnit implements Serializable {
    private Long id;
    private String name;
    private String code;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
