/*
 * Holds an SM2 public key as two 32-byte coordinates and converts it between three byte layouts.
 * The two-argument constructor, or SM2PublicKey2 on an existing instance, chooses a parser by
 * retype: 0 reads the 68-byte GM layout, 1 the 132-byte client layout, and any other value an
 * ASN.1 public key structure. The get...PublicKey methods rebuild the GM, client or DER form from
 * the stored coordinates, so a key read in one layout can be written in another. The no-argument
 * constructor leaves both coordinates null, and those methods throw until they are set.
 */
package com.quavovia.businessmodule.phpkiTerminal;

import com.melvinix.phpkijni.ASN1Maker;
import com.melvinix.phpkijni.ASN1Name;
import com.melvinix.phpkijni.GMUtil;
import com.melvinix.phpkijni.util;
import com.framework.core.pki.exception.PKIException;

import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

public class SM2PublicKey {

    /**
     * Bytes per coordinate; the GM layout is a 4-byte header plus two such fields, 4 + 32 + 32 =
     * 68 bytes.
     */
    public static final int ECCref_MAX_LEN = 32;
    /**
     * Client field width of 64 bytes per coordinate, giving 4 + 64 + 64 = 132 bytes.
     */
    public static final int ClientECCref_MAX_LEN = ECCref_MAX_LEN*2;

    /**
     * Both coordinates are kept by reference: setters store the caller's array and getters return
     * it, so changing either array changes the key.
     */
    private byte[] xCoordinate;
    private byte[] yCoordinate;


    public SM2PublicKey() {
        System.out.println("-----------3------------");
    }

    public SM2PublicKey(byte[] publicKey,int retype)
            throws PKIException {
        System.out.println("--4--");

        switch (retype) {
            case 0:
                parseGMPublicKey(publicKey);
                break;
            case 1:
                parseClientPublicKey(publicKey);
                break;
            default:
                parseASNPublicKey(publicKey);
                break;
        }
    }
    public void SM2PublicKey2(byte[] publicKey,int retype)
            throws PKIException {

        switch (retype) {
            case 0:
                parseGMPublicKey(publicKey);
                break;
            case 1:
                parseClientPublicKey(publicKey);
                break;
            default:
                parseASNPublicKey(publicKey);
                break;
        }
    }

    /**
     * A null input returns without error and leaves the coordinates unchanged. Every failed shape
     * check ends as PKIException code 1; checks inside the try are caught, printed and rethrown as
     * a new one.
     */
    private void parseASNPublicKey(byte[] publicKey_Asn) throws PKIException {
        ASN1Name name = new ASN1Name();
        if (publicKey_Asn != null) {

            if (!name.input(publicKey_Asn)) {
                throw new PKIException(1, "");
            }
            if (name.getSubStringCount() != 1) {
                throw new PKIException(1, "");
            }

            try {

                // The single outer element must split into exactly two parts, the algorithm
                // identifiers and the key bits.
                name.input(name.getSubString(0));
                if (name.getSubStringCount() != 2)
                    throw new PKIException(1, "");

                byte[] pbA = name.getSubString(0);
                byte[] pbB = name.getSubString(1);

                name.input(pbA);
                if (name.getSubStringCount() != 2)
                    throw new PKIException(1, "");

                // Both identifiers must match, the key type first and the SM2 curve second,
                // compared case-insensitively.
                String algoid1 = util.BIN2OID(name.getSubString(0));
                if (!algoid1.equalsIgnoreCase(GMUtil.ECCPubKey))
                    throw new PKIException(1, "");

                String algoid2 = util.BIN2OID(name.getSubString(1));
                if (!algoid2.equalsIgnoreCase(GMUtil.sm2))
                    throw new PKIException(1, "");

                byte[] sm2pb = new byte[2+pbB.length];
                System.arraycopy(pbB,2,sm2pb,4,64);
                sm2pb[0] = 0;
                sm2pb[1] = 1;
                sm2pb[2] = 0;
                sm2pb[2] = 0;

                // Coordinates come from offsets 2 to 33 and 34 to 65 of the key part, matching the
                // 0, 4, x, y array that getAsnBPublicKey wraps; a key part shorter than 66 bytes
                // ends in PKIException.
                byte[] xCoordinate = new byte[32];
                System.arraycopy(pbB, 2, xCoordinate, 0, 32);
                byte[] yCoordinate = new byte[32];
                System.arraycopy(pbB, 34, yCoordinate, 0, 32);

                setxCoordinate(xCoordinate);
                setyCoordinate(yCoordinate);
            } catch (Exception e) {
                e.printStackTrace();
                throw new PKIException(1, "");
            }
        }
    }

    private void parseGMPublicKey(byte[] publicKey_GM) throws PKIException {
        // Null input throws NullPointerException rather than PKIException. x is copied from bytes
        // 4 to 35 and y from 36 to 67, and the 4 header bytes are not checked.
        if (publicKey_GM.length != 2 + 2 + 2 * ECCref_MAX_LEN) {
            throw new PKIException(1, "");
        }
        byte[] xCoordinate = new byte[32];
        byte[] yCoordinate = new byte[32];
        System.arraycopy(publicKey_GM, 2 + 2, xCoordinate, 0, 32);
        System.arraycopy(publicKey_GM, 2 + 2 + 32, yCoordinate, 0, 32);

        setxCoordinate(xCoordinate);
        setyCoordinate(yCoordinate);
    }

    private void parseClientPublicKey(byte[] publicKey_Client)
            throws PKIException {

        // Must be exactly 132 bytes. Only the last 32 bytes of each 64-byte field are kept, x from
        // 36 to 67 and y from 100 to 131, and the leading padding is not checked.
        if (publicKey_Client.length != 2 + 2 + 2 * ClientECCref_MAX_LEN) {
            throw new PKIException(1, "");
        }
        byte[] xCoordinate = new byte[32];
        byte[] yCoordinate = new byte[32];

        System.arraycopy(publicKey_Client, 2 + 2 + 32, xCoordinate, 0, 32);
        System.arraycopy(publicKey_Client, 2 + 2 + 32 + ClientECCref_MAX_LEN, yCoordinate, 0, 32);

        setxCoordinate(xCoordinate);
        setyCoordinate(yCoordinate);
    }

    public byte[] getGmPublicKey(){
        // Writes header 0, 1, 0, 0 and then x and y, the same 68-byte layout parseGMPublicKey
        // reads back.
        byte[] pb = new byte[ECCref_MAX_LEN * 2 + 4];
        pb[0] = 0;
        pb[1] = 1;
        pb[2] = 0;
        pb[3] = 0;
        System.arraycopy(getxCoordinate(), 0, pb, 4, 32);
        System.arraycopy(getyCoordinate(), 0, pb, 4+32, 32);
        return pb;
    }

    public byte[] getAsnBPublicKey() throws Exception{
        // The 66-byte content is 0, 4, x, y. merge is passed 3 for the key bits, 6 for each
        // identifier and 16 for the two enclosing sequences, the ASN.1 universal tag numbers of
        // BIT STRING, OBJECT IDENTIFIER and SEQUENCE, giving an identifier sequence (key type, SM2
        // curve) followed by the bits.
        byte[] Pub = new byte[66];
        Pub[0] = 0;
        Pub[1] = 4;
        System.arraycopy(getxCoordinate(), 0, Pub, 2, 32);
        System.arraycopy(getyCoordinate(), 0, Pub, 34, 32);
        ASN1Maker maker = new ASN1Maker();
        maker.add(Pub);
        byte[] derPub = maker.merge(3);
        maker.clear();
        maker.add(util.OID2BIN(X9ObjectIdentifiers.id_ecPublicKey.getId()));
        byte[] algID = maker.merge(6);
        maker.clear();
        maker.add(util.OID2BIN(GMUtil.sm2));
        byte[] dataID = maker.merge(6);
        maker.clear();

        maker.add(algID);
        maker.add(dataID);
        byte[] algInfo = maker.merge(16);
        maker.clear();
        maker.add(algInfo);
        maker.add(derPub);

        byte[] asnBPublicKey = maker.merge(16);
        maker.clear();
        return asnBPublicKey;
    }

    /**
     * Builds the same structure as getAsnBPublicKey but names the prime256v1 curve instead of SM2.
     */
    public byte[] getECAnsPublicKey() {
        byte[] Pub = new byte[66];
        Pub[0] = 0;
        Pub[1] = 4;
        System.arraycopy(getxCoordinate(), 0, Pub, 2, 32);
        System.arraycopy(getyCoordinate(), 0, Pub, 34, 32);
        ASN1Maker maker = new ASN1Maker();
        maker.add(Pub);
        byte[] derPub = maker.merge(3);
        maker.clear();
        maker.add(util.OID2BIN(X9ObjectIdentifiers.id_ecPublicKey.getId()));
        byte[] algID = maker.merge(6);
        maker.clear();
        maker.add(util.OID2BIN(X9ObjectIdentifiers.prime256v1.getId()));
        byte[] dataID = maker.merge(6);
        maker.clear();
        maker.add(algID);
        maker.add(dataID);
        byte[] algInfo = maker.merge(16);
        maker.clear();
        maker.add(algInfo);
        maker.add(derPub);
        byte[] res = maker.merge(16);
        maker.clear();
        return res;
    }

    public byte[] getxCoordinate() {
        return xCoordinate;
    }

    public void setxCoordinate(byte[] xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public byte[] getyCoordinate() {
        return yCoordinate;
    }

    public void setyCoordinate(byte[] yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public byte[] getClientPublicKey() {
        // Produces 4 + 64 + 64 = 132 bytes in the layout parseClientPublicKey reads, with x at
        // offset 36 and y at offset 100.
        byte[] pb = new byte[ClientECCref_MAX_LEN * 2 + 2 + 2];
        pb[0] = 0;
        pb[1] = 1;
        pb[2] = 0;
        pb[3] = 0;
        // each coordinate is right-aligned in a zero-padded 64-byte field
        for(int i= 4; i<2 + 2 + 32; i ++){
            pb[i] = 0;
        }
        System.arraycopy(getxCoordinate(), 0, pb, 2 + 2 + 32,
                32);
        for(int i=  2 + 2 + 32 + 32; i< 2 + 2 + 32 + ClientECCref_MAX_LEN; i++){
            pb[i] = 0;
        }
        System.arraycopy(getyCoordinate(), 0, pb, 2 + 2 + 32 + ClientECCref_MAX_LEN,
                32);
        return pb;
    }
}
