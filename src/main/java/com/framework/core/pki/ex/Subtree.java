package com.framework.core.pki.ex;

import org.bouncycastle.asn1.x509.GeneralName;

/**
 * One subtree of a name constraint: the base name and the minimum and maximum distance.
 */
public class Subtree {
	private GeneralName generalName;
	private int minimum;
	private int maximum;

	public GeneralName getGeneralName() {
		return generalName;
	}

	public void setGeneralName(GeneralName generalName) {
		this.generalName = generalName;
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}
}
