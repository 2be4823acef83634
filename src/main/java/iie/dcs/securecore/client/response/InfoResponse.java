package iie.dcs.securecore.client.response;

/** The answer to an information request; body is the result code. */
public final class InfoResponse {
    public long body;
}
