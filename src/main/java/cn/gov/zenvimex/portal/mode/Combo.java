/*
 * Serializable wrapper around one list of IndustryClassification records.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;

/**
 * The business-scope combinations.
 */
public class Combo implements Serializable {

    /**
     * The list is flat; any nesting comes only from each item's parentId.
     */
    private List<IndustryClassification> records;

    public List<IndustryClassification> getRecords() {
        return records;
    }

    public void setRecords(List<IndustryClassification> records) {
        this.records = records;
    }
}
