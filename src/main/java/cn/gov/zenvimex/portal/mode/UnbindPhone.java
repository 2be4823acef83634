package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * The phone number an ID number is bound to, and a prompt about the business still in progress.
 */
public class UnbindPhone implements Serializable {

    private String phone;
    private String promptMassage;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPromptMassage() {
        return promptMassage;
    }

    public void setPromptMassage(String promptMassage) {
        this.promptMassage = promptMassage;
    }
}
