/*
 * One group in a nested selection list. Its title and dept are fixed by the constructor, its
 * checked flag is flipped by toggle or set directly, and it owns a list of Child items added one
 * at a time.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可展开选择列表的一组及其各项
 */
public class Group2 implements Serializable {
    private String title;
    private String dept;
    private boolean checked;
    /**
     * Created together with the object, so it is never null; getChildren returns this same list,
     * not a copy.
     */
    private ArrayList<Child> children = new ArrayList<Child>();

    public Group2(String title, String dept) {
        this.title = title;
        this.dept = dept;
    }

    public String getTitle() {
        return title;
    }

    public String getDept() {
        return dept;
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

    public ArrayList<Child> getChildren() {
        return children;
    }

    public void addChildrenItem(Child child) {
        children.add(child);
    }

    /**
     * Throws IndexOutOfBoundsException for an index below 0 or not less than getChildrenCount().
     */
    public Child getChildItem(int index) {
        return children.get(index);
    }

    public int getChildrenCount() {
        return children.size();
    }
}
