package iie.dcs.securecore.blob;

/** A key pair in a digital envelope, for SKF_ImportECCKeyPair. */
public class EnvelopedKeyBlob {
    private byte[] envelope;

    public boolean readFromByteArray(byte[] bytes) {
        envelope = bytes == null ? null : bytes.clone();
        return envelope != null;
    }

    public boolean isValid() {
        return envelope != null && envelope.length > 0;
    }
}
