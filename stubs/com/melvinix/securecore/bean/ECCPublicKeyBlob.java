// Stand-in for the SecureCore SDK's public key blob; holds the DER SubjectPublicKeyInfo.
package com.melvinix.securecore.bean;

public class ECCPublicKeyBlob {
    private final byte[] data;
    public ECCPublicKeyBlob(byte[] data) { this.data = data; }
    public byte[] getByteArray() { return data; }
}
