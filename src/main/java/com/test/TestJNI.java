/*
 * Calls init on a PSIPH instance with a shared-library file name, then calls release, printing any
 * exception.
 */
package com.test;

import psic.PSIPH;

public class TestJNI {
	
	public static void main(String[] args) {
		PSIPH jni = new PSIPH();
		try {
			jni.init(0, "libpkcs11_sdf.so", null, null);
			jni.release(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
