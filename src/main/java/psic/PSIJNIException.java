package psic;

/**
 * A device call that returned a non-zero status: the status and what was called.
 */
public class PSIJNIException extends Exception {
	private static final long serialVersionUID = 1L;
	private int code;

	public PSIJNIException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
