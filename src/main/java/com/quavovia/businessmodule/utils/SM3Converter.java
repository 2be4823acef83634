/*
 * Converts bytes to uppercase hex text without separators, and back.
 */
package com.quavovia.businessmodule.utils;

public class SM3Converter {

	public static String bytesToHexString(byte[] src) {   
        // Example: {0x0A, (byte)0xFF} gives "0AFF"; a single-digit value gets a leading zero.
        StringBuffer stringBuilder = new StringBuffer();   
        for (int i = 0; i < src.length; i++) {   
            int v = src[i] & 0xFF;   
            String hv = Integer.toHexString(v);   
            if (hv.length() < 2) {   
                stringBuilder.append(0);   
            }  
            stringBuilder.append(hv.toUpperCase());
        }   
        return stringBuilder.toString();   
    }  
	
    public static byte[] hexStringToBytes(String hexString) {   
        // Returns null for null or empty input. The case is folded first, and an odd length drops
        // the last character, so "0aff" and "0AFF" both give {0x0A, (byte)0xFF}.
        if (hexString == null || hexString.length() == 0) {   
            return null;   
        }   
        hexString = hexString.toUpperCase();   
        int length = hexString.length() / 2;   
        char[] hexChars = hexString.toCharArray();   
        byte[] d = new byte[length];   
        for (int i = 0; i < length; i++) {   
            int pos = i * 2;   
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));   
        }   
        return d;   
    }   
    

    private static byte charToByte(char c) {   
        return (byte) "0123456789ABCDEF".indexOf(c);   
    }   
    
    
}
