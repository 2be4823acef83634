/*
 * Serializable bundle of a namePinyin string, a materials string and a list of Similar items, with
 * no logic. GthRegisterInfo stores it as its name-check data.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;

public class NameCheckInfos implements Serializable {
    private String namePinyin;
    private String materials;
    private List<Similar> nameCheckItems;

    public String getMaterials() {
        return materials;
    }

    public void setMaterials(String materials) {
        this.materials = materials;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public List<Similar> getNameCheckItems() {
        return nameCheckItems;
    }

    public void setNameCheckItems(List<Similar> nameCheckItems) {
        this.nameCheckItems = nameCheckItems;
    }
}
