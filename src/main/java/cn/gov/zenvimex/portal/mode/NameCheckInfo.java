/*
 * Serializable holder for three lists: NameDuplicate entries and two lists of plain strings. Each
 * list starts null, so callers must tell an absent list from an empty one.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;

public class NameCheckInfo implements Serializable{
    private List<NameDuplicate> nameDuplicates;//疑似相同
    private List<String> matchedForbiddenWords;//敏感词
    /**
     * These matches are bare strings, whereas NameCheckResult keeps its word matches as
     * ForbiddenName objects.
     */
    private List<String> matchedTrademark;//商标

    public List<NameDuplicate> getNameDuplicates() {
        return nameDuplicates;
    }

    public void setNameDuplicates(List<NameDuplicate> nameDuplicates) {
        this.nameDuplicates = nameDuplicates;
    }

    public List<String> getMatchedForbiddenWords() {
        return matchedForbiddenWords;
    }

    public void setMatchedForbiddenWords(List<String> matchedForbiddenWords) {
        this.matchedForbiddenWords = matchedForbiddenWords;
    }

    public List<String> getMatchedTrademark() {
        return matchedTrademark;
    }

    public void setMatchedTrademark(List<String> matchedTrademark) {
        this.matchedTrademark = matchedTrademark;
    }
}
