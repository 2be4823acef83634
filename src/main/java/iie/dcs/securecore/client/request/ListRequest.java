package iie.dcs.securecore.client.request;

/** Asks for the devices known to a communication server. */
public final class ListRequest {
    private final String serialNumber;
    private final String comsServer;

    public ListRequest(String serialNumber, String comsServer) {
        this.serialNumber = serialNumber;
        this.comsServer = comsServer;
    }
}
