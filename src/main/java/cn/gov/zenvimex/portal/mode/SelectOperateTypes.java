/*
 * Groups three option lists, PersonnelType, CompositionForm and DictCorpType, in fields named
 * exactly after their element types. Each setter assigns its field without this, which works
 * because the lowercase parameter name does not shadow the capitalised field. Each list stays null
 * until set.
 */
package cn.gov.zenvimex.portal.mode;

import cn.gov.zenvimex.portal.model.CompositionForm;
import cn.gov.zenvimex.portal.model.DictCorpType;
import cn.gov.zenvimex.portal.model.PersonnelType;

import java.io.Serializable;
import java.util.List;

public class SelectOperateTypes implements Serializable {
    private List<PersonnelType> PersonnelType;
    private List<CompositionForm> CompositionForm;
    private List<DictCorpType> DictCorpType;

    public List<PersonnelType> getPersonnelType() {
        return PersonnelType;
    }

    public void setPersonnelType(List<PersonnelType> personnelType) {
        PersonnelType = personnelType;
    }

    public List<CompositionForm> getCompositionForm() {
        return CompositionForm;
    }

    public void setCompositionForm(List<CompositionForm> compositionForm) {
        CompositionForm = compositionForm;
    }

    public List<DictCorpType> getDictCorpType() {
        return DictCorpType;
    }

    public void setDictCorpType(List<DictCorpType> dictCorpType) {
        DictCorpType = dictCorpType;
    }
}
