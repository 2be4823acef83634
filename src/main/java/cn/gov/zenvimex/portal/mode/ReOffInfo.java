/*
 * Bundles two lists delivered together: ReasonInfo entries under closeReasons and ChangesInfo
 * entries under changeableItems. Setters store the given list references and getters return them
 * unchanged, so either list is null until set.
 */
package cn.gov.zenvimex.portal.mode;

import cn.gov.zenvimex.portal.model.ChangesInfo;
import cn.gov.zenvimex.portal.model.ReasonInfo;

import java.io.Serializable;
import java.util.List;

public class ReOffInfo implements Serializable {
    private List<ReasonInfo> closeReasons;
    private List<ChangesInfo> changeableItems;

    public List<ReasonInfo> getCloseReasons() {
        return closeReasons;
    }

    public void setCloseReasons(List<ReasonInfo> closeReasons) {
        this.closeReasons = closeReasons;
    }

    public List<ChangesInfo> getChangeableItems() {
        return changeableItems;
    }

    public void setChangeableItems(List<ChangesInfo> changeableItems) {
        this.changeableItems = changeableItems;
    }
}
