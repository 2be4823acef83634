/*
 * Computes 32-byte hashes through Security, either in one call via the static hash methods or
 * incrementally: the constructor initialises the state buffer, each update feeds a slice into it,
 * and digest finalises it into 32 bytes, so calls on an instance go construct, updates, then
 * digest.
 */
package cn.cyrara.security;

public class Sm3 {
	/**
	 * Opaque buffer that Security.Sm3HashInit fills and that the Pending and Final calls carry
	 * forward between update and digest.
	 */
	private byte[] state = new byte[128];

	/**
	 * 直接计算出结果的
	 * @param data 待计算的数据
	 * @param offset 偏移量
	 * @param length 长度
	 * @return HASH结果, 参数无效时为null
	 */
	public static byte[] hash(byte[] data, int offset, int length) {
		 if (data == null || offset < 0 || length == 0 || offset + length > data.length) {
		     return null;
		 } else {
		     byte[] ret = new byte[32];
		     Security.Sm3Hash(ret, data, offset, length);
		     return ret;
		 }
	}
	
	/**
	 * 直接计算出结果的
	 * @param data 待计算的数据
	 * @return HASH结果, 数据为null时为null
	 */
	public static byte[] hash(byte[] data) {
        if (data == null) {
            return null;
        } else {
            byte[] ret = new byte[32]; 
            Security.Sm3Hash(ret, data, 0, data.length);
            return ret;
        }
	}
	
	public Sm3() {
		Security.Sm3HashInit(state);
	}
	
	public boolean update(byte[] data, int offset, int length) {
		if (data == null || offset + length > data.length || offset < 0) {
			return false;
		} else {
			Security.Sm3HashPending(state, data, offset, length);
			return true;
		}
	}
	
	public boolean update(byte[] data) {
		if (data == null) {
			return false;
		} else {
			Security.Sm3HashPending(state, data, 0, data.length);
			return true;
		}
	}
	
	/**
	 * Writes the 32-byte result at offset; the check requires offset + 32 <= digest.length, so a
	 * 40-byte array accepts offsets 0 to 8.
	 */
	public boolean digest(byte[] digest, int offset) {
        if (digest == null || offset < 0 || offset + 32 > digest.length) {
            return false;
        } else {
            Security.Sm3HashFinal(digest, offset, state);
            return true;
        }
	}	

	public byte[] digest() {
        byte[] digest = new byte[32];
        Security.Sm3HashFinal(digest, 0, state);
        return digest;
	}
	
	
}
