package com.framework.core.ldap.entity;

/**
 * A published certificate. Each declared field is written as the LDAP attribute of the same
 * name (LDAPOperat.readObject); fields left null are not written.
 */
public class CaCertificateEntry {
	private String[] objectClass = { "top", "pkiUser" };
	private String cn;
	private byte[] userCertificate;

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public byte[] getUserCertificate() {
		return userCertificate;
	}

	public void setUserCertificate(byte[] userCertificate) {
		this.userCertificate = userCertificate;
	}
}
