package com.framework.core.pki.ex;

import java.util.List;

import org.bouncycastle.asn1.x509.GeneralName;

import com.framework.core.pki.util.KPIUtil;

/**
 * One CRL distribution point: the point's names, the reasons it covers and the CRL issuer.
 */
public class ExtCRL {

	/** The form of a distribution point name (DistributionPointName tags). */
	public enum pointNameType {
		fullName(0),
		nameRelativeToCRLIssuer(1);

		private final int value;

		public int getValue() {
			return value;
		}

		private pointNameType(int value) {
			this.value = value;
		}
	}

	/** A list of general names, with the form they stand in. */
	public static class Value {
		private List<GeneralName> valueAtom;
		private pointNameType pointNameType = ExtCRL.pointNameType.fullName;

		public List<GeneralName> getValueAtom() {
			return valueAtom;
		}

		public void setValueAtom(List<GeneralName> valueAtom) {
			this.valueAtom = valueAtom;
		}

		public pointNameType getPointNameType() {
			return pointNameType;
		}

		public void setPointNameType(pointNameType pointNameType) {
			this.pointNameType = pointNameType;
		}
	}

	private Value value;
	private List<KPIUtil.revokeFlag> reason;
	private Value crlIssue;

	public Value getValue() {
		return value;
	}

	public void setValue(Value value) {
		this.value = value;
	}

	public List<KPIUtil.revokeFlag> getReason() {
		return reason;
	}

	public void setReason(List<KPIUtil.revokeFlag> reason) {
		this.reason = reason;
	}

	public Value getCrlIssue() {
		return crlIssue;
	}

	public void setCrlIssue(Value crlIssue) {
		this.crlIssue = crlIssue;
	}
}
