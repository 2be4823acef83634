/*
 * Pairs a subscriber ID with its signature and converts the pair to and from a two-element DER
 * sequence, a UTF-8 string followed by an octet string. UpdateReq embeds it as element 6 of its
 * business sequence.
 */
package com.zenvero.client.vo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;

public class OperatorInfo {
    /**
     * 订户唯一标识code
     */
    private String         operatorID;
    /**
     * 订户标识签名
     */
    private byte[]         operSignature;

    public OperatorInfo(String operatorID, byte[] operSignature) {
        this.operatorID = operatorID;
        this.operSignature = operSignature;
    }

    /**
     * Both fields are written unconditionally and by position, and getInstances reads index 0 and
     * then index 1 in the same order.
     */
    public DERObject toASN1DERObject() {
        ASN1EncodableVector ts = new ASN1EncodableVector();
        ts.add(new DERUTF8String(this.operatorID));
        ts.add(new DEROctetString(this.operSignature));
        return new DERSequence(ts);
    }

    /**
     * Returns null for null input, unlike CertExts, which returns an empty object. The two
     * elements must be a UTF8String and an OctetString, or the cast fails.
     */
    public static OperatorInfo getInstances(byte[] data) throws IOException {
        if (data == null)
            return null;

        ByteArrayInputStream in = new ByteArrayInputStream(data);

        ASN1Sequence sequence = (ASN1Sequence) new ASN1InputStream(in).readObject();
        DERUTF8String operatorID = (DERUTF8String) sequence.getObjectAt(0);
        DEROctetString operSignature = (DEROctetString) sequence.getObjectAt(1);

        return new OperatorInfo(operatorID.getString(), operSignature.getOctets());
    }

    public String getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(String operatorID) {
        this.operatorID = operatorID;
    }

    public byte[] getOperSignature() {
        return operSignature;
    }

    public void setOperSignature(byte[] operSignature) {
        this.operSignature = operSignature;
    }

}
