/*
 * Serializable answer of the restricted-word check, with six String fields, plain accessors and no
 * logic linking them.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * Answer of the restricted-word check: the word that matched, why, by which rule and whose it is.
 */
public class UnusedWord implements Serializable {

    /**
     * result is text; compare it as a string.
     */
    private String result;
    /**
     * msg is free text, separate from result.
     */
    private String msg;
    /**
     * type, reason, according and nameHoleder are each plain text with no checks, and any of them
     * may be null when not set.
     */
    private String type;
    private String reason;
    private String according;
    private String nameHoleder;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAccording() {
        return according;
    }

    public void setAccording(String according) {
        this.according = according;
    }

    public String getNameHoleder() {
        return nameHoleder;
    }

    public void setNameHoleder(String nameHoleder) {
        this.nameHoleder = nameHoleder;
    }
}
