package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;

/**
 * The similar names found: how many, and one page of them (actfield tells full name "1", trade name "2" or pinyin "3").
 */
public class SimilarData implements Serializable {

    private int total;
    private List<Similar> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Similar> getRecords() {
        return records;
    }

    public void setRecords(List<Similar> records) {
        this.records = records;
    }
}
