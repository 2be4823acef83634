/*
 * Represents one template extension whose fields are all optional and travel as context-tagged
 * ASN.1 elements. toASN1DERObject emits a tagged element for each non-null field, with tags 0
 * through 5 in field order. getInstance maps each tag back to its setter. Boxed Integer fields let
 * an absent code, value type or ID stay distinct from zero.
 */
package com.zenvero.service.vo;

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
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * Title: TemplateExtension
 * </p>
 * Description: 模板的扩展项
 * </p>
 */
public class TemplateExtension {
    private String extName;//扩展项名称
    private String extOid;//扩展项OID
    private String extValue;//扩展项值
    private Integer extCode;//扩展项标识符
    private Integer valueType;//扩展项值类型
    private List<TemplateExtension> extensions = new ArrayList<TemplateExtension>();//扩展项
    private Integer extID;//扩展项ID

    public static TemplateExtension getInstance(byte[] temp) throws IOException {
        TemplateExtension templateExtension = new TemplateExtension();
        ByteArrayInputStream bIn = new ByteArrayInputStream(temp);
        ASN1InputStream dIn = new ASN1InputStream(bIn);
        ASN1Sequence seq = (ASN1Sequence ) dIn.readObject();
        if(seq!=null){
            Enumeration en = seq.getObjects();
            while(en.hasMoreElements()){
                Object o = en.nextElement();
                // Untagged elements are skipped rather than failing, and tags above 5 are ignored;
                // a tag that appears twice keeps the later value.
                if(!(o instanceof DERTaggedObject))
                    continue;
                DERTaggedObject terTa = (DERTaggedObject)o;
                int tag = terTa.getTagNo();
                DERObject obj = terTa.getObject();
                if(tag == 0){
                    // Each tag implies a fixed inner type, and a tagged element of another type
                    // throws ClassCastException.
                    DERUTF8String object = (DERUTF8String)obj;
                    templateExtension.setExtName(object.getString());
                }
                if(tag == 1){
                    DERPrintableString object = (DERPrintableString)obj;
                    templateExtension.setExtOid(object.getString());
                }
                if(tag == 2){
                    DEROctetString object = (DEROctetString)obj;
                    // The octets become a String in the platform default charset, the same charset
                    // getBytes uses when encoding, so the value round-trips only when both sides
                    // share that default.
                    templateExtension.setExtValue(new String(object.getOctets()));
                }
                if(tag == 3){
                    DERInteger object = (DERInteger)obj;
                    // intValue keeps only the low 32 bits of the decoded integer.
                    templateExtension.setExtCode(object.getValue().intValue());
                }
                if(tag == 4){
                    DERInteger object = (DERInteger)obj;
                    templateExtension.setValueType(object.getValue().intValue());
                }
                if(tag == 5){
                    DERInteger object = (DERInteger)obj;
                    templateExtension.setExtID(object.getValue().intValue());
                }
            }
        }
        return templateExtension;
    }

    public DERObject toASN1DERObject() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        // Example: with extName "x" and extID 7 set and all else null, the result is SEQUENCE {
        // [0] UTF8String "x", [5] INTEGER 7 }. getInstance on its encoding restores those two
        // fields and leaves the others null.
        if (extName != null)
            v.add(new DERTaggedObject(0,new DERUTF8String(extName)));
        if (extOid != null)
            v.add(new DERTaggedObject(1,new DERPrintableString(extOid)));
        if (extValue != null)
            v.add(new DERTaggedObject(2,new DEROctetString(extValue.getBytes())));
        if (extCode != null)
            v.add(new DERTaggedObject(3,new DERInteger(extCode)));
        if (valueType != null)
            v.add(new DERTaggedObject(4,new DERInteger(valueType)));
        if (extID != null)
            v.add(new DERTaggedObject(5,new DERInteger(extID)));
        return new DERSequence(v);
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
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

    public Integer getExtCode() {
        return extCode;
    }

    public void setExtCode(Integer extCode) {
        this.extCode = extCode;
    }

    public Integer getValueType() {
        return valueType;
    }

    public void setValueType(Integer valueType) {
        this.valueType = valueType;
    }

    public List<TemplateExtension> getExtensions() {
        return extensions;
    }

    public void setExtensions(List<TemplateExtension> extensions) {
        this.extensions = extensions;
    }

    public Integer getExtID() {
        return extID;
    }

    public void setExtID(Integer extID) {
        this.extID = extID;
    }
}
