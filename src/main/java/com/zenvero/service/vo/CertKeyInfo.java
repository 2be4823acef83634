/*
 * Holds up to three byte arrays (a signing certificate, an encryption certificate and that
 * certificate's private key) and converts them to and from an ASN.1 SEQUENCE. toASN1DERObject
 * writes each non-null array as an OCTET STRING inside context tag 0, 1 or 2. getInstance maps
 * those tags back through the setters, so a value encoded by one is restored by the other. The
 * arrays are stored and returned as given.
 */
package com.zenvero.service.vo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Title: CertKeyInfo
 * </p>
 * Description:证书持有者，包含签名证书、加密证书、加密证书的私钥
 * </p>
 */
public class CertKeyInfo {
    private byte[] signCert;
    private byte[] encCert;
    private byte[] encCertPrivKey;

    // 签名证书，加密证书，加密密钥对
    public DERObject toASN1DERObject() {
        // Absent fields are left out rather than encoded as empty. For example, with only encCert
        // set the output is SEQUENCE { [1] OCTET STRING }, and the tag number alone tells the
        // reader which field it is.
        ASN1EncodableVector v = new ASN1EncodableVector();
        if (signCert != null)
            v.add(new DERTaggedObject(0, new DEROctetString(signCert)));
        if (encCert != null)
            v.add(new DERTaggedObject(1, new DEROctetString(encCert)));
        if (encCertPrivKey != null)
            v.add(new DERTaggedObject(2, new DEROctetString(encCertPrivKey)));
        return new DERSequence(v);
    }

    public static CertKeyInfo getInstance(byte[] temp) throws IOException {
        CertKeyInfo certKeyInfo = new CertKeyInfo();
        ByteArrayInputStream bIn = new ByteArrayInputStream(temp);
        ASN1InputStream dIn = new ASN1InputStream(bIn);
        // readObject returns null on empty input, and then an instance with all three fields null
        // is returned. Input that does not start with a SEQUENCE fails with ClassCastException.
        ASN1Sequence seq = (ASN1Sequence) dIn.readObject();
        if (seq != null) {
            Enumeration en = seq.getObjects();
            while (en.hasMoreElements()) {
                // Every element must be a tagged object, or the cast throws. Tags other than 0 to
                // 2 are ignored, and a repeated tag overwrites the earlier value.
                DERTaggedObject terTa = (DERTaggedObject) en.nextElement();
                int tag = terTa.getTagNo();
                DERObject obj = terTa.getObject();
                if (tag == 0) {
                    DEROctetString deroctetString = (DEROctetString) obj;
                    certKeyInfo.setSignCert(deroctetString.getOctets());
                }
                if (tag == 1) {
                    DEROctetString deroctetString = (DEROctetString) obj;
                    certKeyInfo.setEncCert(deroctetString.getOctets());
                }
                if (tag == 2) {
                    DEROctetString deroctetString = (DEROctetString) obj;
                    certKeyInfo.setEncCertPrivKey(deroctetString.getOctets());
                }
            }
        }
        return certKeyInfo;
    }

    public byte[] getSignCert() {
        return signCert;
    }

    public void setSignCert(byte[] signCert) {
        this.signCert = signCert;
    }

    public byte[] getEncCert() {
        return encCert;
    }

    public void setEncCert(byte[] encCert) {
        this.encCert = encCert;
    }

    public byte[] getEncCertPrivKey() {
        return encCertPrivKey;
    }

    public void setEncCertPrivKey(byte[] encCertPrivKey) {
        this.encCertPrivKey = encCertPrivKey;
    }
}
