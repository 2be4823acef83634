/*
 * Request that pairs an array of CRLList entries with an asymmetric key algorithm and a hash
 * algorithm, on top of BaseRequestExt. Every accessor stores and returns the same references it
 * was given, with no copying or validation.
 */
package com.framework.core.pki.util;

import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;

public class CRLSubject extends BaseRequestExt {

    private CRLList[] crlList;
    private AsymmAlgo.asymmAlgo keyAlgo;
    private HashAlgo.hashAlgo hashAlgo;

    public CRLList[] getCrlList() {
        return crlList;
    }

    public void setCrlList(CRLList[] crlList) {
        this.crlList = crlList;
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
}
