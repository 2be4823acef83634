/*
 * Keeps one section's String values and two code-plus-option-list pairs in a serializable bean
 * whose accessors store and return values unchanged. Each code String sits beside a ForeignOption
 * list, and nothing here keeps the single code in step with which options are checked, so callers
 * must update both.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.util.List;
import java.io.Serializable;

/**
 * 进口设备减免税
 */
public class ImportedEquipmentTaxRelief implements Serializable {
    private String imEqDuty;
    /**
     * Held as a String rather than a boolean, so whatever text the caller stores, including null,
     * is returned as is.
     */
    private String isOtherInd;
    private String forInvinDustry;
    private String forInvindustryCode;
    /**
     * Null until setForInvindustryCodes is called; cenwesforinvindCodes behaves the same way, and
     * both lists are stored by reference.
     */
    private List<ForeignOption> forInvindustryCodes;
    private String cenwesForInvind;
    private String cenwesforinvindCode;
    private List<ForeignOption> cenwesforinvindCodes;

    public String getImEqDuty() {
        return imEqDuty;
    }

    public void setImEqDuty(String imEqDuty) {
        this.imEqDuty = imEqDuty;
    }

    public String getIsOtherInd() {
        return isOtherInd;
    }

    public void setIsOtherInd(String isOtherInd) {
        this.isOtherInd = isOtherInd;
    }

    public String getForInvinDustry() {
        return forInvinDustry;
    }

    public void setForInvinDustry(String forInvinDustry) {
        this.forInvinDustry = forInvinDustry;
    }

    public String getForInvindustryCode() {
        return forInvindustryCode;
    }

    public void setForInvindustryCode(String forInvindustryCode) {
        this.forInvindustryCode = forInvindustryCode;
    }

    public List<ForeignOption> getForInvindustryCodes() {
        return forInvindustryCodes;
    }

    public void setForInvindustryCodes(List<ForeignOption> forInvindustryCodes) {
        this.forInvindustryCodes = forInvindustryCodes;
    }

    public String getCenwesForInvind() {
        return cenwesForInvind;
    }

    public void setCenwesForInvind(String cenwesForInvind) {
        this.cenwesForInvind = cenwesForInvind;
    }

    public String getCenwesforinvindCode() {
        return cenwesforinvindCode;
    }

    public void setCenwesforinvindCode(String cenwesforinvindCode) {
        this.cenwesforinvindCode = cenwesforinvindCode;
    }

    public List<ForeignOption> getCenwesforinvindCodes() {
        return cenwesforinvindCodes;
    }

    public void setCenwesforinvindCodes(List<ForeignOption> cenwesforinvindCodes) {
        this.cenwesforinvindCodes = cenwesforinvindCodes;
    }
}
