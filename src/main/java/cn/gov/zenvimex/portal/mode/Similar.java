/*
 * Holds one similar-name match as four strings, corpName, chinaName, actfield and rn, in a
 * serializable bean whose accessors only store and return them. Every field is null until set.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

public class Similar implements Serializable {
    private String corpName;
    private String chinaName;
    private String actfield;
    private String rn;

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getChinaName() {
        return chinaName;
    }

    public void setChinaName(String chinaName) {
        this.chinaName = chinaName;
    }

    public String getActfield() {
        return actfield;
    }

    public void setActfield(String actfield) {
        this.actfield = actfield;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }
}
