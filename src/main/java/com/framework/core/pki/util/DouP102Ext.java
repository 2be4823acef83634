/*
 * Extends DouP10Ext with an array of Subject entries, a public key held as a String, and the
 * asymmetric key and hash algorithms. setHashAlgo stores its p10HashAlgo argument in hashAlgo, and
 * getHashAlgo reads it back. All accessors keep references as given.
 */
package com.framework.core.pki.util;

import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;

public class DouP102Ext extends DouP10Ext {
    /**
     * Fixed serialization id; changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -7367518452721824412L;

    private Subject[] subject;
    private String signPublicKey;
    private AsymmAlgo.asymmAlgo keyAlgo;
    private HashAlgo.hashAlgo hashAlgo;

    public String getSignPublicKey() {
        return signPublicKey;
    }

    public void setSignPublicKey(String signPublicKey) {
        this.signPublicKey = signPublicKey;
    }

    /**
     * p10 hash算法
     *
     * @return
     */
    public HashAlgo.hashAlgo getHashAlgo() {
        return hashAlgo;
    }

    /**
     * p10 hash算法
     *
     * @param p10HashAlgo hash算法
     */
    public void setHashAlgo(HashAlgo.hashAlgo p10HashAlgo) {
        this.hashAlgo = p10HashAlgo;
    }

    public AsymmAlgo.asymmAlgo getKeyAlgo() {
        return keyAlgo;
    }

    public void setKeyAlgo(AsymmAlgo.asymmAlgo keyAlgo) {
        this.keyAlgo = keyAlgo;
    }

    public Subject[] getSubject() {
        return subject;
    }

    public void setSubject(Subject[] subject) {
        this.subject = subject;
    }
}
