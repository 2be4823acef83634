/*
 * Turns byte arrays into hex text in two styles: uppercase pairs separated by single spaces, or
 * lowercase pairs run together.
 */
package com.quavovia.businessmodule.utils;

public class PrintHexString {
	
	 /**
	  * 方法1
	  *  说明：把byte转化为字符串。 
      * 过程：先把要转换的byte转换成10进制。如果取正值则直接转换。如果是负值，应该让这负值与0xff相与， 运算之后得到一个整数，然后再转换。
      * 把转换后的数以空格分隔保存到String中。
	  * @param b
	  * @return
	  */   
    public static String printHexString( byte[] b) {   
    	// Example: {0x0A, (byte)0xFF} joins as "0A , FF"; the comma becomes a space and space runs
    	// collapse, giving "0A FF". An empty array gives "". The & 0xFF stops negative bytes from
    	// sign-extending to eight hex digits.
    	String hexCode="";
       for ( int i = 0 ; i < b.length; i++) {   
         String hex = Integer.toHexString(b[i] & 0xFF );   
         if (hex.length() == 1 ) {   
             hex = '0' + hex;   
         }   
         if(hexCode=="")
         {
        	 hexCode=hex.toUpperCase().toString();
         }else
         {
        	 hexCode=hexCode+" , "+hex.toUpperCase().toString();
         }
       }   
       return hexCode.replaceAll("-", " ").replaceAll(",", " ").replaceAll(" +", " ");   
    } 
    
	
	/*
	 * 方法二
	 * 说明：逐字节转换为两位小写十六进制字符并拼接
	 */
	public static String toHexString1(byte[] b) {   
		  StringBuffer buffer = new StringBuffer();   
		  for (int i = 0; i < b.length; ++i) {   
		    buffer.append(toHexString1(b[i]));   
		  }   
		  return buffer.toString();   
		} 
	public static String toHexString1(byte b) {   
		 String s = Integer.toHexString(b & 0xFF);   
		 return s.length() == 1 ? "0" + s : s;  
		} 
    
}
