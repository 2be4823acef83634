package iie.dcs.securecore.data;

/** The kinds of device objects; value() is the type the native CloseHandle takes. */
public enum ElementType {
    Unknown(0), Device(1), Application(2), Container(3), SessionKey(4), Mac(5), Hash(6), Agreement(7);

    private final long value;

    ElementType(long value) {
        this.value = value;
    }

    public long value() {
        return value;
    }
}
