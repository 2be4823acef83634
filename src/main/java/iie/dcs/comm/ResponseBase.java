package iie.dcs.comm;

import com.google.gson.annotations.SerializedName;

/** What every answer of the SDK's HTTP calls has: the result (Constants.SCResultCode.SUCCESS when it worked). */
public class ResponseBase {
    @SerializedName("result") private int result;

    public int getResult() {
        return result;
    }
}
