package com.framework.core.ldap.entity;

/**
 * A published CRL under its cn. Each declared field is written as the LDAP attribute of the same
 * name (LDAPOperat.readObject).
 */
public class CaCrlEntry {
	private String[] objectClass = { "top", "cRLDistributionPoint" };
	private String cn;
	private byte[] certificateRevocationList;

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public byte[] getCaUserCertificate() {
		return certificateRevocationList;
	}

	public void setCaUserCertificate(byte[] caUserCertificate) {
		this.certificateRevocationList = caUserCertificate;
	}
}
