/*
 * An immutable holder of a device information request's serial number, device ID and info type,
 * each set once by the constructor.
 */
package iie.dcs.securecore.client.request;

/** Asks for information of a device. */
public final class InfoRequest {
    private final String serialNumber;
    private final String deviceID;
    private final String infoType;

    public InfoRequest(String serialNumber, String deviceID, String infoType) {
        this.serialNumber = serialNumber;
        this.deviceID = deviceID;
        this.infoType = infoType;
    }
}
