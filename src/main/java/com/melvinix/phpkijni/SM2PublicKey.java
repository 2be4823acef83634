/*
 * Holds an SM2 public point as two 32-byte coordinates and converts it between a 68-byte layout, a
 * 132-byte padded client layout and an ASN.1 public-key structure. Parsing runs through either the
 * two-argument constructor or the same-named void method, and both dispatch identically.
 * SM2PrivateKey calls the void method after using the no-argument constructor. The get methods
 * rebuild each layout from the stored coordinates, which must be 32-byte arrays.
 */
package com.melvinix.phpkijni;

import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import com.framework.core.pki.exception.PKIException;

public class SM2PublicKey {
    /**
     * Length in bytes of each coordinate and of the private key.
     */
    public final static int ECCref_MAX_LEN = 32;
    public final static int ClientECCref_MAX_LEN = ECCref_MAX_LEN * 2;
    private byte[] xCoordinate;
    private byte[] yCoordinate;


    /**
     * Leaves both coordinates null until a parser or setter fills them.
     */
    public SM2PublicKey() {
    }

    public SM2PublicKey(byte bGMPublicKey[], int nFormat)
            throws PKIException {
        switch (nFormat) {
            case 0: {
                this.parseGMPublicKey(bGMPublicKey);
            }
            break;
            case 1: {
                this.parseClientPublicKey(bGMPublicKey);
            }
            break;
            default: {
                this.parseASNPublicKey(bGMPublicKey);
            }
            break;
        }
    }

    /**
     * Void and same-named, so this is a method that re-parses into an existing object: format 0 is
     * the 68-byte layout, 1 the 132-byte client layout, and any other code the ASN.1 structure.
     */
    public void SM2PublicKey(byte bGMPublicKey[], int nFormat)
            throws PKIException {
        switch (nFormat) {
            case 0: {
                this.parseGMPublicKey(bGMPublicKey);
            }
            break;
            case 1: {
                this.parseClientPublicKey(bGMPublicKey);
            }
            break;
            default: {
                this.parseASNPublicKey(bGMPublicKey);
            }
            break;
        }
    }

    /**
     * ECC ASN.1格式公钥解析
     */
    private void parseASNPublicKey(byte bPublicKey[])
            throws PKIException {
        ASN1Name bPubToAllasn1Name = new ASN1Name();
        byte[] bElement;
        String strOid;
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
                // 算法标识与公钥位串
                bElement = bPubToAllasn1Name.getSubString(0);
                bPublicKey = bPubToAllasn1Name.getSubString(1);
                // 算法类型
                bPubToAllasn1Name.input(bElement);
                if (bPubToAllasn1Name.getSubStringCount() != 2)
                    throw new PKIException(1, "");
                // 为了兼容[SM2]请使用椭圆曲线公钥的OID
                strOid = util.BIN2OID(bPubToAllasn1Name.getSubString(0));
                // Both OIDs are compared as strings ignoring case, so an ASN.1 key whose curve is
                // not GMUtil.sm2, such as the prime256v1 output of getECAnsPublicKey, is rejected.
                if (!strOid.equalsIgnoreCase(GMUtil.ECCPubKey))
                    throw new PKIException(1, "");
                strOid = util.BIN2OID(bPubToAllasn1Name.getSubString(1));
                // 国密曲线类型是SM2
                if (!strOid.equalsIgnoreCase(GMUtil.sm2))
                    throw new PKIException(1, "");
                byte XYBuf[] = new byte[bPublicKey.length + 2];

                System.arraycopy(bPublicKey, 2, XYBuf, 4, ClientECCref_MAX_LEN);
                XYBuf[0] = 0x00;
                XYBuf[1] = 0x01;
                XYBuf[2] = 0x00;
                XYBuf[2] = 0x00;
                // 根据公钥数据来看真实密钥是64个字节
                // 保存密钥
                byte xCoordinate[] = new byte[ECCref_MAX_LEN];
                byte yCoordinate[] = new byte[ECCref_MAX_LEN];
                // Offset 2 skips the 00 unused-bit byte and the 04 uncompressed-point marker that
                // getAsnBPublicKey writes: x comes from bytes 2 to 33 and y from 34 to 65. A
                // shorter bit string makes arraycopy throw, which becomes PKIException.
                System.arraycopy(bPublicKey, 2, xCoordinate, 0, ECCref_MAX_LEN);
                System.arraycopy(bPublicKey, 2 + ECCref_MAX_LEN,
                        yCoordinate, 0, ECCref_MAX_LEN);
                setxCoordinate(xCoordinate);
                setyCoordinate(yCoordinate);
            } catch (Exception e) {
                e.printStackTrace();
                throw new PKIException(1, "");
            }
        }
    }

    /**
     * SM2公钥解析
     */
    private void parseGMPublicKey(byte bGMPublicKey[]) throws PKIException {
        // 68 bytes: a 4-byte header, x at offset 4 and y at offset 36, the layout getGmPublicKey
        // writes.
        if (bGMPublicKey.length != 68) {
            throw new PKIException(1, "");
        }
        byte[] bValue = new byte[ECCref_MAX_LEN];
        byte[] YValue = new byte[ECCref_MAX_LEN];
        System.arraycopy(bGMPublicKey, 4, bValue, 0, ECCref_MAX_LEN);
        System.arraycopy(bGMPublicKey, 4 + ECCref_MAX_LEN, YValue,
                0, ECCref_MAX_LEN);
        setxCoordinate(bValue);
        setyCoordinate(YValue);
    }

    // 客户端格式公钥解析，每个坐标前有32字节填充
    private void parseClientPublicKey(byte bGMPublicKey[]) throws PKIException {
        if (bGMPublicKey.length != 132)
            throw new PKIException(1, "");
        // 保存密钥
        byte[] bValue = new byte[ECCref_MAX_LEN];
        byte[] YValue = new byte[ECCref_MAX_LEN];
        // x sits at 4 + 32 = 36 and y at 4 + 96 = 100, each after its 32-byte padding block; 132 =
        // 4 + 4 × 32.
        System.arraycopy(bGMPublicKey, 4 + ECCref_MAX_LEN, bValue, 0, ECCref_MAX_LEN);
        System.arraycopy(bGMPublicKey, 4 + 3 * ECCref_MAX_LEN,
                YValue, 0, ECCref_MAX_LEN);
        setxCoordinate(bValue);
        setyCoordinate(YValue);
    }

    /**
     * 获取国密公钥
     */
    public byte[] getGmPublicKey() {
        byte[] tmp = new byte[68];
        tmp[0] = 0;
        tmp[1] = 1;
        tmp[2] = 0;
        tmp[3] = 0;
        // Both coordinate arrays must hold at least 32 bytes or arraycopy throws.
        System.arraycopy(getxCoordinate(), 0, tmp, 4, ECCref_MAX_LEN);
        System.arraycopy(getyCoordinate(), 0, tmp, 4 + ECCref_MAX_LEN, ECCref_MAX_LEN);
        return tmp;
    }

    /**
     * 获取SM2曲线的ASN.1公钥
     */
    public byte[] getAsnBPublicKey() {
        byte[] pub;
        // 恢复公钥
        byte bPublic[] = new byte[ECCref_MAX_LEN * 2 + 2];
        bPublic[0] = 0x00;
        bPublic[1] = 0x04;
        System.arraycopy(getxCoordinate(), 0, bPublic, 2, ECCref_MAX_LEN);
        System.arraycopy(getyCoordinate(), 0, bPublic, 2 + ECCref_MAX_LEN,
                ECCref_MAX_LEN);
        ASN1Maker asn1Maker = new ASN1Maker();
        asn1Maker.add(bPublic);
        byte[] oDERECCP = asn1Maker.merge(0x03);
        asn1Maker.clear();
        // Builds SEQUENCE { SEQUENCE { id-ecPublicKey, sm2 curve OID }, BIT STRING point }, the
        // structure parseASNPublicKey accepts; 0x10 is the SEQUENCE tag number passed to merge.
        asn1Maker.add(util.OID2BIN(X9ObjectIdentifiers.id_ecPublicKey.getId()));
        byte[] oDERECPC = asn1Maker.merge(0x06);
        asn1Maker.clear();
        asn1Maker.add(util.OID2BIN(GMUtil.sm2));
        byte[] oDERECCurve = asn1Maker.merge(0x06);
        asn1Maker.clear();
        asn1Maker.add(oDERECPC);
        asn1Maker.add(oDERECCurve);
        byte[] oDERECC = asn1Maker.merge(0x10);
        asn1Maker.clear();
        asn1Maker.add(oDERECC);
        asn1Maker.add(oDERECCP);
        pub = asn1Maker.merge(0x10);
        asn1Maker.clear();
        return pub;
    }

    /**
     * 获取prime256v1曲线的ASN.1公钥
     */
    public byte[] getECAnsPublicKey() {
        byte[] pub;
        // 恢复公钥
        byte bPublic[] = new byte[ECCref_MAX_LEN * 2 + 2];
        bPublic[0] = 0x00;
        bPublic[1] = 0x04;
        System.arraycopy(getxCoordinate(), 0, bPublic, 2, ECCref_MAX_LEN);
        System.arraycopy(getyCoordinate(), 0, bPublic, 2 + ECCref_MAX_LEN,
                ECCref_MAX_LEN);
        ASN1Maker asn1Maker = new ASN1Maker();
        asn1Maker.add(bPublic);
        byte[] oDERECCP = asn1Maker.merge(0x03);
        asn1Maker.clear();
        asn1Maker.add(util.OID2BIN(X9ObjectIdentifiers.id_ecPublicKey.getId()));
        byte[] oDERECPC = asn1Maker.merge(0x06);
        asn1Maker.clear();
        // Only the curve OID differs from getAsnBPublicKey; the point bytes come from the same
        // 32-byte coordinates.
        asn1Maker.add(util.OID2BIN(X9ObjectIdentifiers.prime256v1.getId()));
        byte[] oDERECCurve = asn1Maker.merge(0x06);
        asn1Maker.clear();
        asn1Maker.add(oDERECPC);
        asn1Maker.add(oDERECCurve);
        byte[] oDERECC = asn1Maker.merge(0x10);
        asn1Maker.clear();
        asn1Maker.add(oDERECC);
        asn1Maker.add(oDERECCP);
        pub = asn1Maker.merge(0x10);
        asn1Maker.clear();
        return pub;
    }

    public byte[] getxCoordinate() {
        return xCoordinate;
    }

    public void setxCoordinate(byte[] xCoordinate) {
        // Stored by reference without a length check.
        this.xCoordinate = xCoordinate;
    }

    public byte[] getyCoordinate() {
        return yCoordinate;
    }

    public void setyCoordinate(byte[] yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public byte[] getClientPublicKey() {
        // Inverse of parseClientPublicKey: zeros at 4 to 35 and 68 to 99, x at 36 and y at 100.
        byte[] tmp = new byte[132];
        tmp[0] = 0;
        tmp[1] = 1;
        tmp[2] = 0;
        tmp[3] = 0;
        for (int a = 4; a < 36; a++) {
            tmp[a] = 0;
        }
        System.arraycopy(getxCoordinate(), 0, tmp, 36, 32);
        for (int a = 68; a < 100; a++) {
            tmp[a] = 0;
        }
        System.arraycopy(getyCoordinate(), 0, tmp, 100, 32);
        return tmp;
    }

}
