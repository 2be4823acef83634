/*
 * Records one invested company by id, name and credit code as three Strings with pass-through
 * accessors. The credit code is not checked for length or format, and any of the three may be
 * null.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 对外投资
 */
public class Investment implements Serializable {
    private String id;
    private String investedCorpName;
    private String investedCorpCreditCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvestedCorpName() {
        return investedCorpName;
    }

    public void setInvestedCorpName(String investedCorpName) {
        this.investedCorpName = investedCorpName;
    }

    public String getInvestedCorpCreditCode() {
        return investedCorpCreditCode;
    }

    public void setInvestedCorpCreditCode(String investedCorpCreditCode) {
        this.investedCorpCreditCode = investedCorpCreditCode;
    }
}
