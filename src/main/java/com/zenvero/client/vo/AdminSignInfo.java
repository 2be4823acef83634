/*
 * Carries token data for a certificate user, including the transaction ID, user details, an OID
 * type, CA codes, a serial number, a revocation reason and a template ID, and encodes it as a DER
 * sequence. Every field is optional. toASN1DERObject emits only the non-null fields, each under
 * its own context tag 0 to 7, so a reader identifies fields by tag and not by position. Values
 * come from the full constructor or the setters, and the class has no decoder.
 */
package com.zenvero.client.vo;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * 令牌信息；证书俩用户信息
 */
public class AdminSignInfo {
    /**
     * 信封静电唯一标识，UUID
     */
    private String      transactionID;
    /**
     * 证书用户信息
     */
    private UserInfo    userInfo;
    /**
     * 类型（以OID编码）
     */
    private String      type;
    /**
     * CA机构的唯一标识
     */
    private String      caOrgCode;
    /**
     * 证书的唯一识别号
     */
    private String      caCertCode;
    /**
     * 待撤销的证书序列号
     */
    private BigInteger          certSN;
    /**
     * 证书撤销原因码
     */
    private Integer     revokeReason;
    /**
     * 证书模版编号
     */
    private Integer     templateID;

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getCaOrgCode() {
        return caOrgCode;
    }

    public void setCaOrgCode(String caOrgCode) {
        this.caOrgCode = caOrgCode;
    }

    public String getCaCertCode() {
        return caCertCode;
    }

    public void setCaCertCode(String caCertCode) {
        this.caCertCode = caCertCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigInteger getCertSN() {
        return certSN;
    }

    public void setCertSN(BigInteger certSN) {
        this.certSN = certSN;
    }

    public Integer getRevokeReason() {
        return revokeReason;
    }

    public void setRevokeReason(Integer revokeReason) {
        this.revokeReason = revokeReason;
    }

    public Integer getTemplateID() {
        return templateID;
    }

    public void setTemplateID(Integer templateID) {
        this.templateID = templateID;
    }

    public AdminSignInfo() {
    }

    /**
     * Fills every field in one call. Any argument may be null, which leaves that field out of the
     * encoding.
     */
    public AdminSignInfo(String transactionID, UserInfo info, String type, String orgCode, String certCode,
            BigInteger certSN, Integer revokeReason, Integer templateID) {
        this.transactionID = transactionID;
        this.userInfo = info;
        this.type = type;
        this.caOrgCode = orgCode;
        this.caCertCode = certCode;

        this.certSN = certSN;

        this.revokeReason = revokeReason;
        this.templateID = templateID;
    }

    /**
     * Builds a sequence of explicitly tagged fields in ascending tag order and skips nulls, so an
     * instance with all fields null encodes as an empty sequence. For example, with only
     * transactionID and certSN set, the output has two entries under tags 0 and 5.
     */
    public DERObject toASN1DERObject() {
        ASN1EncodableVector ts = new ASN1EncodableVector();

        if (transactionID != null) {
            ts.add(new DERTaggedObject(0, new DERPrintableString(transactionID + "")));
        }
        if (userInfo != null) {
            ts.add(new DERTaggedObject(1, userInfo.toASN1DERObject()));
        }
        if (type != null) {
            // type must be a dotted OID string, because DERObjectIdentifier does not accept other
            // text.
            ts.add(new DERTaggedObject(2, new DERObjectIdentifier(type)));
        }
        if (caOrgCode != null) {
            ts.add(new DERTaggedObject(3, new DERPrintableString(caOrgCode + "")));
        }
        if (caCertCode != null) {
            ts.add(new DERTaggedObject(4, new DERPrintableString(caCertCode)));
        }
        if (certSN != null) {
            ts.add(new DERTaggedObject(5, new DERInteger(certSN)));
        }
        if (revokeReason != null) {
            // revokeReason and templateID are Integer objects, unboxed to int for DERInteger.
            ts.add(new DERTaggedObject(6, new DERInteger(revokeReason)));
        }
        if (templateID != null) {
            ts.add(new DERTaggedObject(7, new DERInteger(templateID)));
        }

        return new DERSequence(ts);
    }

    /**
     * Returns the DER bytes of the tagged sequence; each call re-encodes the current field values.
     */
    public byte[] toASN1DEREncoded() {
        return this.toASN1DERObject().getDEREncoded();
    }
}
