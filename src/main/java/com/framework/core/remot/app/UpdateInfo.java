/*
 * Serializable envelope for an update that carries the same template id, TBSRequest payload and
 * int operation type as RegisterInfo, plus two certificate strings, signCert and encCert. It does
 * not extend RegisterInfo, so code handling both must read each type's fields separately.
 */
package com.framework.core.remot.app;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 648458838876279114L;
	private String signCert;
	private String encCert;
	private String templateid;
	private Serializable TBSRequest;
	private int operType;   //操作类型
	
	public String getSignCert() {
		return signCert;
	}
	
	public void setSignCert(String signCert) {
		this.signCert = signCert;
	}
	
	public String getEncCert() {
		return encCert;
	}
	
	public void setEncCert(String encCert) {
		this.encCert = encCert;
	}
	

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
