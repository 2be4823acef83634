package iie.dcs.securecore.blob;

/** An RSA public key; the SDK supports no RSA call. */
public class RSAPublicKeyBlob {
}
