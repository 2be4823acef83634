/*
 * Plain serializable bean for one function entry, with a getter and setter per field and no logic,
 * so choosing between url and nativePage is left to the code that reads it.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * 功能入口 (res/xml/activity_item 中的 Function): type 为 "1" 时打开网页 url, 否则打开原生页面 nativePage;
 * icon 为图标资源名, maintain 为 true 时表示维护中
 */
public class AppFeature implements Serializable {
    /**
     * type is text, so compare it with "1" as a string.
     */
    private String type;
    private String name;
    private String url;
    private String nativePage;
    private String icon;
    /**
     * A boxed Boolean that may be null; unboxing it directly in a condition would throw.
     */
    private Boolean maintain;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNativePage() {
        return nativePage;
    }

    public void setNativePage(String nativePage) {
        this.nativePage = nativePage;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getMaintain() {
        return maintain;
    }

    public void setMaintain(Boolean maintain) {
        this.maintain = maintain;
    }
}
