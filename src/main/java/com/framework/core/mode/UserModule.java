/*
 * Serializable record of one logged-in user: ids, name, role, password, certificate details, a log
 * id, and two permission lists. One of those lists holds RoleAccredURL objects and the other plain
 * strings. USER_SESSION_KEY holds a key name as a shared static string. Getters and setters read
 * and replace the fields directly, with no checks.
 */
package com.framework.core.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserModule implements Serializable {
	
	/**
	 * Public, static and not final, so any code can reassign it; being static, it is not part of
	 * the serialized form.
	 */
	public static String  USER_SESSION_KEY = "USER_SESSION_KEY";

	/**
	 * Kept fixed so that serialized instances stay readable while the class's fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = -3273005555928613822L;
	
	//登录证书CA ID
	private Long loginCaCertId;
	//用户ID(USER对象ID)
	private String userId;
	//用户证书
	private String userCertificate;
	//用户信息
	private Serializable userInfo;
	//用户姓名
	private String userName;
	//角色姓名
	private String roleName;
	//用户密码
	private String password;
	//用户性别
	private String sex;
	//用户DN
	private String user_dn;
	//证书序列号
	private String cert_sn;
	//密钥类型
	private String key_type;
	//证书创建日期
	private Date cert_create_date;
	//证书开始时间
	private Date cert_time_start;
	//证书结束时间
	private Date cert_time_end;
	//用户操作日志标识
	private Long logid;
	
	//角色ID
	private String rolesId;
	
	//角色权限地址集合
	private List<RoleAccredURL> accredUrl = new ArrayList<RoleAccredURL>();
	
	//扩展角色权限地址集合
	private List<String> accredUrlEx = new ArrayList<String>();

	/**
	 * Long rather than long, so it can be null when no CA certificate id was set.
	 */
	public Long getLoginCaCertId() {
		return loginCaCertId;
	}

	public void setLoginCaCertId(Long loginCaCertId) {
		this.loginCaCertId = loginCaCertId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCertificate() {
		return userCertificate;
	}

	public void setUserCertificate(String userCertificate) {
		this.userCertificate = userCertificate;
	}

	public Serializable getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(Serializable userInfo) {
		this.userInfo = userInfo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUser_dn() {
		return user_dn;
	}

	/**
	 * Field and parameter names differ, so the assignment needs no this.
	 */
	public void setUser_dn(String userDn) {
		user_dn = userDn;
	}

	public String getCert_sn() {
		return cert_sn;
	}

	public void setCert_sn(String certSn) {
		cert_sn = certSn;
	}

	public String getKey_type() {
		return key_type;
	}

	public void setKey_type(String keyType) {
		key_type = keyType;
	}

	public Date getCert_create_date() {
		return cert_create_date;
	}

	public void setCert_create_date(Date certCreateDate) {
		cert_create_date = certCreateDate;
	}

	public Date getCert_time_start() {
		return cert_time_start;
	}

	public void setCert_time_start(Date certTimeStart) {
		cert_time_start = certTimeStart;
	}

	public Date getCert_time_end() {
		return cert_time_end;
	}

	public void setCert_time_end(Date certTimeEnd) {
		cert_time_end = certTimeEnd;
	}

	/**
	 * Null until set, since it is a Long.
	 */
	public Long getLogid() {
		return logid;
	}

	public void setLogid(Long logid) {
		this.logid = logid;
	}

	public String getRolesId() {
		return rolesId;
	}

	public void setRolesId(String rolesId) {
		this.rolesId = rolesId;
	}

	/**
	 * Returns the live list, so callers' changes alter this object; it starts empty, not null.
	 */
	public List<RoleAccredURL> getAccredUrl() {
		return accredUrl;
	}

	/**
	 * Replaces the list reference, with null too, so getAccredUrl may then return null.
	 */
	public void setAccredUrl(List<RoleAccredURL> accredUrl) {
		this.accredUrl = accredUrl;
	}

	/**
	 * Returns the live list, which starts empty; setAccredUrlEx can replace it, with null too.
	 */
	public List<String> getAccredUrlEx() {
		return accredUrlEx;
	}

	public void setAccredUrlEx(List<String> accredUrlEx) {
		this.accredUrlEx = accredUrlEx;
	}
	
}
