package com.zenvero.web.test;

/**
 * One subject made from a template: its name (2.5.4.3), its surname (2.5.4.4) and the other
 * values as "oid=value,oid=value".
 */
public class MainInfo {
	private String name;
	private String nameO;
	private String oidValues;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameO() {
		return nameO;
	}

	public void setNameO(String nameO) {
		this.nameO = nameO;
	}

	public String getOidValues() {
		return oidValues;
	}

	public void setOidValues(String oidValues) {
		this.oidValues = oidValues;
	}
}
