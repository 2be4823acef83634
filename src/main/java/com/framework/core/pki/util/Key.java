/*
 * Holds one generated asymmetric key pair in two forms, raw bytes and base64 text, with the
 * algorithm enum and key length. Nothing here keeps the byte and base64 forms in step, so whoever
 * fills the object sets each pair.
 */
package com.framework.core.pki.util;

import com.framework.core.pki.algo.AsymmAlgo;

/**
 * A generated key pair, as DER and as base64, with its algorithm and length.
 */
public class Key {
	private byte[] publicKey;
	/**
	 * getPrivateKey returns the stored array itself, so a caller that zeroes or changes it changes
	 * this object too.
	 */
	private byte[] privateKey;
	private String base64PublicKey;
	private String base64PrivateKey;
	private AsymmAlgo.asymmAlgo algo;
	/**
	 * The length is only stored; nothing here checks it against the algorithm.
	 */
	private int keyLength;

	public byte[] getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

	public byte[] getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(byte[] privateKey) {
		this.privateKey = privateKey;
	}

	public String getBase64PublicKey() {
		return base64PublicKey;
	}

	public void setBase64PublicKey(String base64PublicKey) {
		this.base64PublicKey = base64PublicKey;
	}

	public String getBase64PrivateKey() {
		return base64PrivateKey;
	}

	public void setBase64PrivateKey(String base64PrivateKey) {
		this.base64PrivateKey = base64PrivateKey;
	}

	public AsymmAlgo.asymmAlgo getAlgo() {
		return algo;
	}

	public void setAlgo(AsymmAlgo.asymmAlgo algo) {
		this.algo = algo;
	}

	public int getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}
}
