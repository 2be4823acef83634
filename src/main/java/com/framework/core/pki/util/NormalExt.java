package com.framework.core.pki.util;

/**
 * One entry of the lists of usual extensions: its OID, name, name shown and type.
 */
public class NormalExt {
	private String oid;
	private String name;
	private String showName;
	private int extType;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public int getExtType() {
		return extType;
	}

	public void setExtType(int extType) {
		this.extType = extType;
	}
}
