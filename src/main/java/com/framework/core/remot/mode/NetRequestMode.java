/*
 * Serializable request record for certificate issuance that holds what a caller fills in:
 * operation codes, the info id and type, a certificate request, validity dates, subject DN data,
 * key algorithm details, custom user strings, administrator signature data, extensions, and
 * location and unit fields. Only isDoubleCert and operType start with non-zero defaults; every
 * other field is null or 0 until a setter runs. Getters return the stored references, so arrays
 * and Date objects are shared with the caller, not copied.
 */
package com.framework.core.remot.mode;

import java.io.Serializable;
import java.util.Date;

public class NetRequestMode  implements Serializable {
	private static final long serialVersionUID = -8406147601456171927L;

	/**
	 * This is an int rather than a boolean and defaults to 1, so a request counts as
	 * double-certificate unless a caller sets another value; nothing here restricts it to 0 or 1.
	 */
	private int isDoubleCert=1;   //申请是否为双证
	
	/**
	 * Defaults to 10, the same number as OperFlag.flag.update_new and
	 * OperFlag.signOper.update_new. It is a raw int, so any value is accepted, and callers must
	 * keep it within the codes they recognise.
	 */
	private int operType=10;   //操作类型
	
	/**
	 * This is separate from certOperNumber, which has the same label; each has its own setter, and
	 * neither is copied into the other.
	 */
	private String  operNumber;    //证书操作序列号
	
	/**
	 * pid
	 */
	private long infoPid;
	
	/**
	 * 信息类型
	 */
	private int infoType;
	/**
	 * 证书申请 pkcs10
	 */
	private String requestP10;
	/**
	 * 	证书生效时间
	 */
	private Date   effectiveDate;
	/**
	 * 证书失效时间
	 */
	private Date  deadDate;
	
	/**
	 * 使用者DN
	 */
	private String subjectDN;
	/**
	 * 扩展Oid dn
	 */
	private String subjectOidDn;
	
	/**
	 * 签名公钥
	 */
	private String signPublicKey;
	
	/**
	 * 第三方业务标签（使用者业务标签）
	 */
	private String subjectCN;
	
	/**
	 * 创建时间
	 */
	private Date createDate;
	
	
	/**
	 * 证书操作序列号
	 */
	private String certOperNumber;
	
	/**
	 * 密钥对的算法
	 */
    private String keyPairAlgo;
    
    /**
	 * 密钥对的算法标识
	 */
    private String keyPairAlgoFlag;
    
    /**
     * 密钥标识
     */
    private String subjectKeyid;
    
    /**
     * 证书需要自定义的属性(String[])
     */
    private String[] userInfos;
    
    /**
     * 管理员标识码
     */
    private String adminID;
    
    /**
     * 管理员证书序列号
     */
    private String adminCertNumber;
    
    /**
     * 管理员证书
     */
    private String adminCert;
    
    /**
     * 签名值
     */
    private String signValue;
    
    /**
     * 签名时间
     */
    private Date operAdmin;
    
    /**
     * 签名原文
     */
    private String signText;
    
    /**
     * 证书扩展项
     */
    private NetCertExt[] netCertExt;
    
    /**
     * 密钥长度
     */
    private int keyLength;
    
    /**
     * 密钥算法
     */
    private String keyAlgo;
    
    /**
     * 密钥算法编码
     */
    private String  keyAlgoCode;   
    
    /**
     * 国家标识 \"CN\"
     */
  	private String country;
  	/**
  	 * 省市标识
  	 */
  	private String province;
  	/**
  	 *城市标识
  	 */
  	private String city;
  	
  	/**
  	 * 电子邮箱
  	 */
  	private String EMail;
  	/**
  	 * 单位地址
  	 */
  	private String unitsAddress;
  	/**
  	 *单位名称
  	 */
  	private String unitsName;
  	/**
  	 * 部门名称
  	 */
  	private String branch;
  	
  	private String oldCertSN;
  	
  	/**
  	 * Open-ended payload whose declared type requires the value to be serializable; its contents
  	 * are carried without inspection.
  	 */
  	private Serializable extData;
	
	public int getIsDoubleCert() {
		return isDoubleCert;
	}
	
	/**
	 * Reads templateid, which is declared further down the class; Java lets a method use a field
	 * declared after it.
	 */
	public String getTemplateid() {
		return templateid;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public void setIsDoubleCert(int isDoubleCert) {
		this.isDoubleCert = isDoubleCert;
	}
	
	public int getOperType() {
		return operType;
	}
	
	public void setOperType(int operType) {
		this.operType = operType;
	}
	
	public String getOperNumber() {
		return operNumber;
	}
	
	public void setOperNumber(String operNumber) {
		this.operNumber = operNumber;
	}

	/**
	 * This is a String here, whereas AbstractMode and RequestObject hold a template id as a Long.
	 */
	private String templateid;     //模板信息
	
	/**
	 * Because this is a primitive long, an unset pid reads as 0, and callers cannot tell "not set"
	 * from an id of 0.
	 */
	public long getInfoPid() {
		return infoPid;
	}

	public void setInfoPid(long infoPid) {
		this.infoPid = infoPid;
	}

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public String getRequestP10() {
		return requestP10;
	}

	public void setRequestP10(String requestP10) {
		this.requestP10 = requestP10;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	/**
	 * The Date is stored by reference, so changing that object after this call also changes this
	 * request's effective date.
	 */
	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public Date getDeadDate() {
		return deadDate;
	}

	public void setDeadDate(Date deadDate) {
		this.deadDate = deadDate;
	}

	public String getSubjectDN() {
		return subjectDN;
	}
	
	public void setSubjectDN(String subjectDN) {
		this.subjectDN = subjectDN;
	}
	
	public String getSubjectOidDn() {
		return subjectOidDn;
	}
	
	public void setSubjectOidDn(String subjectOidDn) {
		this.subjectOidDn = subjectOidDn;
	}
	
	public String getSignPublicKey() {
		return signPublicKey;
	}
	
	public void setSignPublicKey(String signPublicKey) {
		this.signPublicKey = signPublicKey;
	}
	
	public String getSubjectCN() {
		return subjectCN;
	}
	
	public void setSubjectCN(String subjectCN) {
		this.subjectCN = subjectCN;
	}
	
	public Date getCreateDate() {
		return createDate;
	}
	
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
	public String getCertOperNumber() {
		return certOperNumber;
	}
	
	public void setCertOperNumber(String certOperNumber) {
		this.certOperNumber = certOperNumber;
	}
	
	public String getKeyPairAlgo() {
		return keyPairAlgo;
	}
	
	public void setKeyPairAlgo(String keyPairAlgo) {
		this.keyPairAlgo = keyPairAlgo;
	}
	
	public String getKeyPairAlgoFlag() {
		return keyPairAlgoFlag;
	}
	
	public void setKeyPairAlgoFlag(String keyPairAlgoFlag) {
		this.keyPairAlgoFlag = keyPairAlgoFlag;
	}
	
	public String getSubjectKeyid() {
		return subjectKeyid;
	}
	
	public void setSubjectKeyid(String subjectKeyid) {
		this.subjectKeyid = subjectKeyid;
	}
	
	/**
	 * Returns the array itself, so a caller editing its elements changes this request.
	 */
	public String[] getUserInfos() {
		return userInfos;
	}

	public void setUserInfos(String[] userInfos) {
		this.userInfos = userInfos;
	}

	public String getAdminID() {
		return adminID;
	}
	
	public void setAdminID(String adminID) {
		this.adminID = adminID;
	}
	
	public String getAdminCertNumber() {
		return adminCertNumber;
	}
	
	public void setAdminCertNumber(String adminCertNumber) {
		this.adminCertNumber = adminCertNumber;
	}
	
	public String getAdminCert() {
		return adminCert;
	}
	
	public void setAdminCert(String adminCert) {
		this.adminCert = adminCert;
	}
	
	public String getSignValue() {
		return signValue;
	}
	
	public void setSignValue(String signValue) {
		this.signValue = signValue;
	}
	
	public Date getOperAdmin() {
		return operAdmin;
	}
	
	public void setOperAdmin(Date operAdmin) {
		this.operAdmin = operAdmin;
	}
	
	public String getSignText() {
		return signText;
	}
	
	public void setSignText(String signText) {
		this.signText = signText;
	}
	
	/**
	 * Returns the stored NetCertExt array itself, or null if it was never set; no element checks
	 * happen here.
	 */
	public NetCertExt[] getNetCertExt() {
		return netCertExt;
	}
	
	public void setNetCertExt(NetCertExt[] netCertExt) {
		this.netCertExt = netCertExt;
	}

	/**
	 * Because this is a primitive int, an unset key length reads as 0.
	 */
	public int getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}

	public String getKeyAlgo() {
		return keyAlgo;
	}

	public void setKeyAlgo(String keyAlgo) {
		this.keyAlgo = keyAlgo;
	}

	public String getKeyAlgoCode() {
		return keyAlgoCode;
	}

	public void setKeyAlgoCode(String keyAlgoCode) {
		this.keyAlgoCode = keyAlgoCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEMail() {
		return EMail;
	}

	/**
	 * Writes the field EMail; the parameter eMail differs from it only in case, so no this. prefix
	 * is needed.
	 */
	public void setEMail(String eMail) {
		EMail = eMail;
	}

	public String getUnitsAddress() {
		return unitsAddress;
	}

	public void setUnitsAddress(String unitsAddress) {
		this.unitsAddress = unitsAddress;
	}

	public String getUnitsName() {
		return unitsName;
	}

	public void setUnitsName(String unitsName) {
		this.unitsName = unitsName;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getOldCertSN() {
		return oldCertSN;
	}

	public void setOldCertSN(String oldCertSN) {
		this.oldCertSN = oldCertSN;
	}

	public Serializable getExtData() {
		return extData;
	}

	public void setExtData(Serializable extData) {
		this.extData = extData;
	}
}
