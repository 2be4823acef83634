/*
 * Holds answers about goods under customs control as seven strings with getters and setters.
 * Fields that read like flags, such as isFixedAssets and illegalUsed, are Strings rather than
 * booleans, so each can be null or any text. Nothing here restricts the values.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 海关货物信息
 */
public class CorporationCustomGoodsInfo implements Serializable {
    private String theSameAsDeclare;
    private String installLocation;
    private String isFixedAssets;
    private String illegalUsed;
    private String recapitalise;
    private String handlingSituation;
    private String otherMatters;

    public String getTheSameAsDeclare() {
        return theSameAsDeclare;
    }

    public void setTheSameAsDeclare(String theSameAsDeclare) {
        this.theSameAsDeclare = theSameAsDeclare;
    }

    public String getInstallLocation() {
        return installLocation;
    }

    public void setInstallLocation(String installLocation) {
        this.installLocation = installLocation;
    }

    /**
     * Because the field is a String, the getter is named getIsFixedAssets rather than
     * isFixedAssets, which gives a bean property named isFixedAssets.
     */
    public String getIsFixedAssets() {
        return isFixedAssets;
    }

    public void setIsFixedAssets(String isFixedAssets) {
        this.isFixedAssets = isFixedAssets;
    }

    public String getIllegalUsed() {
        return illegalUsed;
    }

    public void setIllegalUsed(String illegalUsed) {
        this.illegalUsed = illegalUsed;
    }

    public String getRecapitalise() {
        return recapitalise;
    }

    public void setRecapitalise(String recapitalise) {
        this.recapitalise = recapitalise;
    }

    public String getHandlingSituation() {
        return handlingSituation;
    }

    /**
     * handlingSituation and otherMatters are free text with no length or content limit applied
     * here.
     */
    public void setHandlingSituation(String handlingSituation) {
        this.handlingSituation = handlingSituation;
    }

    public String getOtherMatters() {
        return otherMatters;
    }

    public void setOtherMatters(String otherMatters) {
        this.otherMatters = otherMatters;
    }
}
