/*
 * Holds an RSA public key as a 256-byte modulus buffer with the value right-aligned, a 256-byte
 * exponent buffer and a bit length, and converts it between four byte layouts. The RSAPublicKey
 * method picks a parser by format code, and each parser fills those three fields. The
 * get...PublicKey methods rebuild a chosen layout from the same fields. Parsers and encoders share
 * one rule: modulus and exponent are full 256-byte buffers with the value at the end. The ASN.1
 * encoders also rely on keyLength to say how many trailing modulus bytes are significant.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.exception.PKIException;

public class RSAPublicKey {
    /**
     * Counts bytes, not bits: every modulus and exponent buffer is this long.
     */
    public final static int RSAref_MAX_BITS = 256;
    public static final int RSAref_MAX_EXPONENT = 4;
    private byte[] modulus;
    private byte[] publicExponent;
    private int keyLength;


    /**
     * Declared void, so this is an ordinary method, not a constructor; the class keeps its
     * implicit no-argument constructor, and the fields stay null until this is called. Because the
     * default label catches every value other than 0, 1 and 3, format 2 or any unknown code goes
     * to the full ASN.1 parser.
     */
    public void RSAPublicKey(byte bPublicKey[], int Format)
            throws PKIException {
        switch (Format) {
            case 0: {
                this.parseGMPublicKey(bPublicKey);
            }
            break;
            case 1: {
                this.parseClientPublicKey(bPublicKey);
            }
            break;
            default: {
                this.parseASNPublicKey(bPublicKey);
            }
            break;
            case 3: {
                this.parseASNPublicKeyData(bPublicKey);
            }
            break;
        }

    }

    // 解析国密格式公钥
    private void parseGMPublicKey(byte bGMPublicKey[]) throws PKIException {
        // 516 bytes: a 4-byte header, then 256 modulus bytes at offset 4 and 256 exponent bytes at
        // offset 260.
        if (bGMPublicKey.length != 516) {
            throw new PKIException(1, "");
        }
        // Header byte 1 counts 256-bit units, so 8 gives 2048; getGMPublicKey writes keyLength /
        // 256 back to the same byte.
        this.setKeyLength(bGMPublicKey[1] * 256);
        byte[] bMo;
        byte[] bEn;
        bMo = new byte[RSAref_MAX_BITS];
        bEn = new byte[RSAref_MAX_BITS];
        System.arraycopy(bGMPublicKey, 4, bMo, 0, RSAref_MAX_BITS);
        System.arraycopy(bGMPublicKey, 260, bEn, 0, RSAref_MAX_BITS);
        setModulus(bMo);
        setPublicExponent(bEn);
    }

    private void parseClientPublicKey(byte bClientPublicKey[])
            throws PKIException {
        // 268 bytes: an 8-byte header, 256 modulus bytes at offset 8, then only 4 exponent bytes
        // at offset 264; the bit length comes from header byte 5.
        if (bClientPublicKey.length != 268) {
            throw new PKIException(1, "");
        }
        this.setKeyLength(bClientPublicKey[5] * 256);
        byte[] bMo, bEn;
        bMo = new byte[RSAref_MAX_BITS];
        bEn = new byte[RSAref_MAX_BITS];
        System.arraycopy(bClientPublicKey, 8, bMo, 0, RSAref_MAX_BITS);
        for (int i = 0; i < RSAref_MAX_BITS - RSAref_MAX_EXPONENT; i++)
            bEn[i] = 0;
        // The 4 exponent bytes go to positions 252 to 255 of the 256-byte buffer, so the value
        // lines up with what the other parsers produce.
        System.arraycopy(bClientPublicKey, 8 + RSAref_MAX_BITS,
                bEn, RSAref_MAX_BITS - RSAref_MAX_EXPONENT, RSAref_MAX_EXPONENT);
        this.setModulus(bMo);
        this.setPublicExponent(bEn);
    }

    /**
     * 解析ASN.1格式的公钥
     */
    private void parseASNPublicKey(byte bPublicKey[])
            throws PKIException {
        ASN1Name bPubToAllasn1Name = new ASN1Name();
        byte[] n, e;
        byte[] bBitKey;
        if (bPublicKey != null) {
            // 开始解析
            if (!bPubToAllasn1Name.input(bPublicKey))
                throw new PKIException(1, "");
            if (bPubToAllasn1Name.getSubStringCount() != 1)
                throw new PKIException(1, "");
            // Every failure inside, including arraycopy going out of range on an oversized modulus
            // or exponent, surfaces as the same PKIException(1, "").
            try {
                // 解析叶子
                bPubToAllasn1Name.input(bPubToAllasn1Name.getSubString(0));
                if (bPubToAllasn1Name.getSubStringCount() != 2)
                    throw new PKIException(1, "");
                // 得到位串
                bPublicKey = bPubToAllasn1Name.getSubString(1);
                // The first content byte is skipped before re-parsing; getASNPublicKey writes a
                // single 0 there before tagging with 0x03, and in DER that byte is the BIT
                // STRING's unused-bit count.
                bBitKey = new byte[bPublicKey.length - 1];
                System.arraycopy(bPublicKey, 1, bBitKey, 0, bBitKey.length);
                // 解析位串
                bPubToAllasn1Name.input(bBitKey);
                if (bPubToAllasn1Name.getSubStringCount() != 1)
                    throw new PKIException(1, "");
                // 解析序列
                bPubToAllasn1Name.input(bPubToAllasn1Name.getSubString(0));
                if (bPubToAllasn1Name.getSubStringCount() != 2)
                    throw new PKIException(1, "");
                n = bPubToAllasn1Name.getSubString(0);
                // Integer division rounds down to whole 1024-bit steps: a 257-byte modulus with
                // its sign byte gives 257 / 128 = 2, so 2048, and a 129-byte one gives 1024.
                setKeyLength((n.length / 128) * 1024);
                byte[] tmp = new byte[RSAref_MAX_BITS];
                for (int a = 0; a < tmp.length; a++) {
                    tmp[a] = 0;
                }
                // 处理前导零
                if (n[0] == 0) {
                    System.arraycopy(n, 1, tmp, tmp.length - n.length + 1, n.length - 1);
                } else {
                    System.arraycopy(n, 0, tmp, tmp.length - n.length, n.length);
                }
                this.modulus = tmp;
                e = bPubToAllasn1Name.getSubString(1);
                tmp = new byte[RSAref_MAX_BITS];
                for (int a = 0; a < tmp.length; a++) {
                    tmp[a] = 0;
                }
                System.arraycopy(e, 0, tmp, tmp.length - e.length, e.length);
                this.publicExponent = tmp;
            } catch (Exception e1) {
                throw new PKIException(1, "");
            }
        }
    }

    // 解析ASN.1格式的公钥数据
    private void parseASNPublicKeyData(byte bPublicKey[])
            throws PKIException {
        ASN1Name bPubToAllasn1Name = new ASN1Name();
        byte[] n, e;
        if (bPublicKey != null) {
            // 开始解析
            if (!bPubToAllasn1Name.input(bPublicKey))
                throw new PKIException(1, "");
            if (bPubToAllasn1Name.getSubStringCount() != 1)
                throw new PKIException(1, "");
            try {
                // 解析叶子
                bPubToAllasn1Name.input(bPubToAllasn1Name.getSubString(0));
                if (bPubToAllasn1Name.getSubStringCount() != 2)
                    throw new PKIException(1, "");
                // 取得模数
                n = bPubToAllasn1Name.getSubString(0);
                setKeyLength((n.length / 128) * 1024);
                byte[] tmp = new byte[RSAref_MAX_BITS];
                for (int a = 0; a < tmp.length; a++) {
                    tmp[a] = 0;
                }
                // 处理前导零
                if (n[0] == 0) {
                    System.arraycopy(n, 1, tmp, tmp.length - n.length + 1, n.length - 1);
                } else {
                    System.arraycopy(n, 0, tmp, tmp.length - n.length, n.length);
                }
                this.modulus = tmp;
                e = bPubToAllasn1Name.getSubString(1);
                tmp = new byte[RSAref_MAX_BITS];
                for (int a = 0; a < tmp.length; a++) {
                    tmp[a] = 0;
                }
                System.arraycopy(e, 0, tmp, tmp.length - e.length, e.length);
                this.publicExponent = tmp;
            } catch (Exception e1) {
                throw new PKIException(1, "");
            }
        }
    }

    /**
     * 恢复国密公钥
     */
    public byte[] getGMPublicKey() {
        // Inverse of parseGMPublicKey; both arrays must already be full 256-byte buffers or
        // arraycopy throws.
        byte[] tmp = new byte[516];
        tmp[0] = 0;
        tmp[1] = (byte) (getKeyLength() / 256);
        tmp[2] = 0;
        tmp[3] = 0;
        System.arraycopy(getModulus(), 0, tmp, 4, RSAref_MAX_BITS);
        System.arraycopy(getPublicExponent(), 0, tmp, 4 + RSAref_MAX_BITS, RSAref_MAX_BITS);
        return tmp;
    }

    /**
     * 恢复客户端公钥
     */
    public byte[] getClientPublicKey() {
        byte[] tmp = new byte[268];
        tmp[0] = 0;
        tmp[1] = 0;
        tmp[2] = 1;
        tmp[3] = 0;
        tmp[4] = 0;
        tmp[5] = (byte) (getKeyLength() / 256);
        tmp[6] = 0;
        tmp[7] = 0;
        System.arraycopy(getModulus(), 0, tmp, 8, RSAref_MAX_BITS);
        System.arraycopy(getPublicExponent(), RSAref_MAX_BITS - RSAref_MAX_EXPONENT,
                tmp, 8 + RSAref_MAX_BITS, RSAref_MAX_EXPONENT);
        return tmp;
    }

    /**
     * 恢复ASN.1公钥
     */
    public byte[] getASNPublicKey() {
        byte[] pub = null;
        ASN1Maker asn1Maker = new ASN1Maker();
        // 恢复公钥
        int processKeylen = getKeyLength() / 8;
        byte[] ra55;
        // For a signed Java byte this test is true exactly when the top bit is set; a 0 is then
        // prefixed so the DER INTEGER reads as positive. For a 1024-bit key it checks modulus[128]
        // and yields 129 bytes when padded.
        if (getModulus()[RSAref_MAX_BITS
                - (getKeyLength() / 8)] > 0x7f
                || getModulus()[RSAref_MAX_BITS
                - (getKeyLength() / 8)] < 0x00) {
            ra55 = new byte[processKeylen + 1];
            ra55[0] = 0;
        } else {
            ra55 = new byte[processKeylen];
        }
        System.arraycopy(getModulus(), getModulus().length - processKeylen, ra55,
                ra55.length - processKeylen, processKeylen);
        asn1Maker.add(ra55);
        byte[] oDERModule = asn1Maker.merge(0x02);
        asn1Maker.clear();

        byte[] oDEREn = exponentBytes();
        asn1Maker.add(oDEREn);
        oDEREn = asn1Maker.merge(0x02);
        asn1Maker.clear();

        asn1Maker.add(oDERModule);
        asn1Maker.add(oDEREn);
        oDERModule = asn1Maker.merge(0x10);
        asn1Maker.clear();
        // The 0 byte placed before the encoded SEQUENCE, ahead of the 0x03 tag, is the one
        // parseASNPublicKey skips when reading.
        byte[] ba57 = new byte[oDERModule.length + 1];
        ba57[0] = 0;
        System.arraycopy(oDERModule, 0, ba57, 1, oDERModule.length);
        asn1Maker.add(ba57);
        byte[] ba59 = asn1Maker.merge(0x03);
        asn1Maker.clear();
        asn1Maker.add(util.OID2BIN(ASN1Constants.RSAEncryption));
        oDEREn = asn1Maker.merge(0x06);
        asn1Maker.clear();
        byte[] oDERSA = new byte[oDEREn.length + 2];
        System.arraycopy(oDEREn, 0, oDERSA, 0, oDEREn.length);
        // 05 00 is an ASN.1 NULL appended raw after the OID as the algorithm parameters, before
        // both are wrapped in a SEQUENCE.
        oDERSA[oDERSA.length - 2] = 0x05;
        oDERSA[oDERSA.length - 1] = 0x00;

        asn1Maker.add(oDERSA);
        oDERSA = asn1Maker.merge(0x10);
        asn1Maker.clear();

        asn1Maker.add(oDERSA);
        asn1Maker.add(ba59);
        pub = asn1Maker.merge(0x10);
        asn1Maker.clear();
        return pub;
    }

    /**
     * The exponent's INTEGER content: publicExponent without leading zeros, with a 0x00 added
     * when the top bit is set so the DER INTEGER stays positive.
     */
    private byte[] exponentBytes() {
        byte[] bEn = getPublicExponent();
        int start = 0;
        // Stops at the last byte, so an all-zero exponent still yields one 0 byte; for 65537 in a
        // 256-byte buffer, start ends at 253 and the result is 01 00 01.
        while (start < bEn.length - 1 && bEn[start] == 0)
            start++;
        int pad = bEn[start] < 0 ? 1 : 0;
        byte[] oDEREn = new byte[bEn.length - start + pad];
        System.arraycopy(bEn, start, oDEREn, pad, bEn.length - start);
        return oDEREn;
    }

    /**
     * Emits only SEQUENCE { n, e }, the input format 3 accepts. The modulus and exponent rules are
     * the same as in getASNPublicKey.
     */
    public byte[] getASNPublicKeyData() {
        byte[] pub = null;
        ASN1Maker asn1Maker = new ASN1Maker();
        // 恢复公钥
        int processKeylen = getKeyLength() / 8;
        byte[] ra55;
        if (getModulus()[RSAref_MAX_BITS
                - (getKeyLength() / 8)] > 0x7f
                || getModulus()[RSAref_MAX_BITS
                - (getKeyLength() / 8)] < 0x00) {
            ra55 = new byte[processKeylen + 1];
            ra55[0] = 0;
        } else {
            ra55 = new byte[processKeylen];
        }
        System.arraycopy(getModulus(), getModulus().length - processKeylen, ra55,
                ra55.length - processKeylen, processKeylen);
        asn1Maker.add(ra55);
        byte[] oDERModule = asn1Maker.merge(0x02);
        asn1Maker.clear();

        byte[] oDEREn = exponentBytes();
        asn1Maker.add(oDEREn);
        oDEREn = asn1Maker.merge(0x02);
        asn1Maker.clear();

        asn1Maker.add(oDERModule);
        asn1Maker.add(oDEREn);
        pub = asn1Maker.merge(0x10);
        asn1Maker.clear();
        return pub;
    }

    public byte[] getModulus() {
        return modulus;
    }

    /**
     * Stored by reference; the encoders read it as a right-aligned 256-byte buffer, so a value set
     * here must keep that shape.
     */
    public void setModulus(byte[] modulus) {
        this.modulus = modulus;
    }

    public byte[] getPublicExponent() {
        return publicExponent;
    }

    public void setPublicExponent(byte[] publicExponent) {
        this.publicExponent = publicExponent;
    }

    public int getKeyLength() {
        return keyLength;
    }

    /**
     * getASNPublicKey indexes the modulus at 256 - keyLength / 8, so values above 2048 make that
     * index negative and throw.
     */
    public void setKeyLength(int keyLengh) {
        this.keyLength = keyLengh;
    }
}
