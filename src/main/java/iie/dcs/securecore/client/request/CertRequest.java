package iie.dcs.securecore.client.request;

/** Asks for the certificate of a user of a device. */
public final class CertRequest {
    private final String serialNumber;
    private final String deviceID;
    private final String userID;

    public CertRequest(String serialNumber, String deviceID, String userID) {
        this.serialNumber = serialNumber;
        this.deviceID = deviceID;
        this.userID = userID;
    }
}
