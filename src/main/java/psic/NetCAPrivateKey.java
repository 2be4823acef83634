/*
 * Holds an RSA or SM2 private key, with the public parts inherited from NetCAPublicKey, and
 * converts it between two byte layouts. parsePrivateKey reads a "_KEYPAIR" blob of 4-byte
 * big-endian length-prefixed fields and stores each value in a fixed-size buffer padded with
 * zeros. getNetCAPrivKey writes the same tagged layout back out. getGMPrivKey packs the fixed
 * buffers into a flat array behind a 4-byte header. Both writers branch on the algorithm code that
 * the parser stores, so the key must be parsed, or have every buffer and the key length set,
 * before either is called.
 */
package psic;

import java.math.BigInteger;

/**
 * The parent's fields are private, so the parser fills the modulus, exponent, coordinates, key
 * length and algorithm code through the inherited setters.
 */
public class NetCAPrivateKey extends NetCAPublicKey {
    /**
     * After parsing, a 32-byte buffer with the scalar's bytes at its start.
     */
    private byte[] sm2PrivateKey;
    /**
     * After parsing, a 256-byte buffer with the exponent right-aligned and zeros before it.
     */
    private byte[] privateExponent;
    /**
     * Each CRT part from here down is right-aligned in a 128-byte zero-padded buffer after
     * parsing.
     */
    private byte[] prime1;
    private byte[] prime2;
    private byte[] prime1Exponent;
    private byte[] prime2Exponent;
    private byte[] coefficient;

    public NetCAPrivateKey() {
    }

    /**
     * This is an ordinary void method, not a constructor, and it only runs parsePrivateKey.
     */
    public void PrivateKey(byte[] rawData) throws Exception {
        parsePrivateKey(rawData);
    }

    /**
     * Reads the tag, then a 4-byte algorithm id at offset 8 and a 4-byte total length at offset
     * 12. A blob shorter than a read, or a field longer than its buffer, makes System.arraycopy
     * throw an index exception instead of the tag Exception.
     */
    public void parsePrivateKey(byte[] rawData) throws Exception {
        byte[] temp = new byte[8];
        System.arraycopy(rawData, 0, temp, 0, 8);
        String tempStr = new String(temp);
        // The comparison ignores case, so "_keypair" also passes.
        if (!tempStr.equalsIgnoreCase("_KEYPAIR")) {
            throw new Exception(" private keyType error");
        }
        byte[] tempI = new byte[4];
        byte[] tempJ = new byte[4];
        System.arraycopy(rawData, 8, tempI, 0, 4);
        BigInteger algoBI = new BigInteger(tempI);
        System.arraycopy(rawData, 12, tempJ, 0, 4);
        BigInteger lenBI = new BigInteger(tempJ);
        int length = lenBI.intValue();
        if (algoBI.intValue() == 1) {
            //RSA_KEY_PAIR
            this.setAsymmAlgo(65536);
            // The modulus byte count is at offset 16 and the modulus follows at 20; a count of 256
            // gives keyLength 2048.
            System.arraycopy(rawData, 16, tempJ, 0, 4);
            BigInteger keyBitsBI = new BigInteger(tempJ);
            int keyBits = keyBitsBI.intValue(); //keyLength /8
            byte[] modulusTemp = new byte[256];
            this.setKeyLength(keyBits * 8);


            for (int i = 0; i < 256; i++) {
                modulusTemp[i] = 0;
            }
            // Right-aligns the modulus: 128 bytes land at 128..255. A count above 256 gives a
            // negative offset, and arraycopy throws.
            System.arraycopy(rawData, 20, modulusTemp, 256 - keyBits, keyBits);
            this.setModulus(modulusTemp);

            byte[] puExpTemp = new byte[256];
            for (int i = 0; i < 256; i++) {
                puExpTemp[i] = 0;
            }
            // Each later field is a 4-byte length at location with its bytes at location+4.
            // Location then advances to the next length field.
            int location = 20 + keyBits;
            System.arraycopy(rawData, location, tempJ, 0, 4);
            BigInteger execL = new BigInteger(tempJ);
            int execLen = execL.intValue();
            System.arraycopy(rawData, location + 4, puExpTemp, 256 - execLen, execLen);
            this.setPublicExponent(puExpTemp);

            byte[] prExpTemp = new byte[256];
            for (int i = 0; i < 256; i++) {
                prExpTemp[i] = 0;
            }
            location += (execLen + 4);
            System.arraycopy(rawData, location, tempJ, 0, 4);
            BigInteger prExpBI = new BigInteger(tempJ);
            int prExpLen = prExpBI.intValue();
            // This equals the running location plus 4, the first byte after the private exponent's
            // length field.
            location = 24 + keyBits + execLen + 4;
            System.arraycopy(rawData, location, prExpTemp, 256 - prExpLen, prExpLen);
            this.setPrivateExponent(prExpTemp);

            byte[] prime1Temp = new byte[128];
            for (int i = 0; i < 128; i++) {
                prime1Temp[i] = 0;
            }
            // The same pattern repeats for every remaining field: advance by the previous length,
            // read a length, and copy the bytes that follow it.
            location += prExpLen;
            System.arraycopy(rawData, location, tempJ, 0, 4);
            BigInteger prime1BI = new BigInteger(tempJ);
            int prime1Len = prime1BI.intValue();
            location = 28 + keyBits + execLen + prExpLen + 4;
            System.arraycopy(rawData, location, prime1Temp, 128 - prime1Len, prime1Len);
            this.setPrime1(prime1Temp);


            byte[] prime2Temp = new byte[128];
            for (int i = 0; i < 128; i++) {
                prime2Temp[i] = 0;
            }
            location += prime1Len;
            System.arraycopy(rawData, location, tempJ, 0, 4);
            BigInteger prime2BI = new BigInteger(tempJ);
            int prime2Len = prime2BI.intValue();
            location = 32 + keyBits + execLen + prExpLen + prime1Len + 4;
            System.arraycopy(rawData, location, prime2Temp, 128 - prime2Len, prime2Len);
            this.setPrime2(prime2Temp);

            byte[] prime1ExpTemp = new byte[128];
            for (int i = 0; i < 128; i++) {
                prime1ExpTemp[i] = 0;
            }
            location += prime2Len;
            System.arraycopy(rawData, location, tempJ, 0, 4);
            BigInteger prime1ExpBI = new BigInteger(tempJ);
            int prime1ExpLen = prime1ExpBI.intValue();
            location = 36 + keyBits + execLen + prExpLen + prime1Len + prime2Len + 4;
            System.arraycopy(rawData, location, prime1ExpTemp, 128 - prime1ExpLen, prime1ExpLen);
            this.setPrime1Exponent(prime1ExpTemp);

            byte[] prime2ExpTemp = new byte[128];
            for (int i = 0; i < 128; i++) {
                prime2ExpTemp[i] = 0;
            }
            location += prime1ExpLen;
            System.arraycopy(rawData, location, tempJ, 0, 4);
            BigInteger prime2ExpBI = new BigInteger(tempJ);
            int prime2ExpLen = prime2ExpBI.intValue();
            location = 40 + keyBits + execLen + prExpLen + prime1Len + prime2Len + prime1ExpLen + 4;
            System.arraycopy(rawData, location, prime2ExpTemp, 128 - prime2ExpLen, prime2ExpLen);
            this.setPrime2Exponent(prime2ExpTemp);


            byte[] coefficientTemp = new byte[128];
            for (int i = 0; i < 128; i++) {
                coefficientTemp[i] = 0;
            }
            location += prime2ExpLen;
            System.arraycopy(rawData, location, tempJ, 0, 4);
            BigInteger cBI = new BigInteger(tempJ);
            int cLen = cBI.intValue();
            // For a 2048-bit blob from getNetCAPrivKey this is 1075, and the coefficient ends at
            // 1203, the blob's full size.
            location = 44 + keyBits + execLen + prExpLen + prime1Len + prime2Len + prime1ExpLen + prime2ExpLen + 4;
            System.arraycopy(rawData, location, coefficientTemp, 128 - cLen, cLen);
            this.setCoefficient(coefficientTemp);
        } else {
            // Every id except 1 lands here.
            this.setAsymmAlgo(131328);

            //SM2_KEY_PAIR
            System.arraycopy(rawData, 12, tempJ, 0, 4);
            BigInteger keyBitsBI = new BigInteger(tempJ);
            // The SM2 body is 5 fixed bytes plus x, y and the scalar, which are all n bytes, so n
            // comes from the total: 101 gives (101-5)/3 = 32 and keyLength 256. The bytes at
            // 16..20 are skipped, not checked.
            int keyBits = (keyBitsBI.intValue() - 5) / 3; //keyLength /8
            this.setKeyLength(keyBits * 8);
            byte[] xTemp = new byte[ECCref_MAX_LEN];
            // x is at 21, y at 21+n and the scalar at 21+2n. Each is left-aligned, and n above 32
            // overflows the buffer and throws.
            System.arraycopy(rawData, 21, xTemp, 0, keyBits);
            this.setxCoordinate(xTemp);
            byte[] yTemp = new byte[ECCref_MAX_LEN];
            System.arraycopy(rawData, 21 + keyBits, yTemp, 0, keyBits);
            this.setyCoordinate(yTemp);
            byte[] smPrivateTemp = new byte[ECCref_MAX_LEN];
            System.arraycopy(rawData, 21 + 2 * keyBits, smPrivateTemp, 0, keyBits);
            this.setSm2PrivateKey(smPrivateTemp);
        }
    }

    /**
     * In the RSA branch every component is written at a size derived from keyLength, not its own
     * length, taken from the tail of its buffer. The buffers must therefore be laid out as the
     * parser leaves them.
     */
    public byte[] getNetCAPrivKey() {
        byte[] rawData;
        if (this.getAsymmAlgo() == 65536) {
            //RSA_PRV_KEY
            rawData = new byte[35 + getKeyLength() / 2 / 8 * 9 + 16];
            System.arraycopy("_KEYPAIR".getBytes(), 0, rawData, 0, 8);
            byte[] tempI = new byte[4];
            tempI[3] = 1;
            System.arraycopy(tempI, 0, rawData, 8, 4);

            // Counts the bytes after the 16-byte header: 12 + 1152 + 23 = 1187 = 1203 - 16.
            BigInteger temp = new BigInteger(Integer.toString(12 + getKeyLength() / 2 / 8 * 9 + 23));
            byte[] tempJ = temp.toByteArray();
            for (int i = 0; i < 4; i++) {
                rawData[12 + i] = 0;
            }
            // toByteArray gives minimal big-endian bytes, so ending the copy at offset 16
            // right-aligns them in the zeroed field; 1187 becomes two bytes at 14 and 15.
            System.arraycopy(tempJ, 0, rawData, 16 - tempJ.length, tempJ.length);

            temp = new BigInteger(Integer.toString(getKeyLength() / 8));
            tempJ = temp.toByteArray();
            for (int i = 0; i < 4; i++) {
                rawData[16 + i] = 0;
            }
            System.arraycopy(tempJ, 0, rawData, 20 - tempJ.length, tempJ.length);
            System.arraycopy(getModulus(), 256 - getKeyLength() / 8, rawData, 20, getKeyLength() / 8);

            for (int i = 0; i < 4; i++) {
                rawData[20 + getKeyLength() / 8 + i] = 0;
            }
            // The exponent always goes out as 3 bytes, buffer positions 253..255, behind a length
            // of 3.
            temp = new BigInteger(Integer.toString(RSAref_MAX_EXPONENT - 1));
            tempJ = temp.toByteArray();
            System.arraycopy(tempJ, 0, rawData, 24 - tempJ.length + getKeyLength() / 8, tempJ.length);

            System.arraycopy(getPublicExponent(), 256 - RSAref_MAX_EXPONENT + 1, rawData, 24 + getKeyLength() / 8, RSAref_MAX_EXPONENT - 1);

            temp = new BigInteger(Integer.toString(getKeyLength() / 8));
            tempJ = temp.toByteArray();
            // Later length fields are not zeroed by a loop and rely on the new array being all
            // zeros. With n modulus bytes, the private exponent starts at 20 + n + 4 + 3 + 4 = 31
            // + n.
            System.arraycopy(tempJ, 0, rawData, 31 - tempJ.length + getKeyLength() / 8, tempJ.length);
            System.arraycopy(getPrivateExponent(), 256 - getKeyLength() / 8, rawData, 31 + getKeyLength() / 8, getKeyLength() / 8);

            temp = new BigInteger(Integer.toString(getKeyLength() / 8 / 2));
            tempJ = temp.toByteArray();
            System.arraycopy(tempJ, 0, rawData, 35 - tempJ.length + getKeyLength() / 8 * 2, tempJ.length);
            // Each CRT part is keyLength/16 bytes after its 4-byte length, so each step adds 4 to
            // the constant and one half-length to the multiplier. For 1024 bits, prime2 starts at
            // 39 + 5·64 = 359.
            System.arraycopy(getPrime1(), 128 - getKeyLength() / 8 / 2, rawData, 35 + getKeyLength() / 8 * 2, getKeyLength() / 8 / 2);

            temp = new BigInteger(Integer.toString(getKeyLength() / 8 / 2));
            tempJ = temp.toByteArray();
            System.arraycopy(tempJ, 0, rawData, 39 - tempJ.length + getKeyLength() / 8 / 2 * 5, tempJ.length);
            System.arraycopy(getPrime2(), 128 - getKeyLength() / 8 / 2, rawData, 39 + getKeyLength() / 8 / 2 * 5, getKeyLength() / 8 / 2);

            temp = new BigInteger(Integer.toString(getKeyLength() / 8 / 2));
            tempJ = temp.toByteArray();
            System.arraycopy(tempJ, 0, rawData, 43 - tempJ.length + getKeyLength() / 8 / 2 * 6, tempJ.length);
            System.arraycopy(getPrime1Exponent(), 128 - getKeyLength() / 8 / 2, rawData, 43 + getKeyLength() / 8 / 2 * 6, getKeyLength() / 8 / 2);


            temp = new BigInteger(Integer.toString(getKeyLength() / 8 / 2));
            tempJ = temp.toByteArray();
            System.arraycopy(tempJ, 0, rawData, 47 - tempJ.length + getKeyLength() / 8 / 2 * 7, tempJ.length);
            System.arraycopy(getPrime2Exponent(), 128 - getKeyLength() / 8 / 2, rawData, 47 + getKeyLength() / 8 / 2 * 7, getKeyLength() / 8 / 2);

            temp = new BigInteger(Integer.toString(getKeyLength() / 8 / 2));
            tempJ = temp.toByteArray();
            System.arraycopy(tempJ, 0, rawData, 51 - tempJ.length + getKeyLength() / 8 / 2 * 8, tempJ.length);
            System.arraycopy(getCoefficient(), 128 - getKeyLength() / 8 / 2, rawData, 51 + getKeyLength() / 8 / 2 * 8, getKeyLength() / 8 / 2);


        } else {

            // 21 + 3n, which is 117 for n = 32.
            rawData = new byte[21 + 3 * (getKeyLength() / 8)];
            System.arraycopy("_KEYPAIR".getBytes(), 0, rawData, 0, 8);
            byte[] tempI = new byte[4];
            // The id written is 4, which the parser accepts because any id but 1 means SM2.
            tempI[3] = 4;
            System.arraycopy(tempI, 0, rawData, 8, 4);

            BigInteger temp = new BigInteger(Integer.toString(3 * (getKeyLength() / 8) + 5));
            byte[] tempJ = temp.toByteArray();
            for (int i = 0; i < 4; i++) {
                rawData[12 + i] = 0;
            }
            System.arraycopy(tempJ, 0, rawData, 16 - tempJ.length, tempJ.length);

            byte[] temp1I = new byte[4];
            temp1I[3] = 7;
            // A 4-byte 7 at offset 16 and a single byte 4 at offset 20 (only tempI's first byte is
            // copied) make the 5 in 3n + 5.
            System.arraycopy(temp1I, 0, rawData, 16, 4);

            tempI[0] = 4;
            tempI[1] = 0;
            tempI[2] = 0;
            tempI[3] = 0;
            System.arraycopy(tempI, 0, rawData, 20, 1);
            System.arraycopy(getxCoordinate(), 0, rawData, 21, getKeyLength() / 8);
            System.arraycopy(getyCoordinate(), 0, rawData, 21 + getKeyLength() / 8, getKeyLength() / 8);
            System.arraycopy(getSm2PrivateKey(), 0, rawData, 21 + 2 * (getKeyLength() / 8), getKeyLength() / 8);

            //SM2_KEY
        }
        return rawData;
    }


    /**
     * The layout has no length fields. The RSA branch copies whole 256- and 128-byte buffers,
     * which must be at least that long. The SM2 branch carries only the scalar.
     */
    public byte[] getGMPrivKey() {
        byte[] keyBits;
        if (this.getAsymmAlgo() == 65536) {
            int keyLen = this.getKeyLength();
            // 1412 = 4 + 3·256 + 5·128. The modulus is at 4, the public exponent at 260 and the
            // private exponent at 516, then the CRT parts at 772, 900, 1028, 1156 and 1284.
            keyBits = new byte[1412];
            keyBits[0] = 0;
            // Read little-endian, the header gives 2048 for a 2048-bit key. The cast keeps only
            // the low 8 bits of keyLen/256.
            keyBits[1] = (byte) ((keyLen) / 256);
            keyBits[2] = 0;
            keyBits[3] = 0;

            System.arraycopy(getModulus(), 0, keyBits, 4, 256);
            System.arraycopy(getPublicExponent(), 0, keyBits, 260, 256);
            System.arraycopy(getPrivateExponent(), 0, keyBits, 260 + 256, 256);
            System.arraycopy(getPrime1(), 0, keyBits, 260 + 256 + 256, 128);
            System.arraycopy(getPrime2(), 0, keyBits, 260 + 256 + 256 + 128, 128);
            System.arraycopy(getPrime1Exponent(), 0, keyBits, 260 + 256 + 256 + 256, 128);
            System.arraycopy(getPrime2Exponent(), 0, keyBits, 260 + 256 + 256 + 256 + 128, 128);
            System.arraycopy(getCoefficient(), 0, keyBits, 260 + 256 + 256 + 256 + 128 + 128, 128);
        } else {
            // 4 header bytes plus 32 scalar bytes. The header 0,1,0,0 is fixed whatever keyLength
            // holds.
            keyBits = new byte[36];
            keyBits[0] = 0;
            keyBits[1] = 1;
            keyBits[2] = 0;
            keyBits[3] = 0;

            System.arraycopy(getSm2PrivateKey(), 0, keyBits, 4, 32);

        }
        return keyBits;
    }


    /**
     * Getters return the stored array itself, so writing into the result changes this key.
     */
    public byte[] getSm2PrivateKey() {
        return sm2PrivateKey;
    }

    /**
     * Setters keep the caller's array without copying or checking its size.
     */
    public void setSm2PrivateKey(byte[] sm2PrivateKey) {
        this.sm2PrivateKey = sm2PrivateKey;
    }

    public byte[] getPrivateExponent() {
        return privateExponent;
    }

    public void setPrivateExponent(byte[] privateExponent) {
        this.privateExponent = privateExponent;
    }

    public byte[] getPrime1() {
        return prime1;
    }

    public void setPrime1(byte[] prime1) {
        this.prime1 = prime1;
    }

    public byte[] getPrime2() {
        return prime2;
    }

    public void setPrime2(byte[] prime2) {
        this.prime2 = prime2;
    }

    public byte[] getPrime1Exponent() {
        return prime1Exponent;
    }

    public void setPrime1Exponent(byte[] prime1Exponent) {
        this.prime1Exponent = prime1Exponent;
    }

    public byte[] getPrime2Exponent() {
        return prime2Exponent;
    }

    public void setPrime2Exponent(byte[] prime2Exponent) {
        this.prime2Exponent = prime2Exponent;
    }

    public byte[] getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(byte[] coefficient) {
        this.coefficient = coefficient;
    }
}
