/*
 * Prints an eight-character slice of a random long's decimal text, taken from index 2 up to 10.
 * For a negative value the slice starts after the minus sign and the first digit.
 */
package com.framework.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class DateTest {
	
	public static void main (String[] args){
		
		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMddHHmmss"); 
		
		Random trandom=new Random();
		Long trandomLong=trandom.nextLong();
	
		
		String value=new String(trandomLong.toString());
		System.out.println("---------------实现6位数的证书序列号CertSnAdaptor_Random--");
		String CertSnAdaptor_Random=value.substring(2,10);
		String str=sdf3.format(new Date());
		System.out.println("----"+CertSnAdaptor_Random);
		
		
	}

}
