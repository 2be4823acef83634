package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * A town or street; the identifier is its numeric code.
 */
public class Twon implements Serializable {

    private Long identifier;
    private String name;

    public Long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(Long identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
