/*
 * Defines two enums of symmetric cipher codes and static maps, filled when the class loads, that
 * look them up by name or by integer code; the getters return the shared mutable maps themselves.
 * symmAlgo carries large shifted codes used by the general maps, while symmAlgoEnvelopedData
 * carries small codes used only by the two enveloped-data maps. The two enums are independent, so
 * an algorithm's code differs between them, and a value from one must not be looked up in the
 * other's map.
 */
package com.framework.core.pki.algo;

import java.util.HashMap;
import java.util.Map;

public abstract class SymmAlgo {
	
	
	static Map<String,symmAlgo> symmAlgoMap=new HashMap<>();
	static Map<Integer,Integer> symmAlgoInteger =new HashMap<>();
	static Map<Integer,symmAlgo> symmAlgoEnum = new HashMap<Integer,symmAlgo>();
	
	static Map<String,symmAlgoEnvelopedData> symmAlgoEnvelopedDataMap=new HashMap<>();
	static Map<Integer,symmAlgoEnvelopedData> symmAlgoEnvelopedDataValueMap=new HashMap<>();
	
	public static Map<String, symmAlgo> getSymmAlgoMap() {
		return symmAlgoMap;
	}

	public static Map<String, symmAlgoEnvelopedData> getSymmAlgoEnvelopedDataMap() {
		return symmAlgoEnvelopedDataMap;
	}
	
	
	public static Map<Integer, symmAlgoEnvelopedData> getSymmAlgoEnvelopedDataValueMap() {
		return symmAlgoEnvelopedDataValueMap;
	}

	public static Map<Integer, Integer> getSymmAlgoInteger() {
		return symmAlgoInteger;
	}
	

	public static Map<Integer, symmAlgo> getSymmAlgoEnum() {
		return symmAlgoEnum;
	}
	

			
	static{
		symmAlgoMap.put("SM1ECB", symmAlgo.SM1ECB);
		symmAlgoMap.put("SM1CBC", symmAlgo.SM1CBC);
		// The name key is "SM4" rather than the constant's name, so a lookup of "SM4_ECB" returns
		// null; the TripleDES constants have no name entry at all.
		symmAlgoMap.put("SM4", symmAlgo.SM4_ECB);
		symmAlgoMap.put("SSF33_ECB", symmAlgo.SSF33_ECB);
		symmAlgoMap.put("SSF33_CBC", symmAlgo.SSF33_CBC);
		symmAlgoMap.put("AES_CBC", symmAlgo.AES_CBC);
		
		// Only SM1 and SM4 are registered for enveloped data, under short names; TripleDES_CBC and
		// SSF33_CBC exist in the enum but appear in neither enveloped-data map.
		symmAlgoEnvelopedDataMap.put("SM1", symmAlgoEnvelopedData.SM1CBC);
		symmAlgoEnvelopedDataMap.put("SM4", symmAlgoEnvelopedData.SM4_ECB);
		
		symmAlgoEnvelopedDataValueMap.put(symmAlgoEnvelopedData.SM1CBC.getValue(), symmAlgoEnvelopedData.SM1CBC);
       symmAlgoEnvelopedDataValueMap.put(symmAlgoEnvelopedData.SM4_ECB.getValue(), symmAlgoEnvelopedData.SM4_ECB);

		//注意，此处要和 SymmAlgo中 symmAlgo枚举中值相同
		symmAlgoInteger.put(symmAlgo.TripleDES_ECB.getValue(), symmAlgo.TripleDES_ECB.getValue());
		symmAlgoInteger.put(symmAlgo.TripleDES_CBC.getValue(), symmAlgo.TripleDES_CBC.getValue());
		symmAlgoInteger.put(symmAlgo.SM1ECB.getValue(), symmAlgo.SM1ECB.getValue());
		symmAlgoInteger.put(symmAlgo.SM1CBC.getValue(), symmAlgo.SM1CBC.getValue());
		
		symmAlgoInteger.put(symmAlgo.SSF33_ECB.getValue(), symmAlgo.SSF33_ECB.getValue());
		symmAlgoInteger.put(symmAlgo.SSF33_CBC.getValue(), symmAlgo.SSF33_CBC.getValue());
		symmAlgoInteger.put(symmAlgo.SM4_ECB.getValue(), symmAlgo.SM4_ECB.getValue());
		symmAlgoInteger.put(symmAlgo.AES_CBC.getValue(), symmAlgo.AES_CBC.getValue());
		
		
		symmAlgoEnum.put(SymmAlgo.symmAlgo.TripleDES_ECB.getValue(), symmAlgo.TripleDES_ECB);
		symmAlgoEnum.put(SymmAlgo.symmAlgo.TripleDES_CBC.getValue(), symmAlgo.TripleDES_CBC);
		symmAlgoEnum.put(SymmAlgo.symmAlgo.SM1ECB.getValue(), symmAlgo.SM1ECB);
		symmAlgoEnum.put(SymmAlgo.symmAlgo.SM1CBC.getValue(), symmAlgo.SM1CBC);
		symmAlgoEnum.put(SymmAlgo.symmAlgo.SSF33_ECB.getValue(), symmAlgo.SSF33_ECB);
		symmAlgoEnum.put(SymmAlgo.symmAlgo.SSF33_CBC.getValue(), symmAlgo.SSF33_CBC);
		symmAlgoEnum.put(SymmAlgo.symmAlgo.SM4_ECB.getValue(), symmAlgo.SM4_ECB);
		symmAlgoEnum.put(SymmAlgo.symmAlgo.AES_CBC.getValue(), symmAlgo.AES_CBC);
		
	}

	 public enum symmAlgoEnvelopedData {
	    	TripleDES_CBC(3),
	    	SM1CBC(8),
	    	SSF33_CBC(7),
	    	SM4_ECB(9);
	        private final int value;
	        public int getValue() {
	            return value;
	        }
	        symmAlgoEnvelopedData(int value) {
	            this.value = value;
	        }
	    }
	
	
	public enum symmAlgo {
    	/**
    	 * Each code is a small number shifted left 22 bits, e.g. TripleDES_ECB is 3<<22 = 12582912
    	 * and SM4_ECB is 18<<22 = 75497472; 18, the largest small number used here, still gives a
    	 * positive int below Integer.MAX_VALUE.
    	 */
    	TripleDES_ECB(3<<22),	
    	TripleDES_CBC(4<<22),	
    	SM1ECB(15<<22),	
    	SM1CBC(16<<22),	
    	SSF33_ECB(12<<22),
    	SSF33_CBC(13<<22),
    	SM4_ECB(18<<22),
    	AES_CBC(10<<22);
        private final int value;
        public int getValue() {
            return value;
        }
        symmAlgo(int value) {
            this.value = value;
        }
    }
}
