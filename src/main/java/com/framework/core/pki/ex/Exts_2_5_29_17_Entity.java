package com.framework.core.pki.ex;

/**
 * An extension whose value is a list of entries (subject alternative names, extended key usage,
 * access descriptions, directory attributes): each entry is an Exts with its own OID and value.
 */
public class Exts_2_5_29_17_Entity extends Exts {

	private static final long serialVersionUID = 1L;

	private Exts[] exts;

	public Exts[] getExts() {
		return exts;
	}

	public void setExts(Exts[] exts) {
		this.exts = exts;
	}
}
