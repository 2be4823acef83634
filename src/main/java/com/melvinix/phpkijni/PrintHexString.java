/*
 * Turns a byte array into uppercase two-digit hex values joined by " , ".
 */
package com.melvinix.phpkijni;

public class PrintHexString { 

    /** 
     * 将字节数组转换为字符串形式的16进制表示 
     */ 
    public static String printHexString(byte[] b){ 
    	String sReturn="";
        for(int i = 0; i<b.length; i++){ 
            // Masking with 0xFF drops sign extension, so byte -1 gives "ff", not a negative value.
            // One-digit results get a leading zero, so {0x0A, -1} becomes "0A , FF". An empty
            // array returns "".
            String hex = Integer.toHexString(b[i] & 0xFF); 
            if(hex.length() == 1){ 
                hex = '0' + hex; 
            }
            if (sReturn =="")
            	sReturn=hex.toUpperCase().toString();
            else
            	sReturn=sReturn+" , "+hex.toUpperCase().toString();
        } 
        return sReturn; 
    } 
}
