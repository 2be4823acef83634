package iie.dcs.securecore.tool;

/** Maps a native return value to the enum constant whose value() it is. */
public final class EnumUtils {
    private EnumUtils() {
    }

    /** The constant of type whose value() is value, or null when there is none. */
    public static <E extends Enum<E>> E getEnum(Class<E> type, long value) {
        try {
            java.lang.reflect.Method m = type.getMethod("value");
            for (E e : type.getEnumConstants()) {
                if (((Number) m.invoke(e)).longValue() == value) {
                    return e;
                }
            }
        } catch (Exception e) {
            // no value() on this enum
        }
        return null;
    }
}
