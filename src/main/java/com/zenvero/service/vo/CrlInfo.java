/*
 * Carries three CRL byte arrays (all, base and delta) and maps them to and from an ASN.1 SEQUENCE
 * of exactly three OCTET STRINGs, identified only by position.
 */
package com.zenvero.service.vo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

/**
 * Title: CrlInfo
 * </p>
 * Description: 证书列表包含：所有证书列表,基础证书列表,增量证书列表
 * </p>
 */
public class CrlInfo {
    /**
     * Starting as empty arrays means the encoder never sees null for an unset list, so the
     * sequence always has three elements; an unset list encodes as a zero-length OCTET STRING.
     */
    private byte[] allCRL = new byte[0];
    private byte[] baseCRL = new byte[0];
    private byte[] deltaCRL = new byte[0];

    public DERObject toASN1DERObject() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DEROctetString(allCRL));
        v.add(new DEROctetString(baseCRL));
        v.add(new DEROctetString(deltaCRL));
        return new DERSequence(v);
    }

    public static CrlInfo getInstance(byte[] temp) throws IOException {
        CrlInfo result = new CrlInfo();
        ByteArrayInputStream bIn = new ByteArrayInputStream(temp);
        ASN1InputStream dIn = new ASN1InputStream(bIn);
        ASN1Sequence seq = (ASN1Sequence) dIn.readObject();
        // Anything other than a three-element sequence, including empty input where readObject
        // gives null, is not an error: the instance keeps its empty defaults. Each element must be
        // an OCTET STRING or the cast throws.
        if (seq != null && seq.size() == 3) {
            DEROctetString objAll = (DEROctetString) seq.getObjectAt(0);
            DEROctetString objBase = (DEROctetString) seq.getObjectAt(1);
            DEROctetString objDelta = (DEROctetString) seq.getObjectAt(2);
            result.setAllCRL(objAll.getOctets());
            result.setBaseCRL(objBase.getOctets());
            result.setDeltaCRL(objDelta.getOctets());
        }
        return result;
    }

    public byte[] getAllCRL() {
        return allCRL;
    }

    public void setAllCRL(byte[] allCRL) {
        this.allCRL = allCRL;
    }

    public byte[] getBaseCRL() {
        return baseCRL;
    }

    public void setBaseCRL(byte[] baseCRL) {
        this.baseCRL = baseCRL;
    }

    public byte[] getDeltaCRL() {
        return deltaCRL;
    }

    public void setDeltaCRL(byte[] deltaCRL) {
        this.deltaCRL = deltaCRL;
    }

}
