/*
 * Defines OID strings for personal data fields, each a child of one base arc. It also holds the
 * standard X.500 and PKCS#9 attribute OIDs for distinguished-name parts, and parses a
 * comma-separated name=value subject string into a map.
 */
package com.zenvero.service.utils;

import java.util.HashMap;
import java.util.Map;

public abstract class RelateUtils {
	/**
	 * The child OIDs are concatenated once at class load, so reassigning this non-final field
	 * later leaves them unchanged.
	 */
	public static String BASE_OID = "1.3.6.1.4.1.18760.11.11.1.2";
	
	public static String DATA_SEX = BASE_OID+".1";
	
	public static String DATA_IDENTIFIED_TYPE = BASE_OID+".2";
	
	public static String DATA_IDENTIFIED_CODE = BASE_OID+".3";
	
	public static String DATA_KEY_INDEX = BASE_OID+".4";
	
	public static String DATA_TEL = BASE_OID+".5";
	
	public static String DATA_ADDR = BASE_OID+".6";
	
	public static String DATA_AREA_CODE = BASE_OID+".7";
	
	public static String DATA_UNIT = BASE_OID+".8";
	
	public static String DATA_SUBJECTS = BASE_OID+".91";
	
	public static String DATA_SUBJECTS_CODE = BASE_OID+".92";
	
	public static String DATA_TEMPLATE_ID = BASE_OID+".100";
	
	public static String OID_C = "2.5.4.6";
	
	
	public static String OID_S = "2.5.4.8";
	
	public static String OID_L = "2.5.4.7";
	
	public static String OID_O = "2.5.4.10";
	
	public static String OID_OU = "2.5.4.11";
	
	public static String OID_CN = "2.5.4.3";
	
	public static String OID_E = "1.2.840.113549.1.9.1";
	
	public static String OID_DC = "0.9.2342.19200300.100.1.25";
	
	
	public static Map<String, String> getSubjectMap(String subject){
		Map<String, String> subjectMap = new HashMap<>();
		if (subject!=null) {
			// Splitting is literal and does no trimming, so "CN=a, O=b" gives the keys "CN" and "
			// O". A segment such as "CN=a=b", or one with no "=", is dropped because it does not
			// split into exactly two parts. A repeated key keeps its last value, and a null
			// subject returns an empty map.
			String[] nvs = subject.split(",");
			for (String nv : nvs) {
				String[] ee =  nv.split("=");
				if (ee!=null&&ee.length==2) {
					subjectMap.put(ee[0], ee[1]);
				}
			}
			return subjectMap;
		}else{
			return subjectMap;
		}
	}
	
	

}
