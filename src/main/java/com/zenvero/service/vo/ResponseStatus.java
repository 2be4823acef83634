/*
 * Encodes a numeric status and a text description as SEQUENCE { INTEGER, UTF8String } and decodes
 * the same shape, with status 0 and an empty description as defaults.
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
 * Title: ResponseStatus
 * </p>
 * Description:请求返回状态及提示信息
 * </p>
 */
public class ResponseStatus {
    private int status = 0;
    private String description = "";

    /**
     * The order of the two adds is the order getInstance expects; swapping them makes decoding
     * fail with a ClassCastException.
     */
    public DERObject toASN1DERObject() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DERInteger(status));
        v.add(new DERUTF8String(description));
        return new DERSequence(v);
    }

    public static ResponseStatus getInstance(byte[] temp) throws IOException {
        ResponseStatus result = new ResponseStatus();
        ByteArrayInputStream bIn = new ByteArrayInputStream(temp);
        ASN1InputStream dIn = new ASN1InputStream(bIn);
        ASN1Sequence seq = (ASN1Sequence) dIn.readObject();
        // A sequence of any other length, or empty input, leaves the defaults in place.
        if (seq != null && seq.size() == 2) {
            DERInteger obj = (DERInteger) seq.getObjectAt(0);
            DERUTF8String otherObj = (DERUTF8String) seq.getObjectAt(1);
            // intValue keeps only the low 32 bits of the decoded integer, so a value outside the
            // int range does not round-trip.
            result.setStatus(obj.getValue().intValue());
            result.setDescription(otherObj.getString());
        }
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
