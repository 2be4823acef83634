/*
 * Bean with a name, an ID number and a phone number, all strings kept as given. NameApplicant has
 * the same three fields, but the two classes are unrelated types.
 */
package cn.gov.zenvimex.portal.model;

import java.io.Serializable;

/**
 * 委托代理人
 */
public class IndividualBizDelegate implements Serializable {

    private String name;
    private String idNumber;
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
