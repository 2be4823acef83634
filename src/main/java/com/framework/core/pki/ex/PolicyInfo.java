package com.framework.core.pki.ex;

import java.util.List;

/**
 * One certificate policy: its OID, the CPS URIs (String) and the user notices (UserNotice).
 */
public class PolicyInfo {
	private String policyId;
	private List<String> cps;
	private List<UserNotice> userNotice;

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public List<String> getCps() {
		return cps;
	}

	public void setCps(List<String> cps) {
		this.cps = cps;
	}

	public List<UserNotice> getUserNotice() {
		return userNotice;
	}

	public void setUserNotice(List<UserNotice> userNotice) {
		this.userNotice = userNotice;
	}
}
