package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * Whether a mobile number belongs to a certified user ("true"/"false").
 */
public class Check implements Serializable {

    private String certified;

    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }
}
