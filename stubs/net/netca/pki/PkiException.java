/*
 * Stand-in for the NETCA crypto device SDK (net.netca.pki, a vendor JNI library): an error of the device or of its library.
 */
package net.netca.pki;

public class PkiException extends Exception {
	private static final long serialVersionUID = 1L;

	public PkiException(String message) {
		super(message);
	}
}
