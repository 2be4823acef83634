/*
 * Serializable page wrapper pairing a list of Corpations with a total.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;
import cn.gov.zenvimex.portal.model.Corpations;

/**
 * One page of the user's registered entities.
 */
public class CorpsInfo implements Serializable {

    private List<Corpations> content;
    /**
     * A primitive int, so it reads 0 when never set, while content stays null.
     */
    private int total;

    public List<Corpations> getContent() {
        return content;
    }

    public void setContent(List<Corpations> content) {
        this.content = content;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
