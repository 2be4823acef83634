/*
 * Describes a certificate template and serialises it as a fixed nine-element ASN.1 SEQUENCE. Its
 * fields are identifiers, key algorithm and length, certificate class, and lists of subject items
 * and extensions. toASN1DERObject writes seven scalar fields by position, then two nested
 * SEQUENCEs built from each TemplateSubjects and each TemplateExtension through their own
 * toASN1DERObject. getInstance reverses this, handing each nested element to
 * TemplateSubjects.getInstance or TemplateExtension.getInstance. Positions are the only field
 * markers, so both methods must keep the same order and types.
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
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * Title: Template
 * </p>
 * Description: 证书注册需要用到的数据
 * </p>
 */
public class Template {
    private int templateID;// 证书模板编号
    private String templateName;// 模板名称
    private String caOrgCode;// CA机构标识
    private String caCertCode;// CA证书版本标识
    private String keyAlgo;// 非对称密钥算法
    private int keyLength;// 密钥长度
    private int certClass;// 证书类别
    /**
     * Both lists start empty, so encoding an unset template produces empty nested SEQUENCEs rather
     * than failing on a null list.
     */
    private List<TemplateSubjects> templateSubjects = new ArrayList<TemplateSubjects>();// 证书主题部分
    private List<TemplateExtension> templateExtensions = new ArrayList<TemplateExtension>();// 证书扩展项

    public DERObject toASN1DERObject() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DERInteger(templateID));
        v.add(new DERUTF8String(templateName));
        // The two codes and the algorithm name are written as PrintableString while the name uses
        // UTF8String. getInstance casts each position back to the same type, so a change here
        // needs the matching change there.
        v.add(new DERPrintableString(caOrgCode));
        v.add(new DERPrintableString(caCertCode));
        v.add(new DERPrintableString(keyAlgo));
        v.add(new DERInteger(keyLength));
        v.add(new DERInteger(certClass));
        // Subject items go into their own SEQUENCE at position 7; an empty list still yields one
        // element, so the outer count stays nine.
        ASN1EncodableVector arr = new ASN1EncodableVector();
        for (TemplateSubjects extension : templateSubjects) {
            arr.add(extension.toASN1DERObject());
        }
        v.add(new DERSequence(arr));
        ASN1EncodableVector arr2 = new ASN1EncodableVector();
        for (TemplateExtension extension : templateExtensions) {
            arr2.add(extension.toASN1DERObject());
        }
        v.add(new DERSequence(arr2));
        return new DERSequence(v);
    }

    public static Template getInstance(byte[] temp) throws IOException {
        Template result = new Template();
        ByteArrayInputStream bIn = new ByteArrayInputStream(temp);
        ASN1InputStream dIn = new ASN1InputStream(bIn);
        ASN1Sequence seq = (ASN1Sequence) dIn.readObject();
        // Only a sequence of exactly nine elements is decoded. Any other size, or empty input,
        // returns a Template with ID, key length and class 0, null strings and empty lists.
        if (seq != null && seq.size() == 9) {
            result.setTemplateID(((DERInteger) seq.getObjectAt(0)).getValue().intValue());
            result.setTemplateName(((DERUTF8String) seq.getObjectAt(1)).getString());
            result.setCaOrgCode(((DERPrintableString) seq.getObjectAt(2)).getString());
            result.setCaCertCode(((DERPrintableString) seq.getObjectAt(3)).getString());
            result.setKeyAlgo(((DERPrintableString) seq.getObjectAt(4)).getString());
            result.setKeyLength(((DERInteger) seq.getObjectAt(5)).getValue().intValue());
            result.setCertClass(((DERInteger) seq.getObjectAt(6)).getValue().intValue());
            ASN1Sequence extensionSeq = (ASN1Sequence) seq.getObjectAt(7);
            List<TemplateSubjects> extensions = new ArrayList<TemplateSubjects>();
            Enumeration en = extensionSeq.getObjects();
            while (en.hasMoreElements()) {
                Object obj = en.nextElement();
                if (obj instanceof ASN1Sequence) {
                    // Each nested sequence is re-encoded to bytes and parsed again by
                    // TemplateSubjects.getInstance, so the child class alone decides its field
                    // layout. Elements that are not sequences are skipped.
                    TemplateSubjects subjects = TemplateSubjects.getInstance(((ASN1Sequence) obj).getEncoded());
                    extensions.add(subjects);
                }
            }
            // The parsed lists replace the default empty lists, so each decoded Template gets its
            // own new ArrayList.
            result.setTemplateSubjects(extensions);
            ASN1Sequence extensionSeq2 = (ASN1Sequence) seq.getObjectAt(8);
            List<TemplateExtension> extensions2 = new ArrayList<TemplateExtension>();
            Enumeration en2 = extensionSeq2.getObjects();
            while (en2.hasMoreElements()) {
                Object obj = en2.nextElement();
                if (obj instanceof ASN1Sequence) {
                    // Extensions at position 8 follow the same re-encode-and-parse path.
                    TemplateExtension subjects = TemplateExtension.getInstance(((ASN1Sequence) obj).getEncoded());
                    extensions2.add(subjects);
                }
            }
            result.setTemplateExtensions(extensions2);
        }
        return result;
    }

    public int getTemplateID() {
        return templateID;
    }

    public void setTemplateID(int templateID) {
        this.templateID = templateID;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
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

    public String getKeyAlgo() {
        return keyAlgo;
    }

    public void setKeyAlgo(String keyAlgo) {
        this.keyAlgo = keyAlgo;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    public int getCertClass() {
        return certClass;
    }

    public void setCertClass(int certClass) {
        this.certClass = certClass;
    }

    /**
     * The getter returns the stored list itself, so adding to it changes what the next
     * toASN1DERObject encodes.
     */
    public List<TemplateSubjects> getTemplateSubjects() {
        return templateSubjects;
    }

    public void setTemplateSubjects(List<TemplateSubjects> templateSubjects) {
        this.templateSubjects = templateSubjects;
    }

    public List<TemplateExtension> getTemplateExtensions() {
        return templateExtensions;
    }

    public void setTemplateExtensions(List<TemplateExtension> templateExtensions) {
        this.templateExtensions = templateExtensions;
    }

}
