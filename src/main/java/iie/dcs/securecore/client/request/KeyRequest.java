package iie.dcs.securecore.client.request;

/** Asks for the key information of a device. */
public final class KeyRequest {
    private final String serialNumber;
    private final String deviceID;
    private final String keyType;

    public KeyRequest(String serialNumber, String deviceID, String keyType) {
        this.serialNumber = serialNumber;
        this.deviceID = deviceID;
        this.keyType = keyType;
    }
}
