package psic;

/**
 * A device or session handle, filled in by the native side (0 = not open).
 */
public class Handle {
	private int handle;

	public int getHandle() {
		return handle;
	}

	public void setHandle(int handle) {
		this.handle = handle;
	}
}
