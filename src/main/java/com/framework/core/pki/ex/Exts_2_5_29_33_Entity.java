package com.framework.core.pki.ex;

import java.util.Hashtable;

/**
 * Policy mappings (2.5.29.33): issuer domain policy OID to subject domain policy OID.
 */
public class Exts_2_5_29_33_Entity extends Exts {

	private static final long serialVersionUID = 1L;

	private Hashtable<String, String> policyMappings;

	public Hashtable<String, String> getPolicyMappings() {
		return policyMappings;
	}

	public void setPolicyMappings(Hashtable<String, String> policyMappings) {
		this.policyMappings = policyMappings;
	}
}
