/*
 * Represents one certificate-request extension, made of an OID, a UTF-8 value and an integer ID,
 * and converts it to and from DER. Each present field is written under context tag 0, 1 or 2. The
 * single-item parser walks a sequence and assigns fields by tag, ignoring untagged entries and
 * unknown tags. getInstances parses a sequence of such sequences into a list, which UserInfo uses
 * for its tag 6 content.
 */
package com.zenvero.client.vo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * 证书申请扩展项 适用于业务系统主动业务包（附加必要的信息）
 */
public class CertExts {
    private String         extOid;
    private String         extValue;
    private Integer        extID;

    public CertExts() {

    }

    public CertExts(String extOid, String extValue, Integer extID) {
        this.extOid = extOid;
        this.extValue = extValue;
        this.extID = extID;
    }

    /**
     * Null fields are skipped, so an all-null instance encodes as an empty sequence and decodes
     * back to an all-null instance.
     */
    public DERObject toASN1DERObject() {
        ASN1EncodableVector ts = new ASN1EncodableVector();
        if (extOid != null) {
            ts.add(new DERTaggedObject(0, new DERObjectIdentifier(extOid)));
        }
        if (extValue != null) {
            ts.add(new DERTaggedObject(1, new DERUTF8String(extValue)));
        }
        if (extID != null) {
            ts.add(new DERTaggedObject(2, new DERInteger(extID)));
        }
        return new DERSequence(ts);
    }

    /**
     * Null input returns an empty instance rather than null. Otherwise the bytes must decode to a
     * sequence, or a ClassCastException is raised.
     */
    public static CertExts getInstance(byte[] data) throws IOException {
        CertExts ext = new CertExts();
        if (data == null)
            return ext;

        ByteArrayInputStream in = new ByteArrayInputStream(data);

        ASN1Sequence sequence = (ASN1Sequence) new ASN1InputStream(in).readObject();
        return CertExts.getInstance(sequence);
    }

    /**
     * Tags are matched independently, so a repeated tag overwrites the earlier value. A null
     * sequence yields an empty instance.
     */
    public static CertExts getInstance(ASN1Sequence sequence) throws IOException {
        CertExts ext = new CertExts();
        if (sequence == null)
            return ext;
        sequence.getObjects();
        if (sequence != null) {
            for (Enumeration enu = sequence.getObjects(); enu.hasMoreElements();) {
                Object obj = enu.nextElement();
                if (obj instanceof DERTaggedObject) {
                    DERTaggedObject val = (DERTaggedObject) obj;

                    int tag = val.getTagNo();
                    // The inner object of each tag is cast to the type the encoder wrote for that
                    // tag, and any other type raises ClassCastException.
                    DERObject object = val.getObject();
                    if (tag == 0) {
                        ext.setExtOid(((DERObjectIdentifier) object).getId());
                    }
                    if (tag == 1) {
                        ext.setExtValue(((DERUTF8String) object).getString());
                    }
                    if (tag == 2) {
                        // The ID is narrowed with intValue, keeping only the low 32 bits of larger
                        // values.
                        ext.setExtID(((DERInteger) object).getValue().intValue());
                    }
                }
            }
        }
        return ext;
    }

    /**
     * Null input gives an empty list. Elements that are not sequences are skipped, so the list can
     * be shorter than the outer sequence. For example, an outer sequence holding two extension
     * sequences and one integer yields a list of two.
     */
    public static List<CertExts> getInstances(byte[] data) throws IOException {
        List<CertExts> ext = new ArrayList<CertExts>();
        if (data == null)
            return ext;

        ByteArrayInputStream in = new ByteArrayInputStream(data);

        ASN1Sequence subs = (ASN1Sequence) new ASN1InputStream(in).readObject();

        for (Enumeration enu = subs.getObjects(); enu.hasMoreElements();) {
            Object obj = enu.nextElement();
            if (obj != null && obj instanceof ASN1Sequence) {
                ext.add(CertExts.getInstance((ASN1Sequence) obj));
            }
        }
        return ext;
    }

    public String getExtOid() {
        return extOid;
    }

    public void setExtOid(String extOid) {
        this.extOid = extOid;
    }

    public String getExtValue() {
        return extValue;
    }

    public void setExtValue(String extValue) {
        this.extValue = extValue;
    }

    public Integer getExtID() {
        return extID;
    }

    public void setExtID(Integer extID) {
        this.extID = extID;
    }

}
