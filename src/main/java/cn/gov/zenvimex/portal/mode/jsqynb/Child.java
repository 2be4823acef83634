/*
 * A checkable list item whose userid and names are fixed at construction. Only checked changes
 * later, through setChecked or toggle, and it starts false.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 可展开选择列表的一项: userid 为返回的值, 名称既显示 (username) 又返回 (fullname)
 */
public class Child implements Serializable {
    private String userid;
    private String username;
    private String fullname;
    private boolean checked;

    /**
     * The constructor assigns fullname to both fullname and username, so getUsername and
     * getFullname always return the same value.
     */
    public Child(String userid, String fullname) {
        this.userid = userid;
        this.fullname = fullname;
        this.username = fullname;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getFullname() {
        return fullname;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void toggle() {
        checked = !checked;
    }
}
