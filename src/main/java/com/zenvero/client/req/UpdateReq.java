/*
 * Holds a certificate update or replacement request and converts it to and from DER.
 * toASN1DERObject writes the eight business fields as a fixed-order sequence.
 * toASN1ContentInfoObject pairs that sequence with a signature over its encoding and wraps the
 * pair in a ContentInfo tagged with the update-request OID. getInstance reads the same signed pair
 * back, keeping the raw business bytes and the signature, and refills each field by position when
 * the business sequence has exactly eight entries. Encoder and decoder share this positional
 * layout, so a field added to one must go in at the same index in the other.
 */
package com.zenvero.client.req;

import com.zenvero.client.vo.OperatorInfo;
import com.zenvero.client.vo.UserInfo;
import com.zenvero.service.pki.PKIServiceImpl;
import com.zenvero.service.utils.ServiceUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cms.ContentInfo;

/**
 * 证书更新和替换请求包
 */
public class UpdateReq {
    /**
     * 信封报文唯一标识，UUID
     */
    private String      transactionID;
    /**
     * 加密对称算法
     */
    private int         symmAlgo;
    /**
     * 更新类型
     */
    private int         updateType;
    /**
     * 需要更新证书的序列号
     */
    private BigInteger         certSN;
    /**
     * 需要更新证书的申请人信息
     */
    private UserInfo    userInfo;
    /**
     * 业务数据的DER编码
     */
    private byte[]      operData;

    /**
     * 对业务数据的签名
     */
    private byte[]      signData;

    /**
     * Builds the unsigned business sequence in the order transactionID, symmAlgo, updateType,
     * certSN, userInfo, templateID, operatorInfo, systemCode. getInstance reads these back by
     * index 0 to 7, so this order is the wire format. userInfo and operatorInfo are dereferenced
     * without checks and must be set before calling.
     */
    public DERObject toASN1DERObject() {
        ASN1EncodableVector ts = new ASN1EncodableVector();
        // Concatenating with an empty string turns a null transactionID into the text "null"
        // instead of failing.
        ts.add(new DERPrintableString(transactionID + ""));
        ts.add(new DERInteger(this.symmAlgo));
        ts.add(new DERInteger(this.updateType));
        ts.add(new DERInteger(this.certSN));
        ts.add(userInfo.toASN1DERObject());
        ts.add(new DERInteger(this.templateID));
        ts.add(this.operatorInfo.toASN1DERObject());
        ts.add(new DERPrintableString(this.systemCode));
        return new DERSequence(ts);
    }

    /**
     * 证书更新请求
     * @return ContentInfo package
     */
    public ContentInfo toASN1ContentInfoObject() {
        // The business sequence is built once and used both as the first element and as the
        // signing input, so the signed bytes match the bytes that are sent.
        DERObject data = toASN1DERObject();

        ASN1EncodableVector ts = new ASN1EncodableVector();        
        ts.add(data);

        try {
            // The DER bytes of the business sequence are signed, and the signature is added as a
            // bit string in second position, which getInstance reads back with getBytes.
            byte[] bytes = data.getEncoded();
            PKIServiceImpl pki = new PKIServiceImpl();

            ts.add(new DERBitString(pki.signedData(bytes)));
        } catch (IOException e) {
            // An encoding failure is rethrown unchecked, so neither this method nor
            // toASN1ContentInfoDEREncoded declares IOException.
            throw new IllegalStateException(e);
        }

        // The ContentInfo type is the update-request OID from ServiceUtils, and its content is the
        // two-element sequence of data and signature.
        return new ContentInfo(new ASN1ObjectIdentifier(ServiceUtils.CERT_UPDATE_REQ), new DERSequence(ts));
    }

    /**
     * Returns the DER bytes of the signed ContentInfo; each call rebuilds and re-signs the
     * request.
     */
    public byte[] toASN1ContentInfoDEREncoded() {
        return this.toASN1ContentInfoObject().getDEREncoded();
    }

    /**
     * 从P7包中提取完整的证书更新请求对象结构
     */
    public static UpdateReq getInstance(byte[] data) throws IOException {
        // Expects a DER sequence shaped like the content built by toASN1ContentInfoObject, with
        // the business sequence at element 0 and a bit-string signature at element 1. A wrong type
        // at either position raises ClassCastException.
        UpdateReq req = new UpdateReq();

        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ASN1Sequence sequence = (ASN1Sequence) new ASN1InputStream(in).readObject();

        // The business part is re-encoded and kept as operData, so signData can be checked against
        // exactly these bytes.
        DERObject operData = sequence.getObjectAt(0).getDERObject();
        byte[] op = operData.getDEREncoded();
        req.setOperData(op);

        DERBitString sign = (DERBitString) sequence.getObjectAt(1).getDERObject();
        byte[] signed = sign.getBytes();
        req.setSignData(signed);

        ByteArrayInputStream in_data = new ByteArrayInputStream(op);
        // The business bytes are parsed a second time to fill the fields. Any element count other
        // than eight leaves every field except operData and signData at its default of 0 or null,
        // and raises no error.
        ASN1Sequence sequence_data = (ASN1Sequence) new ASN1InputStream(in_data).readObject();
        if (sequence_data != null && sequence_data.size() == 8) {
            DERPrintableString transactionID = (DERPrintableString) sequence_data.getObjectAt(0);
            DERInteger symmAlgo = (DERInteger) sequence_data.getObjectAt(1);
            DERInteger updateType = (DERInteger) sequence_data.getObjectAt(2);
            DERInteger certSN = (DERInteger) sequence_data.getObjectAt(3);
            ASN1Sequence userinfo = (ASN1Sequence) sequence_data.getObjectAt(4);
            DERInteger template = (DERInteger) sequence_data.getObjectAt(5);
            ASN1Sequence operator = (ASN1Sequence) sequence_data.getObjectAt(6);
            DERPrintableString systemCode = (DERPrintableString) sequence_data.getObjectAt(7);

            req.setTransactionID(transactionID.toString());
            // The int fields keep only the low 32 bits through intValue, while certSN keeps the
            // full BigInteger.
            req.setSymmAlgo(symmAlgo.getValue().intValue());
            req.setTemplateID(template.getValue().intValue());
            req.setCertSN(certSN.getValue());
            req.setUpdateType(updateType.getValue().intValue());
            // Nested structures are re-encoded and handed to their own parsers,
            // UserInfo.getInstances and OperatorInfo.getInstances.
            req.setUserInfo(UserInfo.getInstances(userinfo.getDEREncoded()));
            req.setOperatorInfo(OperatorInfo.getInstances(operator.getDEREncoded()));
            req.setSystemCode(systemCode.getString());
        }
        return req;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public int getSymmAlgo() {
        return symmAlgo;
    }

    public void setSymmAlgo(int symmAlgo) {
        this.symmAlgo = symmAlgo;
    }

    public int getTemplateID() {
        return templateID;
    }

    public void setTemplateID(int templateID) {
        this.templateID = templateID;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public OperatorInfo getOperatorInfo() {
        return operatorInfo;
    }

    public void setOperatorInfo(OperatorInfo operatorInfo) {
        this.operatorInfo = operatorInfo;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public BigInteger getCertSN() {
        return certSN;
    }

    public void setCertSN(BigInteger certSN) {
        this.certSN = certSN;
    }

    public byte[] getOperData() {
        return operData;
    }

    public void setOperData(byte[] operData) {
        this.operData = operData;
    }

    public byte[] getSignData() {
        return signData;
    }

    public void setSignData(byte[] signData) {
        this.signData = signData;
    }

    /**
     * 由CA分配的模版id
     */
    private int          templateID;
    /**
     * 订户标识
     */
    private OperatorInfo operatorInfo;
    /**
     * 业务系统编码
     */
    private String       systemCode;

}
