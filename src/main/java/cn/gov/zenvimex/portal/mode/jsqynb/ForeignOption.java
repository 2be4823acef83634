/*
 * A single selectable option made of an id, a name and a checked flag. The flag starts false, and
 * within this class only setChecked changes it.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 外商选项; checked 为是否选中
 */
public class ForeignOption implements Serializable {
    private String id;
    private String name;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
