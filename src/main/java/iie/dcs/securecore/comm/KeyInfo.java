/*
 * Holds one key record's four string fields, filled either by Gson from JSON or through the
 * constructor and setKeyInfo, and exposes them through getters.
 */
package iie.dcs.securecore.comm;

import com.google.gson.annotations.SerializedName;

public final class KeyInfo {
	/**
	 * Gson reads and writes these fields under the short JSON keys in the annotations, not under
	 * the field names.
	 */
	@SerializedName("id") private String mKeyID;
	@SerializedName("p") private String mServerPubKey;
	@SerializedName("r") private String mRandom;
	@SerializedName("cp") private String mClientPubKey;
	
	public String getKeyID() {
		return mKeyID;
	}
	
	public String getServerPubKey() {
		return mServerPubKey;
	}
	
	public String getRandom() {
		return mRandom;
	}
	
	public String getClientPubKey() {
		return mClientPubKey;
	}
	
	public KeyInfo() {
	}
	
	public KeyInfo(String keyID, String serverPubKey, String random, String clientPubKey) {
		mKeyID = keyID;
		mServerPubKey = serverPubKey;
		mRandom = random;
		mClientPubKey = clientPubKey;
	}
	
	public void setKeyInfo(String keyID, String serverPubKey, String random, String clientPubKey) {
		mKeyID = keyID;
		mServerPubKey = serverPubKey;
		mRandom = random;
		mClientPubKey = clientPubKey;
	}
}
