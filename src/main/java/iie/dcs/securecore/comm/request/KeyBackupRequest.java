/*
 * Holds a backup request that Gson serialises under the short JSON names v, t, sn, id and r; sn
 * carries the session from a login.
 */
package iie.dcs.securecore.comm.request;

import com.google.gson.annotations.SerializedName;

/** Type 36: the server keeps the client's random for the key (its backup). */
public final class KeyBackupRequest {
    @SerializedName("v") private int version;
    @SerializedName("t") private int type;
    @SerializedName("sn") private String sessionID;
    @SerializedName("id") private String keyID;
    @SerializedName("r") private String random;

    /**
     * The type is not fixed here; the caller must pass the backup request's type along with the
     * session, key ID and random.
     */
    public KeyBackupRequest(int version, int type, String sessionID, String keyID, String random) {
        this.version = version;
        this.type = type;
        this.sessionID = sessionID;
        this.keyID = keyID;
        this.random = random;
    }
}
