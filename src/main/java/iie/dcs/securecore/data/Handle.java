package iie.dcs.securecore.data;

/** The native handle a create or open call hands back. */
public class Handle {
    private long handle;

    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }
}
