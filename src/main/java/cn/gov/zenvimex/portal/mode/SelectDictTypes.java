/*
 * Wraps a list of DictTMUnit entries in a field named Location with a capital L. A field-reading
 * mapper binds that exact key, while getter-based introspection sees location.
 */
package cn.gov.zenvimex.portal.mode;

import cn.gov.zenvimex.portal.model.DictTMUnit;

import java.io.Serializable;
import java.util.List;

public class SelectDictTypes implements Serializable {
    private List<DictTMUnit> Location;

    public List<DictTMUnit> getLocation() {
        return Location;
    }

    public void setLocation(List<DictTMUnit> location) {
        Location = location;
    }
}
