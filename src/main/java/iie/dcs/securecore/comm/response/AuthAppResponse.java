package iie.dcs.securecore.comm.response;

import com.google.gson.annotations.SerializedName;

/** The key server's answer to a login: the session. */
public final class AuthAppResponse {
    @SerializedName("st") private long status;
    @SerializedName("sn") private String sessionID;

    public String getSessionID() {
        return sessionID;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
