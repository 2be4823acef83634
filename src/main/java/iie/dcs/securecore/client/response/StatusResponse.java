package iie.dcs.securecore.client.response;

/** The answer to a status request; body is the result code. */
public final class StatusResponse {
    public long body;
}
