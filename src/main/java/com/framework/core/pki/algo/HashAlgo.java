/*
 * Holds static tables that map hash algorithm enum constants to their integer codes and text
 * names. They are filled once when the class loads and returned by the getters as the live shared
 * maps. The integer maps cover all four constants, while the name maps cover sha1, sha256 and sm3
 * only, so looking up md5 by name, or its code in the name table, returns null.
 */
package com.framework.core.pki.algo;

import java.util.HashMap;
import java.util.Map;

public abstract class HashAlgo {
	
	static Map<String,hashAlgo> hashAlog = new HashMap<String,hashAlgo>();
	
	static Map<Integer,Integer> hashAlogAlgoInteger = new HashMap<Integer,Integer>();
	
	static Map<Integer,hashAlgo> hashAlogAlgoEnum = new HashMap<Integer,hashAlgo>();
	 
	static Map<Integer,String> hashAlogCodeEnum = new HashMap<Integer,String>();
	
    public enum hashAlgo {
        
    	/**
    	 * Codes are bit-shifted: md5 is 1<<12 = 4096, sha1 is 8192, sha256 is 16384 and sm3 is
    	 * 28<<10 = 28672, so each constant has a distinct integer that serves as its key in every
    	 * map below.
    	 */
    	md5(1<<12),sha1(1<<13),sha256(1<<14),sm3(28<<10);//sha256 = (1<<10)*16,
    	
    	
        private final int value;
        public int getValue() {
            return value;
        }
        hashAlgo(int value) {
            this.value = value;
        }
        
    }
    
    static{
    	hashAlogCodeEnum.put(hashAlgo.sha1.value, "SHA1");
    	hashAlogCodeEnum.put(hashAlgo.sha256.value, "SHA256");
    	hashAlogCodeEnum.put(hashAlgo.sm3.value, "SM3");
    	
    	hashAlog.put("SHA1", hashAlgo.sha1);
    	hashAlog.put("SHA256", hashAlgo.sha256);
    	hashAlog.put("SM3", hashAlgo.sm3);
    	
    	
	    hashAlogAlgoInteger.put(hashAlgo.md5.value, hashAlgo.md5.value);
	    hashAlogAlgoInteger.put(hashAlgo.sha1.value, hashAlgo.sha1.value);
	    hashAlogAlgoInteger.put(hashAlgo.sha256.value, hashAlgo.sha256.value);
	    hashAlogAlgoInteger.put(hashAlgo.sm3.value, hashAlgo.sm3.value);
	    
	    hashAlogAlgoEnum.put(HashAlgo.hashAlgo.md5.value,HashAlgo.hashAlgo.md5);
	    hashAlogAlgoEnum.put(HashAlgo.hashAlgo.sha1.value,HashAlgo.hashAlgo.sha1);
	    hashAlogAlgoEnum.put(HashAlgo.hashAlgo.sha256.value,HashAlgo.hashAlgo.sha256);
	    hashAlogAlgoEnum.put(HashAlgo.hashAlgo.sm3.value,HashAlgo.hashAlgo.sm3);
    
    }

    
	public static Map<String, hashAlgo> getHashAlgo() {
		return hashAlog;
	}

	public static Map<Integer, Integer> getHashAlogAlgoInteger() {
		return hashAlogAlgoInteger;
	}

	public static Map<Integer, hashAlgo> getHashAlogAlgoEnum() {
		return hashAlogAlgoEnum;
	}

	public static Map<Integer, String> getHashAlogCodeEnum() {
		return hashAlogCodeEnum;
	}

   

}
