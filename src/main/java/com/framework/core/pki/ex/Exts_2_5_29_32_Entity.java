/*
 * Carries a certificate policies extension as an Exts subtype holding an ordered list of
 * PolicyInfo entries.
 */
package com.framework.core.pki.ex;

import java.util.List;

/**
 * Certificate policies (2.5.29.32): one PolicyInfo a policy.
 */
public class Exts_2_5_29_32_Entity extends Exts {

	private static final long serialVersionUID = 1L;

	/**
	 * The same list reference is stored and returned, so callers share it; it is null until set.
	 */
	private List<PolicyInfo> policyInfoList;

	public List<PolicyInfo> getPolicyInfoList() {
		return policyInfoList;
	}

	public void setPolicyInfoList(List<PolicyInfo> policyInfoList) {
		this.policyInfoList = policyInfoList;
	}
}
