/*
 * Mutable bean pairing an asymmetric algorithm and a hash algorithm with a signature string; each
 * setter stores its argument directly and each getter returns it, with no checks, so unset fields
 * stay null.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;

public class AlgoInfoObject {
	AsymmAlgo.asymmAlgo asymmAlgo;
	HashAlgo.hashAlgo hashAlgo;
	String signatrure;
	public AsymmAlgo.asymmAlgo getAsymmAlgo() {
		return asymmAlgo;
	}
	public void setAsymmAlgo(AsymmAlgo.asymmAlgo asymmAlgo) {
		this.asymmAlgo = asymmAlgo;
	}
	public HashAlgo.hashAlgo getHashAlgo() {
		return hashAlgo;
	}
	public void setHashAlgo(HashAlgo.hashAlgo hashAlgo) {
		this.hashAlgo = hashAlgo;
	}
	public String getSignatrure() {
		return signatrure;
	}
	public void setSignatrure(String signatrure) {
		this.signatrure = signatrure;
	}
}
