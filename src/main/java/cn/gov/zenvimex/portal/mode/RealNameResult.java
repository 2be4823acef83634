package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * The result of a real-name step (registration, face check, ID card replacement, password reset).
 */
public class RealNameResult implements Serializable {

    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
