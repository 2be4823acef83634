package iie.dcs.securecore.client.response;

/** The answer to a key information request; body is the result code. */
public final class KeyResponse {
    public long body;
}
