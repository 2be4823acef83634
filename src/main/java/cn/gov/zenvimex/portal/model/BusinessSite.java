/*
 * Describes a business premises for a registration: its use, ownership and proof of title, lease
 * term, floor area, location and contact details, as a Serializable bean with only accessors.
 * Several facts come as a text and code pair, such as usage with usageId and ownership with
 * ownershipId. Setting one does not update the other, so callers must fill both. Boolean flags use
 * the wrapper type, so each can be null, true or false.
 */
package cn.gov.zenvimex.portal.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 经营场所
 */
public class BusinessSite implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String stuffs;
    /**
     * Usage text; its code lives separately in usageId, and the accessors for the two are split
     * across the class.
     */
    private String usage;
    private String usageId;
    public String getUsage() {
        return usage;
    }
    public void setUsage(String usage) {
        this.usage = usage;
    }
    public void setUsageId(String usageId) {
        this.usageId = usageId;
    }
    /* 经营场所产权证明 */
    private Boolean cqzs;
    /**
     * Wrapper Boolean like cqzs, so unboxing it into a primitive boolean throws
     * NullPointerException when it was never set.
     */
    private Boolean certified;
    private String ownershipId;
    private String  ownership;
    private String owner;// 所有权人
    private String ownerContact;// 所有权人联系方式
    private String expiry;// 租期
    /**
     * BigDecimal keeps decimal fractions exact, e.g. 85.50 stays 85.50 instead of a binary
     * approximation.
     */
    private BigDecimal area;// 建筑面积
    private String zipCode;// 邮政编码
    private String phoneNumber;// 联系电话
    private String regionId;
    private String streetAddress;
    /**
     * ifZmq, zmq and sfZmq are three independent strings with their own accessors; nothing in this
     * class links or derives one from another.
     */
    private String ifZmq;
    private String zmq;
    private String sfZmq;
    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }


    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getIfZmq() {
        return ifZmq;
    }

    public void setIfZmq(String ifZmq) {
        this.ifZmq = ifZmq;
    }

    public String getZmq() {
        return zmq;
    }

    public void setZmq(String zmq) {
        this.zmq = zmq;
    }

    public String getSfZmq() {
        return sfZmq;
    }

    public void setSfZmq(String sfZmq) {
        this.sfZmq = sfZmq;
    }

    public String getUsageId() {
        return usageId;
    }

    public Boolean getCertified() {
        return certified;
    }

    public void setCertified(Boolean certified) {
        this.certified = certified;
    }

    public String getOwnershipId() {
        return ownershipId;
    }

    public void setOwnershipId(String ownershipId) {
        this.ownershipId = ownershipId;
    }

    public String getOwnership() {
        return ownership;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerContact() {
        return ownerContact;
    }

    public void setOwnerContact(String ownerContact) {
        this.ownerContact = ownerContact;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public BigDecimal getArea() {
        return area;
    }

    public void setArea(BigDecimal area) {
        this.area = area;
    }

    public Boolean getCqzs() {
        return cqzs;
    }

    public void setCqzs(Boolean cqzs) {
        this.cqzs = cqzs;
    }

    public String getStuffs() {
        return stuffs;
    }

    public void setStuffs(String stuffs) {
        this.stuffs = stuffs;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

	/**
	 * Two static methods return the same serialVersionUID. Either can be called, and neither takes
	 * part in serialization itself.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
