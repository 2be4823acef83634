/*
 * Serializable bean with a member's name, ID number and phone; it matches GthDelegate field for
 * field but is a separate type.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * A family member of a self-employed business.
 */
public class GthMember implements Serializable {

    private String name;
    private String idNumber;
    /**
     * No check happens here; null or empty values pass through.
     */
    private String phoneNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
