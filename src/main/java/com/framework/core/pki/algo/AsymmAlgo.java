/*
 * Keeps static lookup tables for asymmetric algorithm identifiers. The static initializer fills
 * them once when the class loads, and the getters hand out those same mutable HashMap instances,
 * so a caller that writes to a returned map changes it for every other caller. The enum is the
 * source of the integer codes, and the maps translate between codes, enum constants and text
 * names. The maps do not cover the same set: the name maps hold RSA and SM2, while the integer
 * maps also hold ECC_P521.
 */
package com.framework.core.pki.algo;

import java.util.HashMap;
import java.util.Map;

public abstract class AsymmAlgo {
	
	/**
	 * 此处为非对称算法类型
	 */
     static Map<String,asymmAlgo> algoType = new HashMap<String,asymmAlgo>();
     static Map<asymmAlgo,String> algoTypeMap = new HashMap<asymmAlgo,String>();
     
     //注意 此处要和 AsymmAlgo中 asymmAlgo枚举中值相同
    static Map<Integer,Integer> asymmAlogAlgoInteger = new HashMap<Integer,Integer>();
     
    static Map<Integer,asymmAlgo> asymmAlogAlgoEnum = new HashMap<Integer,asymmAlgo>();
     
    static Map<Integer,String> asymmAlogCodeEnum = new HashMap<Integer,String>();
    
    public static String RSA_CODE="RSA";
    public static String SM2_CODE="SM2";
    public static String ECC_CODE="ECC";
    
    static{
    	asymmAlogCodeEnum.put(asymmAlgo.RSA.value,RSA_CODE);
    	asymmAlogCodeEnum.put(asymmAlgo.SM2.value,SM2_CODE);
    	//注意 此处key要和 AsymmAlgo中 asymmAlgo枚举中值相同
    	algoType.put("RSA", asymmAlgo.RSA);
    	algoType.put("SM2", asymmAlgo.SM2);
    	algoTypeMap.put(asymmAlgo.RSA, "RSA");
    	algoTypeMap.put(asymmAlgo.SM2, "SM2");
    	
    	
		asymmAlogAlgoInteger.put(AsymmAlgo.asymmAlgo.RSA.value, AsymmAlgo.asymmAlgo.RSA.value);
		asymmAlogAlgoInteger.put(AsymmAlgo.asymmAlgo.SM2.value, AsymmAlgo.asymmAlgo.SM2.value);
		
		asymmAlogAlgoInteger.put(AsymmAlgo.asymmAlgo.ECC_P521.value, AsymmAlgo.asymmAlgo.ECC_P521.value);
		
		// Keys here are literal numbers rather than the enum values, so they match only while the
		// constants below keep RSA as 1, SM2 as 7 and ECC_P521 as 5; changing one constant without
		// changing this line breaks lookups by code.
		asymmAlogAlgoEnum.put(1,  asymmAlgo.RSA);
		asymmAlogAlgoEnum.put(7,  asymmAlgo.SM2);
		asymmAlogAlgoEnum.put(5,  asymmAlgo.ECC_P521);
	}
    
    
    
	public static Map<String, asymmAlgo> getAlgoType() {
		return algoType;
	}



	public static Map<asymmAlgo, String> getAlgoTypeMap() {
		return algoTypeMap;
	}



    public enum asymmAlgo {
    	RSA(1), SM2(7), ECC_P521(5);	
    	
        private final int value;
        public int getValue() {
            return value;
        }
        asymmAlgo(int value) {
            this.value = value;
        }
    }
    
    public static Map<Integer, Integer> getAsymmAlogAlgoInteger()
	{
		return asymmAlogAlgoInteger;
	}
    
	public static Map<Integer, asymmAlgo> getAsymmAlogAlgoEnum() {
		return asymmAlogAlgoEnum;
	}
	
	public static Map<Integer, String> getAsymmAlogCodeEnum() {
		return asymmAlogCodeEnum;
	}
	
	
    
	public static Map<String, asymmAlgo> getAsymmAlgos() {
		return algoType;
	}
    
}
