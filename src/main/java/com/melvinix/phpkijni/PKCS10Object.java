package com.melvinix.phpkijni;

import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;
import com.framework.core.pki.util.Subject;

/**
 * The content of a PKCS#10 request: version, subject, key and hash algorithms, and the public
 * key (base64) once the request is parsed.
 */
public class PKCS10Object {
	private int version;
	private Subject[] subject;
	private AsymmAlgo.asymmAlgo keyAlgo;
	private HashAlgo.hashAlgo hashAlgo;
	private String publicKey;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public Subject[] getSubject() {
		return subject;
	}

	public void setSubject(Subject[] subject) {
		this.subject = subject;
	}

	public AsymmAlgo.asymmAlgo getKeyAlgo() {
		return keyAlgo;
	}

	public void setKeyAlgo(AsymmAlgo.asymmAlgo keyAlgo) {
		this.keyAlgo = keyAlgo;
	}

	public HashAlgo.hashAlgo getHashAlgo() {
		return hashAlgo;
	}

	public void setHashAlgo(HashAlgo.hashAlgo hashAlgo) {
		this.hashAlgo = hashAlgo;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
}
