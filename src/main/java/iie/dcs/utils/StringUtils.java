package iie.dcs.utils;

/** String helpers of the SDK. */
public final class StringUtils {
    private StringUtils() {
    }

    /** "0aff" -> {0x0a, 0xff}; null for null or an odd length. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
