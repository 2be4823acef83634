package com.framework.core.util;

import java.io.IOException;

/**
 * Base64 in the form of the old sun.misc.BASE64Encoder/BASE64Decoder (absent on Java 17 and Android),
 * over java.util.Base64: both encoders break lines every 76 characters; encodeBuffer ends with a line
 * break, encode only after a full last line; decodeBuffer skips line breaks and blanks.
 */
public class Base64Codec {

	public static class BASE64Encoder {
		private static String lines(byte[] data) {
			return java.util.Base64.getMimeEncoder(76, System.getProperty("line.separator").getBytes()).encodeToString(data);
		}

		public String encode(byte[] data) {
			// like sun.misc, a last line that is full (57 bytes) ends with a line break too
			return data.length > 0 && data.length % 57 == 0 ? lines(data) + System.getProperty("line.separator") : lines(data);
		}

		public String encodeBuffer(byte[] data) {
			return data.length == 0 ? "" : lines(data) + System.getProperty("line.separator");
		}
	}

	public static class BASE64Decoder {
		public byte[] decodeBuffer(String data) throws IOException {
			try {
				return java.util.Base64.getMimeDecoder().decode(data);
			} catch (IllegalArgumentException e) {
				throw new IOException(e.getMessage());
			}
		}
	}
}
