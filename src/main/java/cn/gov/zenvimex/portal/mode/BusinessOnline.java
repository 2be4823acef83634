/*
 * Serializable pair of an internet name and address with plain accessors; GthRegisterInfo keeps a
 * list of these.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

public class BusinessOnline implements Serializable {

	private String internetName;

	private String internetAddress;

	public String getInternetName() {
		return internetName;
	}

	public void setInternetName(String internetName) {
		this.internetName = internetName;
	}

	public String getInternetAddress() {
		return internetAddress;
	}

	public void setInternetAddress(String internetAddress) {
		this.internetAddress = internetAddress;
	}

}
