package iie.dcs.securecore.client.response;

/** The answer to a certificate request; body is the result code. */
public final class CertResponse {
    public long body;
}
