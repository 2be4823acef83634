package com.melvinix.phpkijni;

/**
 * Byte order of the device's numbers, on hex text in PrintHexString's " , " form.
 */
public class Convert {

	/**
	 * The same bytes in reverse order, e.g. "01 , 02 , 03" gives "03 , 02 , 01" (so it turns
	 * either byte order into the other).
	 */
	public static String BigtoLittleEndian(String hex) {
		String t = hex == null ? "" : hex.trim();
		if (t.length() == 0) {
			return t;
		}
		String[] b = t.split("\\s*,\\s*");
		StringBuilder sb = new StringBuilder();
		for (int i = b.length - 1; i >= 0; i--) {
			sb.append(b[i]);
			if (i > 0) {
				sb.append(" , ");
			}
		}
		return sb.toString();
	}
}
