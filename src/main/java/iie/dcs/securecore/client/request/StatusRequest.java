/*
 * An immutable holder of a device status request's serial number, device ID and status type, each
 * set once by the constructor.
 */
package iie.dcs.securecore.client.request;

/** Asks for the status of a device. */
public final class StatusRequest {
    private final String serialNumber;
    private final String deviceID;
    private final String statusType;

    public StatusRequest(String serialNumber, String deviceID, String statusType) {
        this.serialNumber = serialNumber;
        this.deviceID = deviceID;
        this.statusType = statusType;
    }
}
