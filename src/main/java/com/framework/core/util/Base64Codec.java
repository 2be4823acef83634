package com.framework.core.util;

import java.io.IOException;

/**
 * Base64 in the form of the old sun.misc.BASE64Encoder/BASE64Decoder (absent on Java 17 and Android),
 * over java.util.Base64: encodeBuffer breaks lines every 76 characters and ends with a line break,
 * encode breaks lines without the last one; decodeBuffer skips line breaks and blanks.
 */
public class Base64Codec {

	public static class BASE64Encoder {
		public String encode(byte[] data) {
			return java.util.Base64.getMimeEncoder(76, System.getProperty("line.separator").getBytes()).encodeToString(data);
		}

		public String encodeBuffer(byte[] data) {
			String s = encode(data);
			return s.length() == 0 ? s : s + System.getProperty("line.separator");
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
