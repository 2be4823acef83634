/*
 * Holds the parts of an enveloped key pair and flattens them into one byte block. The parts are a
 * version, a symmetric algorithm code, an asymmetric key size and three encrypted byte arrays.
 * getEnvelopeKeyObject_56 concatenates all fields and zero-pads the result to 1200 bytes.
 * getEnvelopeKeyObject instead right-aligns the private key in 64 bytes and unpacks encSymmKey
 * from ASN.1 into fixed-width fields. Both read the arrays directly, so encPrivateKey and
 * encPublicKey, and for _56 also encSymmKey, must be set first.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.algo.SymmAlgo;
import com.framework.core.pki.exception.PKIException;

public class EnvelopeKeyObject
{
	private int version;

	/**
	 * Compared with SymmAlgo.symmAlgo.SM1ECB.getValue() when the block is built.
	 */
	private int symmKeyAlgo;

	private int asymmKeyBits;

	private byte[] encPrivateKey;

	private byte[] encPublicKey;

	private byte[] encSymmKey;

	public EnvelopeKeyObject()
	{

	}

	public EnvelopeKeyObject(int version, int symmKeyAlgo, int asymmKeyBits,
			byte[] encPrivateKey, byte[] encPublicKey, byte[] encSymmKey)
	{
		this.version = version;
		this.symmKeyAlgo = symmKeyAlgo;
		this.asymmKeyBits = asymmKeyBits;
		this.encPrivateKey = encPrivateKey;
		this.encPublicKey = encPublicKey;
		this.encSymmKey = encSymmKey;

	}

	/**
	 * Writes version 1 whatever the version field holds. Fields follow each other with no gaps:
	 * version, algorithm code, key bits, private key, public key, symmetric key.
	 */
	public byte[] getEnvelopeKeyObject_56() throws Exception
	{

		byte[] versionByte = util.intToBytes(1);
		int a = getSymmKeyAlgo();

		// SM1ECB is written as code 257; any other algorithm value is written as it is.
		byte[] algoByte = a == SymmAlgo.symmAlgo.SM1ECB.getValue() ? util.intToBytes(257) : util.intToBytes(a);
		byte[] bitByte = util.intToBytes(getAsymmKeyBits());

		// 版本+对称算法类型+密钥位数, 其后依次为私钥、公钥、对称密钥
		int dataLen = versionByte.length + algoByte.length + bitByte.length
				+ encPublicKey.length + encPrivateKey.length + encSymmKey.length;
		byte[] data = new byte[dataLen];
		int pos = 0;
		System.arraycopy(versionByte, 0, data, pos, versionByte.length);
		pos = pos + versionByte.length;
		System.arraycopy(algoByte, 0, data, pos, algoByte.length);
		pos = pos + algoByte.length;
		System.arraycopy(bitByte, 0, data, pos, bitByte.length);
		pos = pos + bitByte.length;
		System.arraycopy(encPrivateKey, 0, data, pos, encPrivateKey.length);
		pos = pos + encPrivateKey.length;
		System.arraycopy(encPublicKey, 0, data, pos, encPublicKey.length);
		pos = pos + encPublicKey.length;
		System.arraycopy(encSymmKey, 0, data, pos, encSymmKey.length);

		// The result is always 1200 bytes, with zeros after the data; data longer than 1200 bytes
		// makes the copy below throw IndexOutOfBoundsException.
		int len = 1200;
		byte[] rdata = new byte[len];
		
		for (int i = 0; i < rdata.length; i++)
		{
			rdata[i] = 0;
		}

		System.arraycopy(data, 0, rdata, 0, data.length);

		return rdata;
	}

	/**
	 * Writes version, algorithm code and key bits, then the private key right-aligned in a 64-byte
	 * slot and the public key. The unpacked symmetric key block follows only when encSymmKey is
	 * set.
	 */
	public byte[] getEnvelopeKeyObject() throws Exception
	{

		byte[] versionByte = util.intToBytes(getVersion());
		int a = getSymmKeyAlgo();

		byte[] algoByte = a == SymmAlgo.symmAlgo.SM1ECB.getValue() ? util.intToBytes(257) : util.intToBytes(a);
		byte[] bitByte = util.intToBytes(getAsymmKeyBits());

		// 版本+对称算法类型+密钥位数+64字节私钥+公钥
		int dataLen = versionByte.length + algoByte.length + bitByte.length + 64
				+ encPublicKey.length;

		byte[] encdata = null;

		// encSymmKey must hold exactly one top-level element whose children are, in order, r, s,
		// hash and the ciphertext. Any other count throws PKIException with the count, and a
		// failure while reading the children throws PKIException with an empty message.
		if (encSymmKey != null)
		{
			ASN1Name sub = new ASN1Name();
			sub.input(encSymmKey);
			int n = sub.getSubStringCount();
			if (n != 1)
				throw new PKIException(1, "count =" + n);
			try
			{
				sub.input(sub.getSubString(0));
				sub.getSubStringCount();

				byte[] r = sub.getSubString(0);
				byte[] s = sub.getSubString(1);
				byte[] hash = sub.getSubString(2);
				byte[] enc = sub.getSubString(3);
				// Fixed block: r ends at offset 64, s at 128 and hash at 160, each right-aligned,
				// followed by the 4-byte ciphertext length at 160 and the ciphertext from 164. For
				// example, a 32-byte r lands at offsets 32 to 63, and a 100-byte ciphertext gives
				// a 264-byte block.
				encdata = new byte[64 + 64 + 32 + 4 + enc.length];
				for (int i = 0; i < encdata.length; i++)
					encdata[i] = 0;
				int start = r.length > 64 ? r.length - 64 : 0;
				System.arraycopy(r, start, encdata, 64 - r.length, r.length);
				start = s.length > 64 ? s.length - 64 : 0;
				System.out.println();
				System.arraycopy(s, start, encdata, 128 - s.length, s.length);
				start = hash.length > 32 ? hash.length - 32 : 0;
				System
						.arraycopy(hash, start, encdata, 160 - hash.length,
								hash.length);
				System.arraycopy(util.intToBytes(enc.length), 0, encdata, 160,
						4);
				System.arraycopy(enc, 0, encdata, 164, enc.length);
				dataLen = dataLen + encdata.length;

			}
			catch (Exception e)
			{
				throw new PKIException(1, "");
			}
		}

		byte[] data = new byte[dataLen];
		int pos = 0;
		System.arraycopy(versionByte, 0, data, pos, versionByte.length);
		pos = pos + versionByte.length;
		System.arraycopy(algoByte, 0, data, pos, algoByte.length);
		pos = pos + algoByte.length;
		System.arraycopy(bitByte, 0, data, pos, bitByte.length);
		pos = pos + bitByte.length;
		// 私钥右对齐到 64 字节
		pos = pos + (64 - encPrivateKey.length);
		System.arraycopy(encPrivateKey, 0, data, pos, encPrivateKey.length);
		pos = pos + encPrivateKey.length;
		System.arraycopy(encPublicKey, 0, data, pos, encPublicKey.length);
		pos = pos + encPublicKey.length;
		if (encSymmKey != null)
		{
			System.arraycopy(encdata, 0, data, pos, encdata.length);
		}

		System.out.println(dataLen);

		return data;
	}

	/**
	 * @return 返回 asymmKeyBits。
	 */
	public int getAsymmKeyBits()
	{
		return asymmKeyBits;
	}

	/**
	 * @param asymmKeyBits
	 *            要设置的 asymmKeyBits。
	 */
	public void setAsymmKeyBits(int asymmKeyBits)
	{
		this.asymmKeyBits = asymmKeyBits;
	}

	/**
	 * @return 返回 encPrivateKey。
	 */
	public byte[] getEncPrivateKey()
	{
		return encPrivateKey;
	}

	/**
	 * @param encPrivateKey
	 *            要设置的 encPrivateKey。
	 */
	public void setEncPrivateKey(byte[] encPrivateKey)
	{
		this.encPrivateKey = encPrivateKey;
	}

	/**
	 * @return 返回 encPublicKey。
	 */
	public byte[] getEncPublicKey()
	{
		return encPublicKey;
	}

	/**
	 * @param encPublicKey
	 *            要设置的 encPublicKey。
	 */
	public void setEncPublicKey(byte[] encPublicKey)
	{
		this.encPublicKey = encPublicKey;
	}

	/**
	 * @return 返回 encSymmKey。
	 */
	public byte[] getEncSymmKey()
	{
		return encSymmKey;
	}

	/**
	 * @param encSymmKey
	 *            要设置的 encSymmKey。
	 */
	public void setEncSymmKey(byte[] encSymmKey)
	{
		this.encSymmKey = encSymmKey;
	}

	/**
	 * @return 返回 symmKeyAlgo。
	 */
	public int getSymmKeyAlgo()
	{
		return symmKeyAlgo;
	}

	/**
	 * @param symmKeyAlgo
	 *            要设置的 symmKeyAlgo。
	 */
	public void setSymmKeyAlgo(int symmKeyAlgo)
	{
		this.symmKeyAlgo = symmKeyAlgo;
	}

	/**
	 * @return 返回 version。
	 */
	public int getVersion()
	{
		return version;
	}

	/**
	 * @param version
	 *            要设置的 version。
	 */
	public void setVersion(int version)
	{
		this.version = version;
	}
}
