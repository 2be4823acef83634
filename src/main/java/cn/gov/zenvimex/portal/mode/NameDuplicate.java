/*
 * Pairs a credit-code string with a company name for one duplicate-name hit, as a serializable
 * bean whose accessors only get and set the two fields, both null until set.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

public class NameDuplicate implements Serializable {
    private String corpIdentifier; // 统一社会信用代码
    private String corpName;  // 重名信息

    public String getCorpIdentifier() {
        return corpIdentifier;
    }

    public void setCorpIdentifier(String corpIdentifier) {
        this.corpIdentifier = corpIdentifier;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }
}
