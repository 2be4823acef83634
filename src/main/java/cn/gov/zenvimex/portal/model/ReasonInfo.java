/*
 * Dictionary entry held as two strings, value and valueId. Setting one never changes the other,
 * and both stay null until set.
 */
package cn.gov.zenvimex.portal.model;

import java.io.Serializable;

/**
 * 字典项: 编号 valueId 与名称 value
 */
public class ReasonInfo implements Serializable {
    private String value;
    private String valueId;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueId() {
        return valueId;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }
}
