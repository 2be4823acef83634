/*
 * Serializable node of the combination tree, linked to its parent only through text ids.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * A business-scope combination; top-level ones have no parentId.
 */
public class IndustryClassification implements Serializable {

    private String comboId;
    private String comboName;
    /**
     * Holds the comboId of the parent item, so rebuilding levels means matching parentId against
     * comboId across a list such as Combo's records.
     */
    private String parentId;

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
