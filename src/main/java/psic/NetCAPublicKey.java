/*
 * Holds an RSA or SM2 public key and converts it between a "_PUBKEY_" blob and a flat fixed-size
 * layout. The parser reads a 4-byte big-endian algorithm id and total length, then either
 * length-prefixed RSA fields or SM2 coordinates whose size comes from the total. The parser stores
 * them in zero-padded fixed buffers and records an algorithm code. Both writers test that code to
 * choose a layout.
 */
package psic;

import java.math.BigInteger;

public class NetCAPublicKey {
    /**
     * Sizes the 256-byte modulus and exponent buffers.
     */
    public static final int RSAref_MAX_BITS = 256;
    /**
     * Its value less one, 3, is the number of public-exponent bytes each RSA writer emits.
     */
    public static final int RSAref_MAX_EXPONENT = 4;
    public static final int ECCref_MAX_LEN = 32;
    /**
     * The parser sets 65536 for RSA and 131328 for SM2; the writers treat any value other than
     * 65536 as SM2, including the default 0.
     */
    private int asymmAlgo;
    private byte[] modulus;
    private byte[] publicExponent;
    /**
     * In bits; the parsers store the byte count times 8.
     */
    private int keyLength;
    private byte[] xCoordinate;
    private byte[] yCoordinate;

    /**
     * An ordinary method, not a constructor, that runs the private parser.
     */
    public void PublicKey(byte[] rawKey) throws Exception {
        parsePublicKey(rawKey);
    }

    /**
     * Has the same header as the private blob: id 1 selects RSA and any other id SM2. Reads past
     * the array's end throw from arraycopy.
     */
    private void parsePublicKey(byte[] rawKey) throws Exception {
        byte[] temp = new byte[8];
        System.arraycopy(rawKey, 0, temp, 0, 8);
        String tempStr = new String(temp);
        if (!tempStr.equalsIgnoreCase("_PUBKEY_")) {
            throw new Exception(" public keyType error");
        }
        byte[] tempI = new byte[4];
        byte[] tempJ = new byte[4];
        System.arraycopy(rawKey, 8, tempI, 0, 4);
        BigInteger algoBI = new BigInteger(tempI);
        System.arraycopy(rawKey, 12, tempJ, 0, 4);
        BigInteger lenBI = new BigInteger(tempJ);
        int length = lenBI.intValue();
        if (algoBI.intValue() == 1) {
            //RSA_PUB
            this.asymmAlgo = 65536;
            System.arraycopy(rawKey, 16, tempJ, 0, 4);
            BigInteger keyBitsBI = new BigInteger(tempJ);
            int keyBits = keyBitsBI.intValue();
            this.modulus = new byte[RSAref_MAX_BITS];
            this.setKeyLength(keyBits * 8);
            for (int i = 0; i < RSAref_MAX_BITS; i++) {
                this.modulus[i] = 0;
            }
            // Right-aligned; a count above 256 gives a negative offset and arraycopy throws.
            System.arraycopy(rawKey, 20, this.modulus, RSAref_MAX_BITS - keyBits, keyBits);
            this.publicExponent = new byte[RSAref_MAX_BITS];
            for (int i = 0; i < RSAref_MAX_BITS; i++) {
                this.publicExponent[i] = 0;
            }
            int location = 20 + keyBits;
            System.arraycopy(rawKey, location, tempJ, 0, 4);
            BigInteger execL = new BigInteger(tempJ);
            int execLen = execL.intValue();
            System.arraycopy(rawKey, location + 4, this.publicExponent, RSAref_MAX_BITS - execLen, execLen);
        } else {

            this.asymmAlgo = 131328;
            //SM2_pub

            System.arraycopy(rawKey, 12, tempJ, 0, 4);
            BigInteger keyBitsBI = new BigInteger(tempJ);
            // The total holds 2n + 5, so 69 gives n = 32 and keyLength 256.
            int keyBits = (keyBitsBI.intValue() - 5) / 2; //keyLength /8
            this.setKeyLength(keyBits * 8);
            this.xCoordinate = new byte[ECCref_MAX_LEN];
            System.arraycopy(rawKey, 21, this.xCoordinate, 0, keyBits);
            this.yCoordinate = new byte[ECCref_MAX_LEN];
            System.arraycopy(rawKey, 21 + keyBits, this.yCoordinate, 0, keyBits);
        }
    }

    /**
     * The RSA size is 27 + n, which is 283 for 2048 bits. The length at offset 12, 11 + n, counts
     * the bytes after the 16-byte header.
     */
    public byte[] getNetCAPubKey() {
        byte[] rawData;
        if (this.asymmAlgo == 65536) {

            rawData = new byte[24 + 3 + getKeyLength() / 8];
            System.arraycopy("_PUBKEY_".getBytes(), 0, rawData, 0, 8);

            byte[] tempI = new byte[4];
            tempI[3] = 1;
            System.arraycopy(tempI, 0, rawData, 8, 4);

            BigInteger temp = new BigInteger(Integer.toString(8 + 3 + getKeyLength() / 8));
            byte[] tempJ = temp.toByteArray();
            for (int i = 0; i < 4; i++) {
                rawData[12 + i] = 0;
            }
            System.arraycopy(tempJ, 0, rawData, 16 - tempJ.length, tempJ.length);

            temp = new BigInteger(Integer.toString(getKeyLength() / 8));
            tempJ = temp.toByteArray();
            for (int i = 0; i < 4; i++) {
                rawData[16 + i] = 0;
            }
            System.arraycopy(tempJ, 0, rawData, 20 - tempJ.length, tempJ.length);
            System.arraycopy(getModulus(), RSAref_MAX_BITS - getKeyLength() / 8, rawData, 20, getKeyLength() / 8);

            for (int i = 0; i < 4; i++) {
                rawData[20 + getKeyLength() / 8 + i] = 0;
            }
            temp = new BigInteger(Integer.toString(RSAref_MAX_EXPONENT - 1));
            tempJ = temp.toByteArray();
            System.arraycopy(tempJ, 0, rawData, 24 - tempJ.length + getKeyLength() / 8, tempJ.length);
            // Only buffer bytes 253..255 are written, behind a length field of 3.
            System.arraycopy(getPublicExponent(), RSAref_MAX_BITS - RSAref_MAX_EXPONENT + 1, rawData, 24 + getKeyLength() / 8, RSAref_MAX_EXPONENT - 1);
        } else {

            // 21 + 2n = 85 for n = 32, with a 4-byte 7 at offset 16 and a single byte 4 at 20, as
            // in the private blob.
            rawData = new byte[21 + 2 * (getKeyLength() / 8)];
            System.arraycopy("_PUBKEY_".getBytes(), 0, rawData, 0, 8);

            byte[] tempI = new byte[4];
            tempI[3] = 4;
            System.arraycopy(tempI, 0, rawData, 8, 4);

            BigInteger temp = new BigInteger(Integer.toString(2 * (getKeyLength() / 8) + 5));
            byte[] tempJ = temp.toByteArray();
            for (int i = 0; i < 4; i++) {
                rawData[12 + i] = 0;
            }
            System.arraycopy(tempJ, 0, rawData, 16 - tempJ.length, tempJ.length);

            byte[] temp1I = new byte[4];
            temp1I[3] = 7;
            System.arraycopy(temp1I, 0, rawData, 16, 4);

            tempI[0] = 4;
            tempI[1] = 0;
            tempI[2] = 0;
            tempI[3] = 0;
            System.arraycopy(tempI, 0, rawData, 20, 1);
            System.arraycopy(getxCoordinate(), 0, rawData, 21, getKeyLength() / 8);
            System.arraycopy(getyCoordinate(), 0, rawData, 21 + getKeyLength() / 8, getKeyLength() / 8);
        }
        return rawData;
    }

    /**
     * RSA gives 516 = 4 + 256 + 256 and SM2 gives 68 = 4 + 32 + 32. Whole buffers are copied, so
     * each must be at least that long.
     */
    public byte[] getGMPubKey() {
        byte[] gmKey;
        if (this.asymmAlgo == 65536) {
            gmKey = new byte[516];
            gmKey[0] = 0;
            // For 2048 bits this byte is 8; the header bytes read little-endian then give 2048.
            gmKey[1] = (byte) ((this.keyLength) / 256);
            gmKey[2] = 0;
            gmKey[3] = 0;
            System.arraycopy(getModulus(), 0, gmKey, 4, RSAref_MAX_BITS);
            System.arraycopy(getPublicExponent(), 0, gmKey, 260, RSAref_MAX_BITS);
        } else {
            gmKey = new byte[68];
            gmKey[0] = 0;
            gmKey[1] = 1;
            gmKey[2] = 0;
            gmKey[3] = 0;
            System.arraycopy(getxCoordinate(), 0, gmKey, 4, ECCref_MAX_LEN);
            System.arraycopy(getyCoordinate(), 0, gmKey, 4 + ECCref_MAX_LEN, ECCref_MAX_LEN);
        }
        return gmKey;
    }


    /**
     * Array getters below return the stored array itself, and the setters keep the caller's array.
     */
    public int getAsymmAlgo() {
        return asymmAlgo;
    }

    public void setAsymmAlgo(int asymmAlgo) {
        this.asymmAlgo = asymmAlgo;
    }

    public byte[] getModulus() {
        return modulus;
    }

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

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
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
}
