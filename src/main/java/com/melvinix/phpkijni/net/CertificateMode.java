package com.melvinix.phpkijni.net;

import java.util.Date;

/**
 * What a certificate is made with: its validity period and its serial number (decimal or hex
 * text; none means one is made from the clock).
 */
public class CertificateMode {
	private Date startDate;
	private Date endDate;
	private String serialNumber;

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
