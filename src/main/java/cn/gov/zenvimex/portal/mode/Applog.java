/*
 * Serializable holder for a state, a creation date kept as a string, three identifier strings and
 * a User, with plain getters and setters.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization uses one computed from the class shape, and
 * adding or removing fields changes it.
 */
public class Applog implements Serializable {
    private String state;
    private String createDate;
    private String corpOrg;//所属机关
    private String corpId;//entityIdentifier
    private String corpSeqId;//申请业务标识
    /**
     * Serializing an Applog also serializes this object, which throws NotSerializableException
     * unless its runtime class is serializable.
     */
    private User user;//操作人

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }


    public String getCorpOrg() {
        return corpOrg;
    }

    public void setCorpOrg(String corpOrg) {
        this.corpOrg = corpOrg;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCorpSeqId() {
        return corpSeqId;
    }

    public void setCorpSeqId(String corpSeqId) {
        this.corpSeqId = corpSeqId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
