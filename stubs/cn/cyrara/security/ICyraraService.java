/*
 * Stand-in for the cyrara security service's remote interface (cn.cyrara.security.ICyraraService,
 * the vendor's encrypted-storage service that Storage talks to): the two calls Storage makes.
 * Statuses above 0 are success.
 */
package cn.cyrara.security;

import android.os.RemoteException;

public interface ICyraraService {

	/** stores data under id (null data removes it); the status */
	int setData(String id, byte[] data, int flag) throws RemoteException;

	/** the data under id, the status in retCode[0] */
	byte[] getData(String id, int[] retCode) throws RemoteException;
}
