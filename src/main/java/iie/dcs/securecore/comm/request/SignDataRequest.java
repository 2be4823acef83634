/*
 * Holds a signing request that Gson serialises under the short JSON names v, t, sn, id and s; it
 * has no getters.
 */
package iie.dcs.securecore.comm.request;

import com.google.gson.annotations.SerializedName;

/** Type 17: the server's part of a signature with the key. */
public final class SignDataRequest {
    @SerializedName("v") private int version;
    @SerializedName("t") private int type;
    @SerializedName("sn") private String sessionID;
    @SerializedName("id") private String keyID;
    @SerializedName("s") private String signature;

    /**
     * The type is not fixed by the class; a wrong value here reaches the server unchanged.
     */
    public SignDataRequest(int version, int type, String sessionID, String keyID, String signature) {
        this.version = version;
        this.type = type;
        this.sessionID = sessionID;
        this.keyID = keyID;
        this.signature = signature;
    }
}
