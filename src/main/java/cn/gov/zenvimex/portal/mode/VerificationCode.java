package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * The SMS code just sent: how many digits it has and for how many minutes it is valid.
 */
public class VerificationCode implements Serializable {

    private String digits;
    private String expiryInMinutes;

    public String getDigits() {
        return digits;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public String getExpiryInMinutes() {
        return expiryInMinutes;
    }

    public void setExpiryInMinutes(String expiryInMinutes) {
        this.expiryInMinutes = expiryInMinutes;
    }
}
