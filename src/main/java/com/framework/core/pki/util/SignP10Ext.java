/*
 * A bean that adds four properties to BaseRequestExt: the strings signCertSn and b64P10Request,
 * and the byte arrays encExtByte and signExtByte. The setters store the given reference and the
 * getters return that same reference, arrays included.
 */
package com.framework.core.pki.util;

public class SignP10Ext extends BaseRequestExt {
	private static final long serialVersionUID = -7367538452720824412L;
	private String signCertSn;
	private byte[] encExtByte;
	private byte[] signExtByte;
	
	private String b64P10Request;
	public String getSignCertSn() {
		return signCertSn;
	}
	public void setSignCertSn(String signCertSn) {
		this.signCertSn = signCertSn;
	}
	public String getB64P10Request() {
		return b64P10Request;
	}
	public void setB64P10Request(String b64P10Request) {
		this.b64P10Request = b64P10Request;
	}
	public byte[] getEncExtByte() {
		return encExtByte;
	}
	public void setEncExtByte(byte[] encExtByte) {
		this.encExtByte = encExtByte;
	}
	public byte[] getSignExtByte() {
		return signExtByte;
	}
	public void setSignExtByte(byte[] signExtByte) {
		this.signExtByte = signExtByte;
	}
}
