/*
 * Serializable holder for one certificate extension: its OID, name and value, a criticality flag,
 * the owning template id and type codes. busList holds nested CertExtBus objects. The constructors
 * set only some fields, leaving the Integer codes null until their setters run.
 */
package com.framework.core.mode;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/*
 * 证书扩展对象
 */
public class CertExtBus implements Serializable{

	private static final long serialVersionUID = 9099590251651174189L;
	/**
	 * Defaults to 0 when the no-arg constructor is used.
	 */
	private long id = 0;
	
	/**
	 * Starts as an empty set; setBusList can replace it, with null too, and the getter returns the
	 * live set.
	 */
	private Set<CertExtBus> busList = new HashSet<CertExtBus>();
	
	private String oidName;
	private String oid;
	private String oidValue;
	private int extcritical;
	private long templatePid;
	/**
	 * Held as Integer, so it stays null after the no-arg or id-only constructor.
	 */
	private Integer codeType;
	private Integer valueType;
	private Integer exttype;
	private Integer dataprocess;
	
	public CertExtBus(){}
	
	public CertExtBus(long id){
		this.id = id;
	}
	
	/**
	 * The int codeType is boxed into the Integer field, so this constructor never leaves it null.
	 */
	public CertExtBus(long id,
			String oid,
			String oidValue,
			int extcritical,
			long templatePid,
			int codeType){
		this.id = id;
		this.oid = oid;
		this.oidValue = oidValue;
		this.extcritical = extcritical;
		this.templatePid = templatePid;
		this.codeType = codeType;
	}

	public String getOidName() {
		return oidName;
	}

	public Set<CertExtBus> getBusList() {
		return busList;
	}

	public void setBusList(Set<CertExtBus> busList) {
		this.busList = busList;
	}

	public Integer getValueType() {
		return valueType;
	}

	public void setValueType(Integer valueType) {
		this.valueType = valueType;
	}

	/**
	 * Accepts null, unlike the int overload.
	 */
	public void setCodeType(Integer codeType) {
		this.codeType = codeType;
	}

	public void setOidName(String oidName) {
		this.oidName = oidName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOidValue() {
		return oidValue;
	}

	public void setOidValue(String oidValue) {
		this.oidValue = oidValue;
	}

	public int getExtcritical() {
		return extcritical;
	}

	public void setExtcritical(int extcritical) {
		this.extcritical = extcritical;
	}

	public long getTemplatePid() {
		return templatePid;
	}

	public void setTemplatePid(long templatePid) {
		this.templatePid = templatePid;
	}

	/**
	 * Unboxes codeType, so it throws NullPointerException when codeType was never set or was set
	 * to null.
	 */
	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public Integer getExttype() {
		return exttype;
	}

	public void setExttype(Integer exttype) {
		this.exttype = exttype;
	}

	public Integer getDataprocess() {
		return dataprocess;
	}

	public void setDataprocess(Integer dataprocess) {
		this.dataprocess = dataprocess;
	}
}
