package iie.dcs.securecore.blob;

/** An SM2 cipher: C1 (X||Y, 64 bytes), C3 (the SM3 hash, 32 bytes), C2 (as long as the plain text). */
public class ECCCipherBlob {
    private byte[] cipher;

    public boolean readFromByteArray(byte[] bytes) {
        if (bytes == null || bytes.length <= 96) {
            return false;
        }
        cipher = bytes.clone();
        return true;
    }

    public byte[] getByteArray() {
        return cipher;
    }

    public byte[] toByteArray() {
        return cipher == null ? new byte[0] : cipher.clone();
    }

    public boolean isValid() {
        return cipher != null;
    }
}
