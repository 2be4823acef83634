/*
 * Stand-in for the NETCA crypto device SDK (net.netca.pki, a vendor JNI library): the machine holds no NETCA device, so finding one fails and nothing is listed.
 */
package net.netca.pki;

import java.util.Map;
import java.util.TreeMap;

public class DeviceSet {
	/** the installed device types and their names: none here */
	public static Map<Integer, String> getDeviceInfo() throws PkiException {
		return new TreeMap<Integer, String>();
	}
}
