/*
 * A null array means no data: isValid then answers false and length answers 0.
 */
package iie.dcs.securecore.data;

/** A byte array the native calls fill in. */
public class ByteArray {
    private byte[] data;

    public byte[] getByteArray() {
        return data;
    }

    public boolean isValid() {
        return data != null;
    }

    public int length() {
        return data == null ? 0 : data.length;
    }

    public boolean readFromByteArray(byte[] bytes) {
        // The input is cloned so later writes to the caller's array don't show here; getByteArray,
        // though, hands out the held array itself.
        data = bytes == null ? null : bytes.clone();
        return data != null;
    }
}
