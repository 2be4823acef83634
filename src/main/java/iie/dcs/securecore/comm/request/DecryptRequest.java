/*
 * Holds a decrypt request that Gson serialises under the short JSON names v, t, sn, id and c; the
 * object has no getters and is only written out.
 */
package iie.dcs.securecore.comm.request;

import com.google.gson.annotations.SerializedName;

/** Type 18: the server's part of a decryption with the key. */
public final class DecryptRequest {
    @SerializedName("v") private int version;
    @SerializedName("t") private int type;
    @SerializedName("sn") private String sessionID;
    @SerializedName("id") private String keyID;
    @SerializedName("c") private String cipher;

    /**
     * The type is taken as an argument, not fixed here, so the caller must pass the type this
     * request stands for.
     */
    public DecryptRequest(int version, int type, String sessionID, String keyID, String cipher) {
        this.version = version;
        this.type = type;
        this.sessionID = sessionID;
        this.keyID = keyID;
        this.cipher = cipher;
    }
}
