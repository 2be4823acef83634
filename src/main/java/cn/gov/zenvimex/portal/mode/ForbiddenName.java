package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * A forbidden word or trademark a name matched.
 */
public class ForbiddenName implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
