/*
 * Describes the certificate subject for a request, covering the subject OID and DN, validity
 * dates, related information, PKCS#10 data, certificate type and extensions, and converts it to
 * and from DER. Each present field is written under an explicit context tag from 1 to 8.
 * getInstances assigns fields by tag, so absent fields may be omitted and element order is not
 * relied on when reading. Nested lists are handed to RelatedInfos and CertExts, which encode and
 * decode their own item sequences. UpdateReq embeds this structure as element 4 of its business
 * sequence.
 */
package com.zenvero.client.vo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.DERUTF8String;

public class UserInfo {

    /**
     * 证书用户OID
     */
    private String               subjectOid;
    /**
     * 证书用户DN值
     */
    private String               subjectDN;

    /**
     * 有效开始时间
     */
    private Date                beginDate;

    /**
     * 结束时间
     */
    private Date                endDate;
    /**
     * 其他关联信息
     */
    private List<RelatedInfos> relatedInfos        = new ArrayList<RelatedInfos>();
    /**
     * 证书申请数据，对于共钥证书则需要提供pkcs#10文件中的某些项目信息，包括SERIALNUMBER、commonName、emailAddress
     */
    private byte[]           pkcs10;
    /**
     * 证书类型：0=单证，1=共钥双证
     */
    private Integer            signType          = new Integer(0);

    /**
     * Extension list, encoded under tag 6. It starts empty, so an empty sequence is written when
     * no extensions are added.
     */
    private List<CertExts>      exts         =  new ArrayList<CertExts>();

    /**
     * Both lists and signType start non-null, so tags 3, 5 and 6 are written unless a setter sets
     * them to null, and an empty list still produces an empty sequence. The date tags 7 and 8 come
     * last in the output.
     */
    public DERObject toASN1DERObject() {
        ASN1EncodableVector ts = new ASN1EncodableVector();

        if (subjectOid != null) {            
            ts.add(new DERTaggedObject(1, new DERUTF8String(subjectOid)));
        }
        if (subjectDN != null) {
            ts.add(new DERTaggedObject(2, new DERUTF8String(subjectDN)));
        }
        if (relatedInfos != null) {
            // Each related item becomes its own two-element sequence inside the tag 3 wrapper.
            ASN1EncodableVector ts2 = new ASN1EncodableVector();
            for (RelatedInfos info : relatedInfos) {
                ts2.add(info.toASN1DERObject());
            }
            ts.add(new DERTaggedObject(3, new DERSequence(ts2)));
        }
        if (pkcs10 != null) {
            // The PKCS#10 bytes are stored as a bit string, and getInstances recovers them with
            // getBytes.
            ts.add(new DERTaggedObject(4, new DERBitString(pkcs10)));
        }
        if (signType != null) {
            ts.add(new DERTaggedObject(5, new DERInteger(signType)));
        }
        if(exts!=null){
            ASN1EncodableVector ts2 = new ASN1EncodableVector();
            for(CertExts info:exts){
                ts2.add(info.toASN1DERObject());
            }
            ts.add(new DERTaggedObject(6, new DERSequence(ts2)));
        }
        
        if(beginDate!=null){
            // DERUTCTime stores the date in UTC with a two-digit year and second precision, so
            // milliseconds are not preserved on a round trip.
            ts.add(new DERTaggedObject(7,new DERUTCTime(beginDate)));
        }
        if(endDate!=null){
            ts.add(new DERTaggedObject(8,new DERUTCTime(endDate)));
        }
        return new DERSequence(ts);
    }

    /**
     * Null input returns null. Untagged elements and tags outside 1 to 8 are ignored, and a
     * repeated tag overwrites the earlier value.
     */
    public static UserInfo getInstances(byte[] data) throws IOException {
        UserInfo userInfo = new UserInfo();
        if (data == null)
            return null;

        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ASN1Sequence sequence = (ASN1Sequence) new ASN1InputStream(in).readObject();
        if (sequence != null) {
            for (Enumeration enu = sequence.getObjects(); enu.hasMoreElements();) {
                Object obj = enu.nextElement();
                if (obj instanceof DERTaggedObject) {
                    DERTaggedObject obj2 = (DERTaggedObject) obj;
                    int tag = obj2.getTagNo();
                    DERObject object = obj2.getObject();
                    if (tag == 1) {
                        userInfo.setSubjectOid(((DERUTF8String) object).getString());
                    }
                    if (tag == 2) {
                        userInfo.setSubjectDN(((DERUTF8String) object).getString());
                    }
                    if (tag == 3) {
                        // The nested sequence is re-encoded and passed to
                        // RelatedInfos.getInstances, which parses it again into a list.
                        userInfo.setRelatedInfos(RelatedInfos.getInstances(((ASN1Sequence) object).getDEREncoded()));
                    }
                    if (tag == 4) {
                        userInfo.setPkcs10(((DERBitString) object).getBytes());
                    }
                    if (tag == 5) {
                        // signType is narrowed with intValue and autoboxed back to Integer.
                        userInfo.setSignType(((DERInteger) object).getValue().intValue());
                    }
                    if(tag==6){
                        userInfo.setExts(CertExts.getInstances(((ASN1Sequence) object).getDEREncoded()));
                    }
                    if(tag==7){
                        DERUTCTime time = (DERUTCTime)object;
                        // If the start date cannot be parsed, the stack trace is printed and
                        // beginDate stays unset; the rest of the parse still completes.
                        try {
                            userInfo.setBeginDate(time.getDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if(tag==8){
                        DERUTCTime time = (DERUTCTime)object;
                        // The same handling applies to the end date: a parse failure leaves
                        // endDate unset without aborting the parse.
                        try {
                            userInfo.setEndDate(time.getDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return userInfo;
    }

    public List<RelatedInfos> getRelatedInfos() {
        return relatedInfos;
    }

    public void setRelatedInfos(List<RelatedInfos> relatedInfos) {
        this.relatedInfos = relatedInfos;
    }

    public byte[] getPkcs10() {
        return pkcs10;
    }

    public void setPkcs10(byte[] pkcs10) {
        this.pkcs10 = pkcs10;
    }

    public Integer getSignType() {
        return signType;
    }

    public void setSignType(Integer signType) {
        this.signType = signType;
    }

    public List<CertExts> getExts() {
        return exts;
    }

    public void setExts(List<CertExts> exts) {
        this.exts = exts;
    }

    public String getSubjectOid() {
        return subjectOid;
    }

    public void setSubjectOid(String subjectOid) {
        this.subjectOid = subjectOid;
    }

    public String getSubjectDN() {
        return subjectDN;
    }

    public void setSubjectDN(String subjectDN) {
        this.subjectDN = subjectDN;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date before) {
        this.beginDate = before;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date after) {
        this.endDate = after;
    }
}
