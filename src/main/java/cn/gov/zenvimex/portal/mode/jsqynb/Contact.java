/*
 * Holds a corporation's contact details as four strings; Corporation keeps one of these in its
 * contact field. No format checks are made on email, phoneNumber or zipCode, so any text, empty or
 * null, is stored as given.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 通信信息
 */
public class Contact implements Serializable {
    private String address;
    private String email;
    private String phoneNumber;
    private String zipCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
