/*
 * Serializable row of three strings for one name match, with a fixed serialVersionUID and no other
 * logic.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

public class NameDeclarationDuplicate implements Serializable{
    /**
     * Fixed at 1 so the serialized form stays compatible when fields are added;
     * getSerialversionuid returns the same value.
     */
    private static final long serialVersionUID = 1L;
    private String corpName;
    private String chinaName;
    private String actfield;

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

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
