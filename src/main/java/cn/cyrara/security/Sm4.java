/*
 * Encrypts and decrypts single 16-byte blocks: a user key of at least 16 bytes is expanded by
 * Security.Sms4ExtendKey into the 128-byte subkey buffer, and each encrypt or decrypt call passes
 * that buffer and the block position to Security. Keying happens in the key-taking constructor or
 * in init, which must run first after the no-argument constructor; longer data must be split into
 * blocks by the caller.
 */
package cn.cyrara.security;

import com.quavovia.businessmodule.utils.OpException;

public class Sm4 {
	/**
	 * Expanded key schedule; init overwrites it in place, so re-keying reuses this array.
	 */
	byte[] subkey;
	public Sm4() {
		subkey = new byte[128];
	}

	public Sm4(byte[] userKey) throws OpException {
		subkey = new byte[128];
		if(userKey == null || userKey.length < 16)
			throw new OpException(-1879048187);;
		Security.Sms4ExtendKey(subkey, userKey);
	}
	
	public boolean init(byte[] userKey) throws OpException{
		if(userKey == null || userKey.length < 16)
			throw new OpException(-1879048187);;
		Security.Sms4ExtendKey(subkey, userKey);
		return true;
	}

	/**
	 * Both ranges are checked so the 16 bytes read at srcOffset and written at dstOffset fit, e.g.
	 * a 32-byte array allows offsets 0 to 16.
	 */
	public void encrypt(byte[] src, int srcOffset, byte[] dst, int dstOffset) throws OpException {
		if( src == null ||  srcOffset < 0 || srcOffset + 16 > src.length 
				|| dst == null || dstOffset < 0 || dstOffset + 16 > dst.length)
			throw new OpException(-1879048187);;
		Security.Sms4Encrypt(src, srcOffset, dst, dstOffset, subkey);
	}
	
	public void decrypt(byte[] src, int srcOffset, byte[] dst, int dstOffset) throws OpException {
		if( dst == null ||  dstOffset < 0 || dstOffset + 16 > dst.length 
				|| src == null || srcOffset < 0 || srcOffset + 16 > src.length )
			throw new OpException(-1879048187);;
		Security.Sms4Decrypt(src, srcOffset, dst, dstOffset, subkey);
	}
	
	public void encrypt(byte[] data, int offset) throws OpException {
		if( data == null || offset < 0 || offset + 16 > data.length )
			throw new OpException(-1879048187);;
		Security.Sms4Encrypt(data, offset, data, offset, subkey);
	}
	
	public void decrypt(byte[] data, int offset) throws OpException {
		if( data == null || offset < 0 || offset + 16 > data.length )
			throw new OpException(-1879048187);;
		Security.Sms4Decrypt(data, offset, data, offset, subkey);
	}

	public void encrypt(byte[] data) throws OpException {
		if( data == null || 16 > data.length )
			throw new OpException(-1879048187);;
		Security.Sms4Encrypt(data, 0, data, 0, subkey);
	}
	
	public void decrypt(byte[] data) throws OpException {
		if( data == null || 16 > data.length )
			throw new OpException(-1879048187);;
		Security.Sms4Decrypt(data, 0, data, 0, subkey);
	}

	
	
}
