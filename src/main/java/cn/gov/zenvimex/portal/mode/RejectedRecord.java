/*
 * Serializable answer of the rejected-record check, with four String fields and no logic.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * Answer of the rejected-record check: "true" when this name was rejected before, with when and why.
 */
public class RejectedRecord implements Serializable {

    /**
     * Text, not boolean: "true".equals(result) treats null and any other value as no earlier
     * rejection.
     */
    private String result;
    private String msg;
    /**
     * A date kept as text; no format is enforced here.
     */
    private String createDate;
    private String webAuditNotion;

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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getWebAuditNotion() {
        return webAuditNotion;
    }

    public void setWebAuditNotion(String webAuditNotion) {
        this.webAuditNotion = webAuditNotion;
    }
}
