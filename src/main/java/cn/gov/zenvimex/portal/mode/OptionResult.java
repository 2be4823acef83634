/*
 * Serializable page wrapper pairing a list of TypeValue options with totalElements.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;

/**
 * One page of dictionary options.
 */
public class OptionResult implements Serializable {

    private List<TypeValue> content;
    /**
     * A primitive int, so it reads 0 when never set, while content stays null.
     */
    private int totalElements;

    public List<TypeValue> getContent() {
        return content;
    }

    public void setContent(List<TypeValue> content) {
        this.content = content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }
}
