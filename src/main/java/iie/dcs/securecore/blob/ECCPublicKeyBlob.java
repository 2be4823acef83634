package iie.dcs.securecore.blob;

/** An SM2 public key: X||Y, 32 bytes each (a leading 04 is dropped when read). */
public class ECCPublicKeyBlob {
    private byte[] xy;

    public boolean readFromByteArray(byte[] bytes) {
        if (bytes == null || (bytes.length != 64 && !(bytes.length == 65 && bytes[0] == 4))) {
            return false;
        }
        xy = java.util.Arrays.copyOfRange(bytes, bytes.length - 64, bytes.length);
        return true;
    }

    public byte[] getByteArray() {
        return xy;
    }

    public boolean isValid() {
        return xy != null;
    }

    public static boolean isValid(ECCPublicKeyBlob blob) {
        return blob != null && blob.isValid();
    }
}
