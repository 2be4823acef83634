/*
 * Holds an SM2 r||s signature. readFromByteArray keeps a copy only of exactly 64 bytes, and
 * isValid reports whether one was kept.
 */
package iie.dcs.securecore.blob;

/** An SM2 signature: r||s, 32 bytes each. */
public class ECCSignatureBlob {
    private byte[] rs;

    public boolean readFromByteArray(byte[] bytes) {
        if (bytes == null || bytes.length != 64) {
            return false;
        }
        rs = bytes.clone();
        return true;
    }

    public byte[] getByteArray() {
        return rs;
    }

    public boolean isValid() {
        return rs != null;
    }
}
