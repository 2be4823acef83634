/*
 * Bean holding two option lists, both of StockType items. The setters keep the given list
 * reference and the getters return it, and each list is null until set.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.util.List;
import java.io.Serializable;

/**
 * 经济区与证件类型选项
 */
public class SelectOption implements Serializable {
    private List<StockType> economicArea;
    private List<StockType> idType;

    public List<StockType> getEconomicArea() {
        return economicArea;
    }

    public void setEconomicArea(List<StockType> economicArea) {
        this.economicArea = economicArea;
    }

    public List<StockType> getIdType() {
        return idType;
    }

    public void setIdType(List<StockType> idType) {
        this.idType = idType;
    }
}
