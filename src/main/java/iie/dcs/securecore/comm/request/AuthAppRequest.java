package iie.dcs.securecore.comm.request;

import com.google.gson.annotations.SerializedName;

/** Type 21: the app logs in to the key server with its ID and token from this device. */
public final class AuthAppRequest {
    @SerializedName("v") private int version;
    @SerializedName("t") private int type;
    @SerializedName("app") private String appID;
    @SerializedName("tk") private String token;
    @SerializedName("dev") private String deviceID;

    public AuthAppRequest(int version, int type, String appID, String token, String deviceID) {
        this.version = version;
        this.type = type;
        this.appID = appID;
        this.token = token;
        this.deviceID = deviceID;
    }
}
