package cn.cyrara.security;

import com.quavovia.businessmodule.utils.OpException;

import java.security.SecureRandom;

/**
 * Key holds either 64 bytes (public key only) or 96 bytes (public key followed by private key).
 * Decrypt and sign need all 96 bytes; encrypt, hash and verify accept either form.
 */
public class Sm2 {

	/**
	 * 存放密钥信息, 包含公钥 64 字节和私钥 32 字节
	 */
	byte[] key = null;
	
	/**
	 * 密文结构中除密文外的长度
	 */
	static final int cipherAppand = 97;

	/**
	 * 生成一个公钥对象
	 */
	public Sm2() {
	}

	
	/**
	 * 利用一段公钥初始化公钥对象, 用于加解密等操作
	 * @param pubkey 公钥数据
	 * @param offset 偏移量
	 * @param length 公钥长度
	 * @throws OpException 相关异常
	 */
	public Sm2(byte[] pubkey, int offset, int length) throws OpException {
		
		// Every argument error here throws the same code, whether the input is null, the offset is
		// negative, the range is out of bounds or the length is wrong.
		if (pubkey == null)
			throw new OpException(-1879048187);
		if (offset < 0)
			throw new OpException(-1879048187);
		if (offset + length > pubkey.length)
			throw new OpException(-1879048187);
		// 检查公钥长度是否合乎格式
		if (!(length == 64 || length == 96))
			throw new OpException(-1879048187);
		
		// 接收公钥
		key = new byte[length];
		// The key is copied, so later changes to the caller's array do not affect this object.
		System.arraycopy(pubkey, offset, key, 0, length);
	}

	/**
	 * 利用一段公钥初始化公钥对象
	 * @param pubkey 公钥数据
	 * @param length 公钥长度(整个pubkey数组)
	 * @throws OpException 相关异常
	 */
	public Sm2(byte[] pubkey, int length) throws OpException {
		this(pubkey, 0, length);
	}

	/**
	 * 利用一段公钥初始化公钥对象
	 * @param pubkey 公钥数据
	 * @throws OpException 相关异常
	 */
	public Sm2(byte[] pubkey) throws OpException {
		// A null pubkey throws NullPointerException here, before the delegated constructor can run
		// its own null check.
		this(pubkey, 0, pubkey.length);
	}
	

	/**
	 * 得到公钥数据
	 * 
	 * @return 公钥数据
	 */
	public byte[] getPublicKey() {
		if (key == null) {
			return null;
		} else {
			// Only the first 64 bytes are returned, so a 96-byte key yields just its public part.
			// The result is always a fresh copy.
			byte[] retKey = new byte[64];
			System.arraycopy(key, 0, retKey, 0, 64);
			return retKey;
		}
	}
	
	/**
	 * 产生一个公钥对象. 通过指定的随机数种产生. 随机数种是32个任意字节
	 * @param randSeed 随机数产生种子
	 */
	public void generateKey(byte[] randSeed) {

		// A null seed is replaced by 32 bytes from SecureRandom. A caller's seed is passed on
		// unchecked.
		if (randSeed == null) {
			randSeed = new byte[32];
			new SecureRandom().nextBytes(randSeed);
		}
		// This always allocates 96 bytes and replaces any key set through a constructor.
		key = new byte[96];
		Security.Sm2GenerateKey(key, randSeed);
	}
	
	/**
	 * 产生一个公钥对象
	 */
	public void generateKey() {
		generateKey(null);
	}

	/**
	 * 得到公钥数据
	 * 
	 * @return 公钥-私钥对
	 */
	public byte[] getKey() {
		// A 64-byte public-only key gives null here, the same as having no key.
		if (key == null || key.length != 96) {
			return null;
		} else {
			byte[] retKey = new byte[96];
			System.arraycopy(key, 0, retKey, 0, 96);
			return retKey;
		}
	}

	/**
	 * 使用SM2算法加密
	 * @param plain 待加密的内容
	 * @param offset 偏移量
	 * @param length 待加密数据长度
	 * @param randSeed 随机种
	 * @return 加密后的数据(偏移量被消除掉了, 返回的数据总大小为明文大小+97字节)
	 * @throws OpException 相关异常
	 */
	public byte[] encrypt(byte[] plain, int offset, int length, byte[] randSeed) throws OpException {
		if (key == null) {
			throw new OpException(-1879048184);
		}		
		
		if (plain == null) {
			throw new OpException(-1879048187);
		}
		
		if (offset < 0) {
			throw new OpException(-1879048187);
		}		
		
		// Empty input throws instead of producing a 97-byte result.
		if (length <= 0) {
			throw new OpException(-1879048187);
		}		
		
		if (offset + length > plain.length) {
			throw new OpException(-1879048187);
		}
		
		int total = length + cipherAppand;
		
		byte[] cipher = new byte[total];
		
		if (randSeed == null) {
			randSeed = new byte[32];
			new SecureRandom().nextBytes(randSeed);
		}
		

		int len = Security.Sm2EncryptMessage(key, cipher, plain, offset, length, randSeed); 
		
		
		// Any length from the native call other than total is treated as failure and returns null
		// rather than throwing.
		return len != total ? null : cipher;
	}

	/**
	 * 使用SM2算法加密
	 * @param plain 待加密的内容
	 * @param offset 偏移量
	 * @param length 待加密数据长度
	 * @return 加密后的数据(偏移量被消除掉了, 返回的数据总大小为明文大小+97字节)
	 * @throws OpException 相关异常
	 */
	public byte[] encrypt(byte[] plain, int offset, int length) throws OpException {
		return encrypt(plain, offset, length, null);
	}
	
	/**
	 * 使用SM2算法加密
	 * @param plain 待加密的内容
	 * @return 加密后的数据(偏移量被消除掉了, 返回的数据总大小为明文大小+97字节)
	 * @throws OpException 相关异常
	 */
	public byte[] encrypt(byte[] plain) throws OpException {
		// A null plain returns null here, while the four-argument form throws.
		if (plain == null) return null;
		return encrypt(plain, 0, plain.length, null);
	}	

	
	/**
	 * 使用SM2算法解密
	 * @param cipher 密文数据
	 * @param offset 偏移量
	 * @param length 待解密数据长度
	 * @return 解密后的数据
	 * @throws OpException 相关异常
	 */
	public byte[] decrypt(byte[] cipher, int offset, int length) throws OpException {
		
		// A public-only 64-byte key throws the same code as having no key at all.
		if (key == null || key.length < 96) {
			throw new OpException(-1879048184);
		}
		
		if (cipher == null) {
			throw new OpException(-1879048187);
		}		
		
		if (offset < 0) {
			throw new OpException(-1879048187);
		}		
		
		if (length <= cipherAppand) { // 长度至少与其它结构长度之和
			throw new OpException(-1879048187);
		}		
		
		if (offset + length > cipher.length) {
			throw new OpException(-1879048187);
		}
		
		// The plaintext is the ciphertext minus the 97 extra bytes. For example, 113 bytes of
		// ciphertext give a 16-byte buffer.
		int total = length - cipherAppand;
		byte[] plain = new byte[total];
		int len = Security.Sm2DecryptMessage(key, plain, cipher, offset, length);
		
		return len != total ? null : plain;
	}	
	
	
	/**
	 * 使用SM2算法解密
	 * @param cipher 密文数据
	 * @return 解密后的数据
	 * @throws OpException 相关异常
	 */
	public byte[] decrypt(byte[] cipher) throws OpException {
		// A null cipher throws NullPointerException before any argument check runs.
		return decrypt(cipher, 0, cipher.length); 
	}
	
	
	/**
	 * 使用SM2算法计算HASH
	 * @param data 待计算HASH的数据
	 * @param offset 偏移量
	 * @param length 长度
	 * @return HASH结果
	 * @throws OpException 相关异常
	 */
	public byte[] hash(byte[] data, int offset, int length) throws OpException {

		// Hashing accepts a public-only key. The result is always 32 bytes, and the native return
		// value is not checked.
		if (key == null) {
			throw new OpException(-1879048184);
		}

		if (data == null) {
			throw new OpException(-1879048187);
		}
		
		if (offset < 0) {
			throw new OpException(-1879048187);
		}
		
		if (length <= 0) {
			throw new OpException(-1879048187);
		}
		
		if (offset + length > data.length) {
			throw new OpException(-1879048187);
		}
		
		byte[] ret = new byte[32];
		Security.Sm2HashMessage(key, ret, data, offset, length);
		
		return ret;
	}
	

	/**
	 * 使用SM2算法计算HASH
	 * @param data 待计算HASH的数据
	 * @return HASH结果
	 * @throws OpException 相关异常
	 */
	public byte[] hash(byte[] data) throws OpException {
		return hash(data, 0, data.length);
	}

	
	/**
	 * 使用私钥进行签名操作
	 * @param msg 待签名数据
	 * @param offset 偏移量
	 * @param length 长度
	 * @param randSeed 随机种
	 * @return 签名结果
	 * @throws OpException 相关异常
	 */
	public byte[] sign(byte[] msg, int offset, int length, byte[] randSeed) throws OpException {
		
		if (key == null || key.length < 96) {
			throw new OpException(-1879048184);
		}

		if (msg == null) {
			throw new OpException(-1879048187);
		}

		if (offset < 0) {
			throw new OpException(-1879048187);
		}

		if (length <= 0) {
			throw new OpException(-1879048187);
		}

		if (offset + length > msg.length) {
			throw new OpException(-1879048187);
		}

		// Without a seed, each call draws 32 fresh random bytes.
		if (randSeed == null) {
			randSeed = new byte[32];
			new SecureRandom().nextBytes(randSeed);
		}
		byte[] signature = new byte[64];
		// A signature is exactly 64 bytes. Any other native result returns null.
		if (64 == Security.Sm2SignMessage(key, signature, msg, offset, length, randSeed)) {
			return signature;
		} else {
			return null;
		}
	}
	
	/**
	 * 使用私钥进行签名操作
	 * @param msg 待签名数据
	 * @param offset 偏移量
	 * @param length 长度
	 * @return 签名结果
	 * @throws OpException 相关异常
	 */
	public byte[] sign(byte[] msg, int offset, int length) throws OpException {
		return sign(msg, offset, length, null);
	}

	
	/**
	 * 使用私钥进行签名操作
	 * @param msg 待签名数据
	 * @return 签名结果
	 * @throws OpException 相关异常
	 */
	public byte[] sign(byte[] msg) throws OpException {
		return sign(msg, 0, msg.length, null);
	}
	
	/**
	 * 使用SM2算法验证签名
	 * @param msg 明文
	 * @param offset 偏移量
	 * @param length 长度
	 * @param signature 消息签名
	 * @param signatureOffset 签名偏移量
	 * @return 签名是否有效
	 * @throws OpException 相关异常
	 */
	public boolean verify(byte[] msg, int offset, int length, byte[] signature, int signatureOffset) throws OpException {
		if (key == null) {
			throw new OpException(-1879048184);
		}
		// The signature must have 64 bytes available from signatureOffset.
		if (signature == null || signatureOffset < 0 || signatureOffset + 64 > signature.length) {
			throw new OpException(-1879048187);
		}

		if (msg == null || offset < 0 || length <= 0 || offset + length > msg.length) {
			throw new OpException(-1879048187);
		}
		// Any nonzero native result counts as a valid signature.
		return Security.Sm2VerifyMessage(key, signature, signatureOffset, msg, offset, length) != 0;
	}

	/**
	 * 使用SM2算法验证签名
	 * @param msg 明文
	 * @param offset 偏移量
	 * @param length 长度
	 * @param signature 消息签名
	 * @return 签名是否有效
	 * @throws OpException 相关异常
	 */
	public boolean verify(byte[] msg, int offset, int length, byte[] signature) throws OpException {
		return verify(msg, offset, length, signature, 0);
	}

	/**
	 * 使用SM2算法验证签名
	 * @param msg 明文
	 * @param signature 消息签名
	 * @return 签名是否有效
	 * @throws OpException 相关异常
	 */
	public boolean verify(byte[] msg, byte[] signature) throws OpException {
		return verify(msg, 0, msg.length, signature, 0);
	}
}
