package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;

/**
 * One page of business-scope items; total is the count of all pages, as text.
 */
public class ComboOfItem implements Serializable {

    private List<BusinessScope> records;
    private String total;

    public List<BusinessScope> getRecords() {
        return records;
    }

    public void setRecords(List<BusinessScope> records) {
        this.records = records;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
