/*
 * Plain record of one certificate entry, with every field a String. Times, status and the other
 * values are kept as text, so any parsing happens in the caller. Each field starts null and
 * changes only through its setter.
 */
package com.quavovia.businessmodule.main.downloadcert.downloaded;

/**
 * One certificate record of the server's list (buss_id 206, field names as in cerList).
 */
public class CertInfo {
    private String address;
    /**
     * Both times are kept in whatever text form they arrive in; compare them only after parsing,
     * since string order need not match time order.
     */
    private String applyTime;
    private String certEntity;
    private String idcard;
    private String name;
    private String p10;
    /**
     * The phone and phoneCode strings are independent; neither is checked against the other here.
     */
    private String phone;
    private String phoneCode;
    /**
     * Status is text, so compare it with equals, not ==.
     */
    private String status;
    private String token;
    private String uploadTime;
    private String xxCa;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getCertEntity() {
        return certEntity;
    }

    public void setCertEntity(String certEntity) {
        this.certEntity = certEntity;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getP10() {
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getXxCa() {
        return xxCa;
    }

    public void setXxCa(String xxCa) {
        this.xxCa = xxCa;
    }
}
