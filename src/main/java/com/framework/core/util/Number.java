/*
 * Zero-padding and digit-check helpers used by the date formatters.
 */
package com.framework.core.util;

public class Number {
	/**
	 * Prepends as many zeros as length minus the current length, so (7, 2) gives 07 and (123, 2)
	 * is returned unchanged. The loop starts at 1 because div already holds one zero.
	 */
	public static String toString(int i, int length) {
		String I = new Integer(i).toString();

		if (I.length() >= length) return I;

		String div = "0";
		for (int j = 1; j < (length - I.length()); j++) {
			div = div + "0";
		}

		return div + I;
	}
	
	public static String toString(String I, int length) {
		

		if (I.length() >= length) return I;

		String div = "0";
		for (int j = 1; j < (length - I.length()); j++) {
			div = div + "0";
		}

		return div + I;
	}

    /**
     * 判断字符串是否为数字
     * @param value
     * @return
     */
    public static boolean isNumber(String value){
        // Returns true only when every character is an ASCII digit, so an empty string gives true
        // and a sign or a decimal point gives false.
        for (int i = 0;i < value.length();i++)
        {
            char c = value.charAt(i);
            if ((c < '0') || (c > '9')) {
                return false;
            }
        }
        return true;

    }


    public static void main(String[] args) {
        System.out.println(isNumber("123"));
    }
}
