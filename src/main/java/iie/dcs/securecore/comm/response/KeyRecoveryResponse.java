package iie.dcs.securecore.comm.response;

import com.google.gson.annotations.SerializedName;
import iie.dcs.securecore.comm.KeyInfo;

/** The key server's answer to a recovery: the key's information. */
public final class KeyRecoveryResponse {
    @SerializedName("st") private long status;
    @SerializedName("k") private KeyInfo keyInfo;

    public KeyInfo getKeyInfo() {
        return keyInfo;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
