/*
 * Runs text through a default StreamTokenizer and Base64-decodes an embedded constant into bytes,
 * as two standalone static entry points. The class also holds six dotted identifier strings as
 * static fields, and no state is shared between the two methods.
 */
package com.framework.core.test;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;

import com.framework.core.util.Base64Codec.BASE64Decoder;

public class Test {
	private static String S="2.5.4.8";
	private static String C="2.5.4.6";
	private static String O="2.5.4.10";
	private static String OU="2.5.4.11";
	private static String CN="2.5.4.3";
	private static String L="2.5.4.7";
	
	/**
	 * Returns 1 once every token has been read and -1 if tokenizing throws. For "abc 12" it prints
	 * TT_WORD=abc and then TT_NUMBER=12.0, since numbers are parsed as doubles.
	 */
	public static long statis(String domain) {
		long memberid = -1;
		try {
			StreamTokenizer st1 = new StreamTokenizer(new StringReader(
					domain));
			while (st1.nextToken() != st1.TT_EOF) {
				switch (st1.ttype) {
				// With the default syntax, end-of-line is not significant, so this case is not
				// produced. Other characters fall to default and print their character code as
				// ttype.
				case StreamTokenizer.TT_EOL:
					break;
				case StreamTokenizer.TT_NUMBER:
					String flga = String.valueOf(st1.nval);
					System.out.println("TT_NUMBER=" + st1.nval);
					break;
				case StreamTokenizer.TT_WORD:
					String flgb = st1.sval;
					System.out.println("TT_WORD=" + st1.sval);
					break;
				default:
					System.out.println("ttype=" + st1.ttype);
				}
			}
			memberid = 1;
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return memberid;
	}
	
	

	public static void main(String[] args) {
		
		String signedValue = "MIIBJzCBzQIBADBrMQswCQYDVQQGEwJDTjEPMA0GA1UECAwG5YyX5LqsMQ8wDQYDVQQHDAbljJfkuqwxGzAZBgNVBAoMEuWMl+S6rOenkeaKgOWFrOWPuDEdMBsGA1UEAwwU56eR5oqA5YWs5Y+45Li7566hMDIwWTATBgcqhkjOPQIBBggqgRzPVQGCLQNCAASBImnB5RHIEXs0D91G4NICYg2w1dn4+KBPu1Le4D27V9YZ6G5YH++kZcXPKuKlXwv4PAHNlTAw4WKa5eUHThHPoAAwDAYIKoEcz1UBg3UFAANHADBEAiBx1puCH0fSqEfTCy8Y7Q3k22LL2Dj7P7EySR6VeTn54QIgdSHJKDbD9fnp/HuA6lBDkBndRIt4eG2uwCcv4PQy82g=";
		BASE64Decoder base64Decoder;
		try {
			base64Decoder = new BASE64Decoder();  
			byte[] bytesReq = base64Decoder.decodeBuffer(signedValue);  

		} catch (IOException e) {
			e.printStackTrace();
		}
	
		
		
	}

	
	
	
}
