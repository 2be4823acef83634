/*
 * Holds a corporation's identifying strings together with one agent Person. Corporation has fields
 * of the same names (name, registerNumber, adminMain, econKind, agent), but neither class converts
 * to the other, so data moves between them only through their accessors. Every field is null until
 * set.
 */
package cn.gov.zenvimex.portal.mode.jsqynb;

import java.io.Serializable;

/**
 * 企业及其联络员 (登录第一步)
 */
public class CorpAagentDetail implements Serializable {
    private String name;
    private String registerNumber;
    private String adminMain;
    private String econKind;
    private String orgCode;
    /**
     * The setter stores the Person reference it is given, so later changes made to that Person
     * through another reference show through this object.
     */
    private Person agent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getAdminMain() {
        return adminMain;
    }

    public void setAdminMain(String adminMain) {
        this.adminMain = adminMain;
    }

    public String getEconKind() {
        return econKind;
    }

    public void setEconKind(String econKind) {
        this.econKind = econKind;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public Person getAgent() {
        return agent;
    }

    public void setAgent(Person agent) {
        this.agent = agent;
    }
}
