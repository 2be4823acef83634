/*
 * Serializable holder for four lists: two of NameDeclarationDuplicate entries and two of
 * ForbiddenName entries. All start null and are set independently, so a missing list and an empty
 * list are different states for callers.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.util.List;

/**
 * 名称检测返回结果
 *
 */
public class NameCheckResult implements Serializable {
    /**
     * This list and nameDuplicates share an element type, so only the field an entry sits in tells
     * which kind of match it is.
     */
    private List<NameDeclarationDuplicate> matchedCorpNameDuplicates;//尚未登记
    private List<NameDeclarationDuplicate> nameDuplicates;//疑似相同
    private List<ForbiddenName> matchedForbiddenWords;//敏感词
    private List<ForbiddenName> matchedRestrictedWords;//需要审批的字

    public List<NameDeclarationDuplicate> getMatchedCorpNameDuplicates() {
        return matchedCorpNameDuplicates;
    }

    public void setMatchedCorpNameDuplicates(List<NameDeclarationDuplicate> matchedCorpNameDuplicates) {
        this.matchedCorpNameDuplicates = matchedCorpNameDuplicates;
    }

    public List<NameDeclarationDuplicate> getNameDuplicates() {
        return nameDuplicates;
    }

    public void setNameDuplicates(List<NameDeclarationDuplicate> nameDuplicates) {
        this.nameDuplicates = nameDuplicates;
    }

    public List<ForbiddenName> getMatchedForbiddenWords() {
        return matchedForbiddenWords;
    }

    public void setMatchedForbiddenWords(List<ForbiddenName> matchedForbiddenWords) {
        this.matchedForbiddenWords = matchedForbiddenWords;
    }

    public List<ForbiddenName> getMatchedRestrictedWords() {
        return matchedRestrictedWords;
    }

    public void setMatchedRestrictedWords(List<ForbiddenName> matchedRestrictedWords) {
        this.matchedRestrictedWords = matchedRestrictedWords;
    }
}
