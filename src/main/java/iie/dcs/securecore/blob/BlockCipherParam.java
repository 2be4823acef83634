package iie.dcs.securecore.blob;

/** The IV of a block cipher operation with a session key. */
public class BlockCipherParam {
    private final byte[] iv;

    public BlockCipherParam(byte[] iv) {
        this.iv = iv;
    }

    public byte[] getIV() {
        return iv;
    }

    public boolean isValid() {
        return iv == null || iv.length <= 32;
    }
}
