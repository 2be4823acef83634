/*
 * Holds one subject item of a template (name, OID text and numeric code) and converts it to and
 * from a positional SEQUENCE { UTF8String, UTF8String, INTEGER }. Template calls both methods for
 * each entry in its subject list.
 */
package com.zenvero.service.vo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * Title: TemplateSubjects
 * </p>
 * Description: 模板主题内容
 * </p>
 */
public class TemplateSubjects {
    private String subjectName;//主题项名称
    private String subjectOid;//主题项OID值
    private int subjectCode;//主题项标识符

    public static TemplateSubjects getInstance(byte[] temp) throws IOException {
        TemplateSubjects result = new TemplateSubjects();
        ByteArrayInputStream bIn = new ByteArrayInputStream(temp);
        ASN1InputStream dIn = new ASN1InputStream(bIn);
        ASN1Sequence seq = (ASN1Sequence ) dIn.readObject();
        // Any other element count, or empty input, returns an instance with null strings and code
        // 0 instead of throwing.
        if(seq!=null&&seq.size()==3){
            DERUTF8String obj = (DERUTF8String)seq.getObjectAt(0);
            // The OID is read as a UTF8String, matching how toASN1DERObject writes it, unlike
            // TemplateExtension, which uses PrintableString for its OID.
            DERUTF8String otherObj = (DERUTF8String)seq.getObjectAt(1);
            DERInteger lastObj = (DERInteger)seq.getObjectAt(2);
            result.setSubjectName(obj.toString());
            result.setSubjectOid(otherObj.toString());
            // intValue keeps the low 32 bits, so a code beyond the int range wraps.
            result.setSubjectCode(lastObj.getValue().intValue());
        }
        return result;
    }

    public DERObject toASN1DERObject() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // Order must match the decode positions: name at 0, OID at 1, code at 2.
        v.add(new DERUTF8String(subjectName));
        v.add(new DERUTF8String(subjectOid));
        v.add(new DERInteger(subjectCode));
        return new DERSequence(v);
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectOid() {
        return subjectOid;
    }

    public void setSubjectOid(String subjectOid) {
        this.subjectOid = subjectOid;
    }

    public int getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(int subjectCode) {
        this.subjectCode = subjectCode;
    }
}
