/*
 * Serializable bean for one entity. It holds identifiers, name, address, region and registering
 * authority as strings, the business scope as free text, registered capital as a BigDecimal and
 * the legal representative as a GthMember. Every accessor reads or writes its field directly, and
 * all fields start null.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 主体信息bean
 *
 */
public class EntityInfo implements Serializable {
    private String id;
    private String name;
    private String streetAddress;
    private String corpIdentifier;
    private String regionId;
    /**
     * registeredAuthorityId and registeredAuthorityName are separate fields and nothing here keeps
     * them in step, so updating one leaves the other as it was.
     */
    private String registeredAuthorityId;
    private String registeredAuthorityName;
    private String organizationForm;
    private String businessScope;
    /**
     * BigDecimal keeps exact decimal amounts. Compare values with compareTo, because equals also
     * checks scale: 100.5 and 100.50 are not equal.
     */
    private BigDecimal registeredCapital;//注册资本
    /**
     * Serializing an EntityInfo also serializes this member object.
     */
    private GthMember operator;//法定代表人


    public String getRegisteredAuthorityName() {
        return registeredAuthorityName;
    }

    public void setRegisteredAuthorityName(String registeredAuthorityName) {
        this.registeredAuthorityName = registeredAuthorityName;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getRegisteredCapital() {
        return registeredCapital;
    }

    public void setRegisteredCapital(BigDecimal registeredCapital) {
        this.registeredCapital = registeredCapital;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getCorpIdentifier() {
        return corpIdentifier;
    }

    public void setCorpIdentifier(String corpIdentifier) {
        this.corpIdentifier = corpIdentifier;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegisteredAuthorityId() {
        return registeredAuthorityId;
    }

    public void setRegisteredAuthorityId(String registeredAuthorityId) {
        this.registeredAuthorityId = registeredAuthorityId;
    }

    public String getOrganizationForm() {
        return organizationForm;
    }

    public void setOrganizationForm(String organizationForm) {
        this.organizationForm = organizationForm;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public GthMember getOperator() {
        return operator;
    }

    public void setOperator(GthMember operator) {
        this.operator = operator;
    }
}
