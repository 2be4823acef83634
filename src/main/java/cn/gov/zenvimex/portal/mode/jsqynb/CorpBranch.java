/*
 * Holds one branch entry as id, name and creditCode strings; Corporation keeps a list of these in
 * branches. Nothing here checks the credit code's format or that id is unique within that list.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 分支机构
 */
public class CorpBranch implements Serializable {
    private String id;
    private String name;
    private String creditCode;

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

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }
}
