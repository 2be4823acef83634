/*
 * Holds a 32-byte SM2 private key plus the public point inherited from SM2PublicKey. It converts
 * them between the 36- and 68-byte private layouts, an ASN.1 private-key structure and a 208-byte
 * combined record. Formats 0 and 1 need a separate public key, parsed through the inherited
 * SM2PublicKey method; the ASN.1 form carries the point itself. mergeKey and getAsnBPrivateKey
 * read both the private key and the coordinates, so both must be set first.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.exception.PKIException;

public class SM2PrivateKey extends SM2PublicKey {
    private byte[] privateKey;
    private byte[] bMergeKey;//拼接国密私钥

    /**
     * The implicit super() call leaves the coordinates null; for any format other than 0 or 1,
     * bGMPublicKey is ignored and the point comes from the ASN.1 data.
     */
    public SM2PrivateKey(byte bPrivateKey[], int nPriFormat, byte bGMPublicKey[], int nFormat)
            throws PKIException {
        switch (nPriFormat) {
            case 0: {
                this.parseGMPrivateKey(bPrivateKey);
                super.SM2PublicKey(bGMPublicKey, nFormat);
            }
            break;
            case 1: {
                this.parseClientPrivateKey(bPrivateKey);
                super.SM2PublicKey(bGMPublicKey, nFormat);
            }
            break;
            default: {
                this.parseASNPrivateKey(bPrivateKey);
            }
        }
    }

    private void parseGMPrivateKey(byte bPrivateKey[]) throws PKIException {
        // 36 bytes: a 4-byte header, then the 32-byte key at offset 4, as getGmPrivateKey writes
        // it.
        if (bPrivateKey.length != 36) {
            throw new PKIException(1, "");
        }
        byte ra60[] = new byte[ECCref_MAX_LEN];
        System.arraycopy(bPrivateKey, 4, ra60, 0, ECCref_MAX_LEN);
        setPrivateKey(ra60);
    }

    private void parseClientPrivateKey(byte bPrivateKey[])
            throws PKIException {
        // Inverse of getClientPrivateKey: the total is 68 = 4 + 32 + 32.
        if (bPrivateKey.length != 68)
            throw new PKIException(1, "");
        // 真实私钥保存32字节
        byte ra60[] = new byte[ECCref_MAX_LEN];
        // 密钥拷贝，跳过头部与32字节填充
        System.arraycopy(bPrivateKey, 4 + ECCref_MAX_LEN, ra60, 0,
                ECCref_MAX_LEN);

        // 保存结果
        setPrivateKey(ra60);
    }

    /**
     * 解析ASN.1格式的私钥
     */
    private void parseASNPrivateKey(byte bPrivateKey[])
            throws PKIException {
        ASN1Name asn1Name = new ASN1Name();
        byte[] bPubKey = null;
        if (bPrivateKey != null) {
            // 开始解析
            if (!asn1Name.input(bPrivateKey))
                throw new PKIException(1, "");
            if (asn1Name.getSubStringCount() != 1)
                throw new PKIException(1, "");
            try {
                asn1Name.input(asn1Name.getSubString(0));
                if (asn1Name.getSubStringCount() != 4)
                    throw new PKIException(1, "");
                // The second of the four elements is stored as returned, with no length check;
                // getGmPrivateKey and getClientPrivateKey later copy exactly 32 bytes from it and
                // throw if it is shorter.
                setPrivateKey(asn1Name.getSubString(1));
                bPubKey = asn1Name.getSubString(3);
                // 68 bytes matches the [1] content getAsnBPrivateKey builds when its BIT STRING
                // has one tag byte and one length byte: those 2 bytes, then 00 04, then 64
                // coordinate bytes, so x starts at offset 4.
                if (bPubKey.length != 68)
                    throw new PKIException(1, "");
                // 取得公钥坐标，将头去掉
                byte xCoordinate[] = new byte[ECCref_MAX_LEN];
                byte yCoordinate[] = new byte[ECCref_MAX_LEN];
                System.arraycopy(bPubKey, 4, xCoordinate, 0, ECCref_MAX_LEN);
                System.arraycopy(bPubKey, 4 + ECCref_MAX_LEN,
                        yCoordinate, 0, ECCref_MAX_LEN);
                this.setxCoordinate(xCoordinate);
                this.setyCoordinate(yCoordinate);
            } catch (Exception e) {
                e.printStackTrace();
                throw new PKIException(1, "");
            }
        }
    }

    /**
     * 拼接国密私钥
     */
    public void mergeKey() {
        // 全0
        byte[] bEccKeyCode = new byte[208];
        // Layout of the 208 bytes: 00 01 02 00, the 4-byte private header, 32 zeros and the key at
        // 40; then 00 01 02 00 at 72, the public header at 76, 32 zeros, x at 112, 32 zeros, and y
        // at 176, ending exactly at 208.
        bEccKeyCode[0] = 0;
        bEccKeyCode[1] = 1;
        bEccKeyCode[2] = 2;
        bEccKeyCode[3] = 0;
        int offset = 4;

        // Only the 4-byte header of getGmPrivateKey is copied here; its key bytes follow after the
        // zero block.
        System.arraycopy(getGmPrivateKey(), 0, bEccKeyCode,
                offset, 4);
        offset += 4;
        for (int a = 0; a < ECCref_MAX_LEN; a++) {
            bEccKeyCode[offset + a] = 0;
        }
        offset += ECCref_MAX_LEN;
        System.arraycopy(getGmPrivateKey(), 4, bEccKeyCode,
                offset, ECCref_MAX_LEN);

        offset += ECCref_MAX_LEN;
        bEccKeyCode[offset++] = 0;
        bEccKeyCode[offset++] = 1;
        bEccKeyCode[offset++] = 2;
        bEccKeyCode[offset++] = 0;
        System.arraycopy(getGmPublicKey(), 0, bEccKeyCode,
                offset, 4);
        offset += 4;
        for (int a = 0; a < ECCref_MAX_LEN; a++) {
            bEccKeyCode[offset + a] = 0;
        }
        offset += ECCref_MAX_LEN;
        System.arraycopy(getGmPublicKey(), 4, bEccKeyCode,
                offset, ECCref_MAX_LEN);

        offset += ECCref_MAX_LEN;
        for (int a = 0; a < ECCref_MAX_LEN; a++) {
            bEccKeyCode[offset + a] = 0;
        }
        offset += ECCref_MAX_LEN;
        // Offset 36 of the 68-byte public layout is where y starts.
        System.arraycopy(getGmPublicKey(), 36, bEccKeyCode,
                offset, ECCref_MAX_LEN);

        bMergeKey = bEccKeyCode;
    }

    /**
     * 获取国密私钥
     */
    public byte[] getGmPrivateKey() {
        byte[] tmp = new byte[36];
        tmp[0] = 0;
        tmp[1] = 1;
        tmp[2] = 0;
        tmp[3] = 0;
        System.arraycopy(getPrivateKey(), 0, tmp, 4, 32);
        return tmp;
    }

    /**
     * ECC ASN.1格式私钥
     */
    public byte[] getAsnBPrivateKey() {
        byte[] pri;
        ASN1Maker asn1Maker = new ASN1Maker();
        // Version INTEGER with value 1, the first element of the SEQUENCE.
        byte val = new Integer(1).byteValue();
        byte[] bVid = {val};
        asn1Maker.add(bVid);
        bVid = asn1Maker.merge(0x02);
        asn1Maker.clear();
        asn1Maker.add(getPrivateKey());
        byte[] bPriKey = asn1Maker.merge(0x04);
        asn1Maker.clear();
        asn1Maker.add(util.OID2BIN(GMUtil.sm2));
        byte[] objID = asn1Maker.merge(0x06);
        asn1Maker.clear();
        asn1Maker.add(objID);
        // 0xA0 and 0xA1 are the context-specific constructed tags [0] and [1], around the curve
        // OID and the public point.
        byte[] bParams = asn1Maker.merge(0xA0);
        asn1Maker.clear();

        // 68 - 4 + 2 = 66: the 64 coordinate bytes preceded by 00, the unused-bit count, and 04,
        // which marks an uncompressed point.
        byte PubBuf[] = new byte[getGmPublicKey().length - 4 + 2];
        PubBuf[0] = 0x00;
        PubBuf[1] = 0x04;

        System.arraycopy(getGmPublicKey(), 4, PubBuf, 2, PubBuf.length - 2);

        asn1Maker.add(PubBuf);
        objID = asn1Maker.merge(0x03);
        asn1Maker.clear();

        asn1Maker.add(objID);
        objID = asn1Maker.merge(0xA1);
        asn1Maker.clear();

        asn1Maker.add(bVid);
        asn1Maker.add(bPriKey);
        asn1Maker.add(bParams);
        asn1Maker.add(objID);
        pri = asn1Maker.merge(0x10);
        asn1Maker.clear();

        return pri;
    }

    public byte[] getbMergeKey() {
        // Rebuilt on every call, so a value given to setbMergeKey is replaced the next time this
        // getter runs.
        mergeKey();
        return bMergeKey;
    }

    public void setbMergeKey(byte[] bMergeKey) {
        this.bMergeKey = bMergeKey;
    }

    public byte[] getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(byte[] privateKey) {
        this.privateKey = privateKey;
    }

    public byte[] getClientPrivateKey() {
        byte[] tmp = new byte[68];
        tmp[0] = 0;
        tmp[1] = 1;
        tmp[2] = 0;
        tmp[3] = 0;
        for (int a = 4; a < 36; a++) {
            tmp[a] = 0;
        }
        System.arraycopy(getPrivateKey(), 0, tmp, 36, 32);
        return tmp;
    }
}
