package iie.dcs.securecore.client.response;

/** The answer to a device list request; body is the result code. */
public final class ListResponse {
    public long body;
}
