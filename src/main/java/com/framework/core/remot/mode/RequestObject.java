/*
 * Serializable request wrapper carrying any Serializable payload in TBSRequest, an operation type,
 * a caorgcode string and a Long template id, with accessors only.
 */
package com.framework.core.remot.mode;

import java.io.Serializable;

public class RequestObject implements Serializable {

    private static final long serialVersionUID = 3944884153630106998L;

    private Serializable TBSRequest;

    /**
     * Typed as the flag enum of com.framework.core.util.OperFlag, which is a different type from
     * OperFlag.flag in this package, so constants of one cannot be assigned to the other.
     */
    private com.framework.core.util.OperFlag.flag operType;   // 操作类型

    private String caorgcode;

    private Long template_id;

    public Serializable getTBSRequest() {
        return TBSRequest;
    }

    public void setTBSRequest(Serializable tbsRequest) {
        TBSRequest = tbsRequest;
    }

    public com.framework.core.util.OperFlag.flag getOperType() {
        return operType;
    }

    public void setOperType(com.framework.core.util.OperFlag.flag operType) {
        this.operType = operType;
    }

    public String getCaorgcode() {
        return caorgcode;
    }

    public void setCaorgcode(String caorgcode) {
        this.caorgcode = caorgcode;
    }

    public Long getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(Long template_id) {
        this.template_id = template_id;
    }
}
