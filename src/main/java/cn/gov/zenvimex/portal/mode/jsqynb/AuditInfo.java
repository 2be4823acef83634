/*
 * Holds one audit record as two strings; CorporationCustomInfo keeps a list of these in
 * auditInfoList. auditPeriod is plain text with no date parsing or range check.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 审计信息
 */
public class AuditInfo implements Serializable {
    private String auditinstitution;
    private String auditPeriod;

    public String getAuditinstitution() {
        return auditinstitution;
    }

    public void setAuditinstitution(String auditinstitution) {
        this.auditinstitution = auditinstitution;
    }

    public String getAuditPeriod() {
        return auditPeriod;
    }

    public void setAuditPeriod(String auditPeriod) {
        this.auditPeriod = auditPeriod;
    }
}
