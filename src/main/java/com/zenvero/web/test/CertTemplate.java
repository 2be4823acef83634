package com.zenvero.web.test;

import java.util.ArrayList;
import java.util.List;

/**
 * A certificate template: the subject attribute OIDs it takes, in order.
 */
public class CertTemplate {
	private List<String> subject = new ArrayList<String>();

	public List<String> getSubject() {
		return subject;
	}

	public void setSubject(List<String> subject) {
		this.subject = subject;
	}
}
