/*
 * Serializable holder for the parts shared by signing requests; it has no logic, and each field
 * stays null until its setter runs.
 */
package com.framework.core.pki.util;

import com.framework.core.pki.ex.Exts;
import java.io.Serializable;

/**
 * What every signing request carries: the validity period and the extensions.
 */
public class BaseRequestExt implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both times are kept as raw strings with no parsing or format check here, so whoever fills
	 * them sets their format.
	 */
	private String availabilityTime;
	private String expiryTime;
	/**
	 * The array is serialized with this object, so each element must itself be serializable for
	 * serialization to succeed.
	 */
	private Exts[] exts;

	public String getAvailabilityTime() {
		return availabilityTime;
	}

	public void setAvailabilityTime(String availabilityTime) {
		this.availabilityTime = availabilityTime;
	}

	public String getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(String expiryTime) {
		this.expiryTime = expiryTime;
	}

	public Exts[] getExts() {
		return exts;
	}

	public void setExts(Exts[] exts) {
		this.exts = exts;
	}
}
