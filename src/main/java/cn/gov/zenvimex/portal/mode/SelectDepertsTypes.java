/*
 * Wraps a list of SetOrg entries in a field named SetOrg, capitalised like the type; that exact
 * spelling is the key a field-reading mapper binds.
 */
package cn.gov.zenvimex.portal.mode;

import cn.gov.zenvimex.portal.model.SetOrg;

import java.io.Serializable;
import java.util.List;

public class SelectDepertsTypes implements Serializable {
    private List<SetOrg> SetOrg;

    public List<SetOrg> getSetOrg() {
        return SetOrg;
    }

    public void setSetOrg(List<SetOrg> setOrg) {
        SetOrg = setOrg;
    }
}
