package iie.dcs.securecore.client.response;

/** The answer to a login; body is the result code. */
public final class AuthResponse {
    public long body;
    public String serialNumber;
}
