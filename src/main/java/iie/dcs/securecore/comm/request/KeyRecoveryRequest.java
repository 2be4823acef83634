package iie.dcs.securecore.comm.request;

import com.google.gson.annotations.SerializedName;

/** Type 35: the key's information back from the server, to recover the key. */
public final class KeyRecoveryRequest {
    @SerializedName("v") private int version;
    @SerializedName("t") private int type;
    @SerializedName("sn") private String sessionID;
    @SerializedName("id") private String keyID;

    public KeyRecoveryRequest(int version, int type, String sessionID, String keyID) {
        this.version = version;
        this.type = type;
        this.sessionID = sessionID;
        this.keyID = keyID;
    }
}
