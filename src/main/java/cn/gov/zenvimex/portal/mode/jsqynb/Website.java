/*
 * Bean for one site entry with an id, a name, a url and a type. All four are strings with plain
 * accessors.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 网站或网店 (type 1 网站, 2 网店)
 */
public class Website implements Serializable {
    private String id;
    private String name;
    private String url;
    /**
     * Held as text, so compare it with "1" or "2" using equals. No other value is rejected here.
     */
    private String type;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
