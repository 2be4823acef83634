package iie.dcs.securecore.comm.request;

import com.google.gson.annotations.SerializedName;

/** Type 16: a new key with the server; the client sends its random and its public key. */
public final class GenKeyRequest {
    @SerializedName("v") private int version;
    @SerializedName("t") private int type;
    @SerializedName("sn") private String sessionID;
    @SerializedName("r") private String random;
    @SerializedName("cp") private String clientPubKey;

    public GenKeyRequest(int version, int type, String sessionID, String random, String clientPubKey) {
        this.version = version;
        this.type = type;
        this.sessionID = sessionID;
        this.random = random;
        this.clientPubKey = clientPubKey;
    }
}
