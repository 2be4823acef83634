package iie.dcs.securecore.comm.response;

import com.google.gson.annotations.SerializedName;

/** The key server's answer to a backup. */
public final class KeyBackupResponse {
    @SerializedName("st") private long status;

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
