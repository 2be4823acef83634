/*
 * Serializable envelope that pairs a String template id and an int operation type with any
 * Serializable payload held in TBSRequest; it has accessors only, and operType reads 0 until set.
 */
package com.framework.core.remot.app;

import java.io.Serializable;

public class RegisterInfo implements Serializable {
	private static final long serialVersionUID = 648458838876279114L;
	private  String templateid;
	private Serializable TBSRequest;
	private int operType;   //操作类型

	public String getTemplateid() {
		return templateid;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public Serializable getTBSRequest() {
		return TBSRequest;
	}

	public void setTBSRequest(Serializable tbsRequest) {
		TBSRequest = tbsRequest;
	}

	public int getOperType() {
		return operType;
	}

	public void setOperType(int operType) {
		this.operType = operType;
	}
	
	
	
}
