/*
 * Mutable holder for parsed CRL data: version, key and hash algorithms, issuer subjects, validity
 * times as strings, revoked-entry list and extensions. Accessors assign and return fields directly
 * with no checks, so version is 0 and every other field null until set.
 */
package com.melvinix.phpkijni;

import com.framework.core.pki.algo.AsymmAlgo;
import com.framework.core.pki.algo.HashAlgo;
import com.framework.core.pki.ex.Exts;
import com.framework.core.pki.util.CRLList;
import com.framework.core.pki.util.Subject;

public class CRLInfoObject {
	/**版本号*/
	private int version;
	/**
	 * Key and hash algorithms are stored as two separate enums rather than as one
	 * signature-algorithm value.
	 */
	private  AsymmAlgo.asymmAlgo keyAlgo;
	private  HashAlgo.hashAlgo hashAlgo;
	/**颁发机构*/
	public Subject[] issueSubject;
	/**有效期起始时间*/
	private String startTime;
	/**有效期结束时间*/
	private String endTime;
	/**吊销证书列表信息*/
	private CRLList[] crlList;
	/** 扩展 */
	private Exts[] exts;
	
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public AsymmAlgo.asymmAlgo getKeyAlgo() {
		return keyAlgo;
	}
	public void setKeyAlgo(AsymmAlgo.asymmAlgo keyAlgo) {
		this.keyAlgo = keyAlgo;
	}
	public HashAlgo.hashAlgo getHashAlgo() {
		return hashAlgo;
	}
	public void setHashAlgo(HashAlgo.hashAlgo hashAlgo) {
		this.hashAlgo = hashAlgo;
	}
	public Subject[] getIssueSubject() {
		return issueSubject;
	}
	/**
	 * The array reference itself is stored, and issueSubject is also a public field, so callers
	 * can replace it or change its contents without going through this setter.
	 */
	public void setIssueSubject(Subject[] issueSubject) {
		this.issueSubject = issueSubject;
	}
	public String getStartTime() {
		return startTime;
	}
	/**
	 * Start and end times are free-form strings; no date format or ordering between them is
	 * enforced.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public CRLList[] getCrlList() {
		return crlList;
	}
	/**
	 * Stores the caller's array as given; null and empty arrays are both accepted.
	 */
	public void setCrlList(CRLList[] crlList) {
		this.crlList = crlList;
	}
	public Exts[] getExts() {
		return exts;
	}
	public void setExts(Exts[] exts) {
		this.exts = exts;
	}
	
}
