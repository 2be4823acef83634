/*
 * Pair of a dictionary value id and its label, set once by the constructor.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * 选择列表的一项: 字典值 id 与显示的字典值
 */
public class SelectType implements Serializable {
    /**
     * No setters exist, so both values stay as constructed.
     */
    private String dictValueId;
    private String dictValue;

    public SelectType(String dictValueId, String dictValue) {
        this.dictValueId = dictValueId;
        this.dictValue = dictValue;
    }

    public String getDictValueId() {
        return dictValueId;
    }

    public String getDictValue() {
        return dictValue;
    }
}
