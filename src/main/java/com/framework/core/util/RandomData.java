/*
 * Builds identifier-like strings from the current time followed by four random digits, and strings
 * of a given number of random decimal digits.
 */
package com.framework.core.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class RandomData{
     /**
     * 生成当前时间串加四位随机数字
     */
    public static String genRandomData() {
    	DecimalFormat df = new DecimalFormat("0000"); 
    	// Gives 0 to 9999, and the "0000" pattern pads it to four digits, e.g. 42 becomes "0042".
    	int n=(int) (Math.random()*10000); 
    	return DateTime.toCDT_2(new Date(System.currentTimeMillis()), "YYYYMMDDHH24MISS") 
    		+ df.format(n); 
    }
    
    public static String genRandomData(int len) {
    	String randomData="";
    	for(int i=0;i<len ; i++){    	      
	    	// nextInt(10) already yields 0–9, and a len of zero or less returns "".
	    	int n=Math.abs(new Random().nextInt(10)); 
	    	randomData+=String.valueOf(n); 
	    }
    	return randomData;
    }
    
	public static String genEntId() {
		DecimalFormat df = new DecimalFormat("0000");
		int n = (int) (Math.random() * 10000);
		Calendar nowTime = Calendar.getInstance();
		// "SSSS" pads milliseconds to four digits, e.g. 7 ms gives "0007", so the result is 18
		// time digits plus 4 random ones.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSSS");
		String utcTime = sdf.format(nowTime.getTime());
		return utcTime + df.format(n);
	}

	public static void main(String[] args) {
	}
}
