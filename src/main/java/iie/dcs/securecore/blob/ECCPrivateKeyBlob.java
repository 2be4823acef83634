package iie.dcs.securecore.blob;

/** An SM2 private key, as the licence module's ph.a.SF keeps one. */
public class ECCPrivateKeyBlob {
}
