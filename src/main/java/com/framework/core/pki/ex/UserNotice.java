package com.framework.core.pki.ex;

import java.util.Vector;

import org.bouncycastle.asn1.x509.DisplayText;

/**
 * A policy user notice: the organization and notice numbers of the reference, and the text.
 */
public class UserNotice {
	private String org;
	private Vector<Integer> nums;
	private DisplayText displayText;

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public Vector<Integer> getNums() {
		return nums;
	}

	public void setNums(Vector<Integer> nums) {
		this.nums = nums;
	}

	public DisplayText getDisplayText() {
		return displayText;
	}

	public void setDisplayText(DisplayText displayText) {
		this.displayText = displayText;
	}
}
