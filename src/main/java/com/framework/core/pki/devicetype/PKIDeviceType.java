/*
 * Reads the device table from the NetCA PKI library and offers it both as reported, keyed by
 * number, and inverted, keyed by device name.
 */
package com.framework.core.pki.devicetype;

import java.util.HashMap;
import java.util.Map;

import net.netca.pki.DeviceSet;
import net.netca.pki.PkiException;

public abstract class PKIDeviceType {
	
	static  Map<String,Integer> pkidevicetype = new HashMap<String,Integer>();
	
    static Map<Integer,String> netcapkidevicetype=new HashMap<>();

	//以设备名称为键，反转设备信息
	public static Map<String,Integer> getPkidevicetypes(){
    	// Each call overwrites the shared static field and adds to pkidevicetype without clearing
    	// it, so names from earlier calls stay; if two numbers share a name, the last one iterated
    	// wins; on failure the previous map comes back unchanged.
    	netcapkidevicetype = getNetCaPkidevicetypes();
    	if(netcapkidevicetype != null){
	    	for(Map.Entry<Integer,String> map : netcapkidevicetype.entrySet()){
	    		Integer key = map.getKey();
	    		String value = map.getValue();
				pkidevicetype.put(value,key);
			}
    	}


    	return pkidevicetype;
	}

	public static Map<Integer,String> getNetCaPkidevicetypes(){

    	try{
			Map<Integer, String> netcapkidevicetypes = DeviceSet.getDeviceInfo();


			return netcapkidevicetypes;
		}catch (PkiException e){
			e.printStackTrace();
		}


		return null;
	}
}
