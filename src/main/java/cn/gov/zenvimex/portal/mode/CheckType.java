package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * A tab of the work list: its title and the category sent to the server ("1" in progress, "2" done).
 */
public class CheckType implements Serializable {

    private String name;
    private String classify;

    public CheckType(String name, String classify) {
        this.name = name;
        this.classify = classify;
    }

    public String getName() {
        return name;
    }

    public String getClassify() {
        return classify;
    }
}
