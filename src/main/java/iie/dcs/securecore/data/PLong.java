package iie.dcs.securecore.data;

/** A long the native calls fill in. */
public class PLong {
    private long value;

    public void setValue(long value) {
        this.value = value;
    }
}
