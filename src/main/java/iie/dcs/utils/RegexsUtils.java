/*
 * Each check first rejects null and then requires the whole string to match, since String.matches
 * anchors at both ends.
 */
package iie.dcs.utils;

/** What the SDK accepts as PIN, names, app ID and secret, key ID. */
public final class RegexsUtils {
    private RegexsUtils() {
    }

    private static boolean matches(String s, String regex) {
        return s != null && s.matches(regex);
    }

    /** 6 to 16 printable ASCII characters. */
    public static boolean isValidPIN(String pin) {
        return matches(pin, "[\\x21-\\x7e]{6,16}");
    }

    public static boolean isValidApplicationName(String name) {
        // Any characters except forward and back slashes, 1 to 48 of them; containers allow 64 and
        // files 32, so "a/b" fails all three.
        return matches(name, "[^/\\\\]{1,48}");
    }

    public static boolean isValidContainerName(String name) {
        return matches(name, "[^/\\\\]{1,64}");
    }

    public static boolean isValidFileName(String name) {
        return matches(name, "[^/\\\\]{1,32}");
    }

    public static boolean isValidAppID(String appId) {
        // Letters, digits, underscore and hyphen only; the key ID uses the same set and length,
        // and the secret allows up to 128.
        return matches(appId, "[A-Za-z0-9_\\-]{1,64}");
    }

    public static boolean isValidAppSecret(String secret) {
        return matches(secret, "[A-Za-z0-9_\\-]{1,128}");
    }

    public static boolean isValidKeyID(String keyID) {
        return matches(keyID, "[A-Za-z0-9_\\-]{1,64}");
    }
}
