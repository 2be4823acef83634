package iie.dcs.securecore.client.request;

/** Logs in to the management server with an account. */
public final class AuthRequest {
    private final String account;
    private final String password;
    private final String server;

    public AuthRequest(String account, String password, String server) {
        this.account = account;
        this.password = password;
        this.server = server;
    }
}
