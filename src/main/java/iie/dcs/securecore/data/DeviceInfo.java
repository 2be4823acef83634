package iie.dcs.securecore.data;

/** The device information (SKF_GetDevInfo hands back an empty one). */
public class DeviceInfo {
}
