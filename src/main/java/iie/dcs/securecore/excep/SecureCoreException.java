package iie.dcs.securecore.excep;

/** A failed device call; value() is the ResultCode value. */
public class SecureCoreException extends Exception {
    private final long value;

    public SecureCoreException(long value) {
        super("0x" + Long.toHexString(value));
        this.value = value;
    }

    public long value() {
        return value;
    }
}
