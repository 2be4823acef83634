/*
 * Serializable page wrapper pairing a list of MsgResults with totalElements.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's businesses.
 */
public class MsgInfo implements Serializable {

    private List<MsgResults> content;
    /**
     * A primitive int, so it is 0 when never set, even though content is then null.
     */
    private int totalElements;

    public List<MsgResults> getContent() {
        return content;
    }

    public void setContent(List<MsgResults> content) {
        this.content = content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }
}
