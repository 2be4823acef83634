/*
 * Pairs one page of TypeValue entries with a total count. totalElements is set on its own, so it
 * can differ from content.size(), for example 10 entries with a total of 57.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.util.List;
import java.io.Serializable;

/**
 * 分页的区域结果
 */
public class AreaResult implements Serializable {
    private List<TypeValue> content;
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
