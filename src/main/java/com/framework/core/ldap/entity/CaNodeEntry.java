package com.framework.core.ldap.entity;

/**
 * A node of the directory tree that holds certificates or CRLs. Each declared field is written
 * as the LDAP attribute of the same name (LDAPOperat.readObject).
 */
public class CaNodeEntry {
	private String[] objectClass = { "top", "locality" };
	private String l;

	public String getL() {
		return l;
	}

	public void setL(String l) {
		this.l = l;
	}
}
