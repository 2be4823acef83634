/*
 * Carries two counts as boxed Long values rather than long, so each is null until set, and a
 * caller that unboxes one must check for null first.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 特种设备
 */
public class AppReportSpecialEquipment implements Serializable {
    private Long speequipmentusage;
    private Long speequipmentvalid;

    public Long getSpeequipmentusage() {
        return speequipmentusage;
    }

    public void setSpeequipmentusage(Long speequipmentusage) {
        this.speequipmentusage = speequipmentusage;
    }

    public Long getSpeequipmentvalid() {
        return speequipmentvalid;
    }

    public void setSpeequipmentvalid(Long speequipmentvalid) {
        this.speequipmentvalid = speequipmentvalid;
    }
}
