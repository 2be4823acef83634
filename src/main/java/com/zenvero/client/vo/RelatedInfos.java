/*
 * Holds one related-information item, a content string plus an OID naming its type, and converts
 * lists of such items from DER. Each item encodes as a two-element sequence with the type OID
 * first and the UTF-8 content second, which is the reverse of the constructor's argument order.
 * UserInfo writes a list of these under its tag 3 and reads them back through getInstances.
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
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * 相关其他信息，如IP地址、MAC地址，端口号等
 */
public class RelatedInfos {
    // 关联内容项目
    private String content = "";
    // 关联内容类型
    private String type    = "";

    public RelatedInfos() {

    }

    public RelatedInfos(String content, String type) {
        this.content = content;
        this.type = type;
    }

    /**
     * type must hold a dotted OID for DERObjectIdentifier, and content is written as UTF-8. The
     * two are read back by position, in this order.
     */
    public DERObject toASN1DERObject() {
        ASN1EncodableVector ts = new ASN1EncodableVector();
        ts.add(new DERObjectIdentifier(this.type));
        ts.add(new DERUTF8String(this.content));
        return new DERSequence(ts);
    }

    /**
     * Null input yields an empty list. Only sequence elements are read, each by position with the
     * type at index 0 and the content at index 1, and other elements are skipped.
     */
    public static List<RelatedInfos> getInstances(byte[] data) throws IOException {
        List<RelatedInfos> infos = new ArrayList<RelatedInfos>();

        if (data == null)
            return infos;

        ByteArrayInputStream in = new ByteArrayInputStream(data);

        ASN1Sequence subs = (ASN1Sequence) new ASN1InputStream(in).readObject();
        for (Enumeration enu = subs.getObjects(); enu.hasMoreElements();) {
            Object obj = enu.nextElement();
            if (obj != null && obj instanceof ASN1Sequence) {
                ASN1Sequence sequence = (ASN1Sequence) obj;
                DERObjectIdentifier type = (DERObjectIdentifier) sequence.getObjectAt(0);

                DERUTF8String content = (DERUTF8String) sequence.getObjectAt(1);

                // Arguments go in content first and type second, matching the constructor rather
                // than the encoded order.
                infos.add(new RelatedInfos(content.getString(), type.getId()));
            }
        }

        return infos;

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
