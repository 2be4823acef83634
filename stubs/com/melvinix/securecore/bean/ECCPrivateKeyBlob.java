// Stand-in for the SecureCore SDK's private key blob; holds the DER PKCS#8 key.
package com.melvinix.securecore.bean;

public class ECCPrivateKeyBlob {
    private final byte[] data;
    public ECCPrivateKeyBlob(byte[] data) { this.data = data; }
    public byte[] getByteArray() { return data; }
}
