package com.framework.core.pki.util;

/**
 * One revoked certificate of a CRL: serial number, revocation time and reasons.
 */
public class CRLList {
	private String certSn;
	private String revokeTime;
	private KPIUtil.revokeCause[] cause;

	public String getCertSn() {
		return certSn;
	}

	public void setCertSn(String certSn) {
		this.certSn = certSn;
	}

	public String getRevokeTime() {
		return revokeTime;
	}

	public void setRevokeTime(String revokeTime) {
		this.revokeTime = revokeTime;
	}

	public KPIUtil.revokeCause[] getCause() {
		return cause;
	}

	public void setCause(KPIUtil.revokeCause[] cause) {
		this.cause = cause;
	}
}
