/*
 * Groups six lists of StockType values into one serializable bean, one list per option category,
 * each set and read as a whole through its getter and setter. Lists start as null, and each setter
 * keeps the caller's reference, so filling or clearing a list after setting it changes what this
 * bean returns.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.util.List;
import java.io.Serializable;

/**
 * 外商投资者的通用选项
 */
public class GeneralOptions implements Serializable {
    /**
     * No field here checks for duplicates or ordering; entries appear exactly as the caller
     * supplied them, and the other five lists follow the same pattern.
     */
    private List<StockType> actuallyControlHumanRaces;
    private List<StockType> actualControlMode;
    private List<StockType> domesticInvestorsType;
    private List<StockType> foreignInvestorsType;
    private List<StockType> foreignPartnerType;
    private List<StockType> domesticPartnerType;

    public List<StockType> getActuallyControlHumanRaces() {
        return actuallyControlHumanRaces;
    }

    public void setActuallyControlHumanRaces(List<StockType> actuallyControlHumanRaces) {
        this.actuallyControlHumanRaces = actuallyControlHumanRaces;
    }

    public List<StockType> getActualControlMode() {
        return actualControlMode;
    }

    public void setActualControlMode(List<StockType> actualControlMode) {
        this.actualControlMode = actualControlMode;
    }

    public List<StockType> getDomesticInvestorsType() {
        return domesticInvestorsType;
    }

    public void setDomesticInvestorsType(List<StockType> domesticInvestorsType) {
        this.domesticInvestorsType = domesticInvestorsType;
    }

    public List<StockType> getForeignInvestorsType() {
        return foreignInvestorsType;
    }

    public void setForeignInvestorsType(List<StockType> foreignInvestorsType) {
        this.foreignInvestorsType = foreignInvestorsType;
    }

    public List<StockType> getForeignPartnerType() {
        return foreignPartnerType;
    }

    public void setForeignPartnerType(List<StockType> foreignPartnerType) {
        this.foreignPartnerType = foreignPartnerType;
    }

    public List<StockType> getDomesticPartnerType() {
        return domesticPartnerType;
    }

    public void setDomesticPartnerType(List<StockType> domesticPartnerType) {
        this.domesticPartnerType = domesticPartnerType;
    }
}
