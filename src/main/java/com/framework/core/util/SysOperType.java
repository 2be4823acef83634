/*
 * Maps operation-log codes to their Chinese descriptions and exposes each code through a named
 * static field, all set up once when the class is initialized. Three HashMaps hold the lookup
 * tables: optype for CA, key-management and related codes, raoptype for OR101–OR145, and
 * ocspoptype for OR401–OR418. Separate static blocks put the map entries and assign the string
 * fields. A caller logs with a field such as adminLogin and can turn the stored code back into
 * text with raoptype.get(code). Java runs field initializers and static blocks in textual order,
 * which is why the map declarations sit above every block that calls put.
 */
package com.framework.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：系统日志操作类型
 */
public class SysOperType {
	/**
	 * Keys are codes such as "OR214" and values are the log text. A code with no entry gives null
	 * from get, as for the gap OR246–OR250. Because the field is public, static and non-final, any
	 * class can replace the reference or change the contents.
	 */
	public static Map<String, String> optype = new HashMap<String, String>();
	/**
	 * Holds exactly the 45 codes OR101–OR145, one per RA field declared below. OR101 also appears
	 * in optype with the same text, so either map resolves a login entry.
	 */
	public static Map<String, String> raoptype = new HashMap<String, String>();
	/**
	 * Holds the 18 codes OR401–OR418, which the ocsp* fields below name one for one. No OCSP code
	 * overlaps a key of the other two maps.
	 */
	public static Map<String, String> ocspoptype = new HashMap<String, String>();
	/**
	 * Like every code field in this class, it is non-final and stays null until its static block
	 * runs. Class initialization finishes before outside code can read it, so readers see "OR401"
	 * unless something reassigns the field.
	 */
	public static String ocspadminLogin; // 登陆
	public static String ocspadminregister; // 登录管理员信息注册
	public static String ocsporgmodify; // OCSP本级修改
	public static String ocspregistercaorg; // CA注册
	public static String ocspregistersuperiororg; // 上级OCSp注册
	public static String ocspregisterlowerorg; // 下级OCSP注册
	public static String ocspregisterldaporg; // LDAP注册
	public static String ocspmodifycaorg; // CA机构保存
	public static String ocspmodifysuperiororg; // 上级ocsp机构保存
	public static String ocspmodifylowerorg; // 下级ocsp机构保存
	public static String ocspupcert; // 上传OCSP通讯证书
	public static String ocspupsuperiorcert; // 上传上级机构OCSP证书
	public static String ocspuplowercert; // 上传下级机构OCSP证书
	public static String ocspupcacert; // 上传CA通讯证书
	public static String ocspmodifyldaporg; // 修改LDAP机构
	public static String ocspmodifyadmincert; // 修改管理员证书
	public static String ocspmodifyadmin; // 修改管理员信息
	public static String ocspdelcaorg; // 删除CA机构

	// RA操作日志编码
	public static String adminLogin, // 登陆OR101
			userRsgister, // 用户信息注册OR102
			userAduit, // 用户信息审核OR103
			lossAudit, // 证书挂失审核OR104
			undoAudit, // 证书解挂审核OR105
			revokeAudit, // 证书注销审核OR106
			updateAudit, // 证书更新审核OR107
			registerDown, // 证书注册下载OR108
			updateDown, // 证书更新下载OR109
			adminRegister, // 管理员信息注册OR110
			adminCertDown, // 管理员证书下载OR111
			adminCertUpdate, // 管理员证书更新OR112
			adminLock, // 管理员信息锁定OR113
			adminUnlock, // 管理员信息解锁OR114
			adminCertRevoke, // 管理员证书注销OR115
			adminUpdate, // 管理员信息修改OR116
			caOrgRegister, // CA机构信息注册OR117
			caOrgUpdate, // CA机构信息修改OR118
			caOrgCertUpload, // CA机构证书上传OR119
			raOrgUpdate, // RA机构信息修改OR120
			raOrgCertUpdate, // RA通讯证书更新OR121
			raOrgCertUpload, // RA通讯证书导入OR122
			appOrgRegister, // 第三方业务系统信息注册OR123
			appOrgUpdate, // 第三方业务系统信息修改OR124
			appOrgCertUpload, // 第三方业务系统证书上传OR125
			certPigenohole, // 证书归档OR126
			certCount, // 证书统计OR127
			certCountImport, // 证书统计数据导出OR128
			registerDownOver, // 证书注册下载完成OR129
			updateDownOverOver, // 证书更新下载完成OR130
			registerAdminRole, // 注册角色OR131
			importRACommCert, // 导入RA机构通讯证书OR132
			registerRoleMenu, // 角色菜单授权OR133
			updateCertRequest, // 证书更新申请OR134
			lossCertRequet, // 证书挂失申请OR135
			undoCertRequet, // 证书解挂申请OR136
			revokeCertRequet, // 证书注销申请OR137
			recoverCertRequet, // 证书密钥恢复申请OR138
			recoverCertAudit, // 证书密钥恢复审核OR139
			recoverCertDown, // 证书密钥恢复下载OR140
			recoverCertAuditNot, // 证书密钥恢复审核退回OR141
			otherAuditCert, // 重新申请证书OR142
			backAuditCert, // 取消申请证书OR143
			userBatchRsgister, // 用户信息批量注册OR144
			rsgisterAuditBatch; // 证书注册批量审核OR145

	static {
		/**
		 * 登陆
		 */
		ocspoptype.put("OR401", "登陆");
		/**
		 * 登陆管理员信息注册
		 */
		ocspoptype.put("OR402", "管理员信息注册");
		/**
		 * OCSP本级修改
		 */
		ocspoptype.put("OR403", "本级OCSP机构信息修改");
		/**
		 * CA注册
		 */
		ocspoptype.put("OR404", "CA机构信息注册");
		/**
		 * 上级OCSP注册
		 */
		ocspoptype.put("OR405", "上级OCSP机构信息注册");
		/**
		 * 下级OCSP注册
		 */
		ocspoptype.put("OR406", "下级OCSP机构信息注册");
		/**
		 * LDAP注册
		 */
		ocspoptype.put("OR407", "LDAP系统信息注册");
		/**
		 * CA机构修改
		 */
		ocspoptype.put("OR408", "CA机构信息修改");
		/**
		 * 上级OCSP机构修改
		 */
		ocspoptype.put("OR409", "上级OCSP机构信息修改");
		/**
		 * 下级OCSP机构修改
		 */
		ocspoptype.put("OR410", "下级OCSP机构信息修改");
		/**
		 * 上传OCSP通讯证书
		 */
		ocspoptype.put("OR411", "OCSP通讯证书上传");
		/**
		 * 上传上级OCSP证书
		 */
		ocspoptype.put("OR412", "上级OCSP通讯证书上传");
		/**
		 * 上传下级OCSP证书
		 */
		ocspoptype.put("OR413", "下级OCSP通讯证书上传");
		/**
		 * 上传CA通讯证书
		 */
		ocspoptype.put("OR414", "CA通讯证书上传");
		/**
		 * 修改LDAP机构
		 */
		ocspoptype.put("OR415", "LDAP系统信息修改");
		/**
		 * 修改管理员证书
		 */
		ocspoptype.put("OR416", "管理员证书信息更新");
		/**
		 * 修改管理员信息
		 */
		ocspoptype.put("OR417", "管理员信息修改");
		/**
		 * 删除CA机构
		 */
		ocspoptype.put("OR418", "CA机构删除");
	}

	static {
		// Each assignment repeats a key put into ocspoptype above, so ocspoptype.get(ocspupcert)
		// looks up "OR411" and returns "OCSP通讯证书上传". Changing a code here without changing the map
		// breaks that lookup.
		ocspadminLogin = "OR401";
		ocspadminregister = "OR402";
		ocsporgmodify = "OR403";
		ocspregistercaorg = "OR404";
		ocspregistersuperiororg = "OR405";
		ocspregisterlowerorg = "OR406";
		ocspregisterldaporg = "OR407";
		ocspmodifycaorg = "OR408";
		ocspmodifysuperiororg = "OR409";
		ocspmodifylowerorg = "OR410";
		ocspupcert = "OR411";
		ocspupsuperiorcert = "OR412";
		ocspuplowercert = "OR413";
		ocspupcacert = "OR414";
		ocspmodifyldaporg = "OR415";
		ocspmodifyadmincert = "OR416";
		ocspmodifyadmin = "OR417";
		ocspdelcaorg = "OR418";
	}

	static {
		// The numbering has no gaps, so for any n from 101 to 145 the key "OR" + n is present.
		raoptype.put("OR101", "登陆");
		raoptype.put("OR102", "用户信息注册");
		raoptype.put("OR103", "用户信息审核");
		raoptype.put("OR104", "证书挂失审核");
		raoptype.put("OR105", "证书解挂审核");
		raoptype.put("OR106", "证书注销审核");
		raoptype.put("OR107", "证书更新审核");
		raoptype.put("OR108", "证书注册下载");
		raoptype.put("OR109", "证书更新下载");
		raoptype.put("OR110", "管理员信息注册");
		raoptype.put("OR111", "管理员证书下载");
		raoptype.put("OR112", "管理员证书更新");
		raoptype.put("OR113", "管理员信息锁定");
		raoptype.put("OR114", "管理员信息解锁");
		raoptype.put("OR115", "管理员证书注销");
		raoptype.put("OR116", "管理员信息修改");
		raoptype.put("OR117", "CA机构信息注册");
		raoptype.put("OR118", "CA机构信息修改");
		raoptype.put("OR119", "CA机构证书上传");
		raoptype.put("OR120", "RA机构信息修改");
		raoptype.put("OR121", "RA通讯证书更新");
		raoptype.put("OR122", "RA通讯证书导入");
		raoptype.put("OR123", "第三方业务系统信息注册");
		raoptype.put("OR124", "第三方业务系统信息修改");
		raoptype.put("OR125", "第三方业务系统证书上传");
		raoptype.put("OR126", "证书归档");
		raoptype.put("OR127", "证书统计");
		raoptype.put("OR128", "证书统计数据导出");
		raoptype.put("OR129", "证书注册下载完成");
		raoptype.put("OR130", "证书更新下载完成");
		raoptype.put("OR131", "注册角色");
		raoptype.put("OR132", "导入RA机构通讯证书");
		raoptype.put("OR133", "角色菜单授权");
		raoptype.put("OR134", "证书更新申请");
		raoptype.put("OR135", "证书挂失申请");
		raoptype.put("OR136", "证书解挂申请");
		raoptype.put("OR137", "证书注销申请");
		raoptype.put("OR138", "证书密钥恢复申请");
		raoptype.put("OR139", "证书密钥恢复审核");
		raoptype.put("OR140", "证书密钥恢复下载");
		raoptype.put("OR141", "证书密钥恢复审核退回");
		raoptype.put("OR142", "重新申请证书");
		raoptype.put("OR143", "取消申请证书");
		raoptype.put("OR144", "用户信息批量注册");
		raoptype.put("OR145", "证书注册批量审核");

	}

	static {
		// Field order matches the numeric order of the codes. Adding an RA operation means a new
		// field, a new raoptype entry and the next unused number, OR146.
		adminLogin = "OR101";
		userRsgister = "OR102";
		userAduit = "OR103";
		lossAudit = "OR104";
		undoAudit = "OR105";
		revokeAudit = "OR106";
		updateAudit = "OR107";
		registerDown = "OR108";
		updateDown = "OR109";
		adminRegister = "OR110";
		adminCertDown = "OR111";
		adminCertUpdate = "OR112";
		adminLock = "OR113";
		adminUnlock = "OR114";
		adminCertRevoke = "OR115";
		adminUpdate = "OR116";
		caOrgRegister = "OR117";
		caOrgUpdate = "OR118";
		caOrgCertUpload = "OR119";
		raOrgUpdate = "OR120";
		raOrgCertUpdate = "OR121";
		raOrgCertUpload = "OR122";
		appOrgRegister = "OR123";
		appOrgUpdate = "OR124";
		appOrgCertUpload = "OR125";
		certPigenohole = "OR126";
		certCount = "OR127";
		certCountImport = "OR128";
		registerDownOver = "OR129";
		updateDownOverOver = "OR130";
		registerAdminRole = "OR131";
		importRACommCert = "OR132";
		registerRoleMenu = "OR133";
		updateCertRequest = "OR134";
		lossCertRequet = "OR135";
		undoCertRequet = "OR136";
		revokeCertRequet = "OR137";
		recoverCertRequet = "OR138";
		recoverCertAudit = "OR139";
		recoverCertDown = "OR140";
		recoverCertAuditNot = "OR141";
		otherAuditCert = "OR142";
		backAuditCert = "OR143";
		userBatchRsgister = "OR144";
		rsgisterAuditBatch = "OR145";
	}

	static {
		// Keys fall in several blocks: OR101, OR211–OR245, OR251–OR257, OR260, OR350–OR353 and
		// OR450–OR455. The numbers between those blocks have no entry.
		optype.put("OR101", "登陆");
		optype.put("OR211", "注册根CA机构信息");

		optype.put("OR212", "本地注册根CA证书");
		optype.put("OR213", "上传根CA证书");
		optype.put("OR214", "注册CA机构信息");
		optype.put("OR215", "注册CA机构证书");
		optype.put("OR216", "上传CA机构证书");
		optype.put("OR217", "导出P10签发CA机构证书");
		optype.put("OR218", "P10方式注册CA机构证书");
		optype.put("OR219", "XML导入方式注册RA机构");
		optype.put("OR220", "XML导入方式注册RA机构通讯证书");
		optype.put("OR221", "P10方式注册RA机构");
		optype.put("OR222", "P10方式注册RA机构通讯证书");
		optype.put("OR223", "注册托管RA机构");
		optype.put("OR224", "注册托管RA机构通讯证书");
		optype.put("OR225", "模板授权");
		optype.put("OR226", "模板取消授权");
		optype.put("OR227", "管理员授权");
		optype.put("OR228", "管理员取消授权");
		optype.put("OR229", "证书异步审核签发");
		optype.put("OR230", "证书异步审核删除");
		optype.put("OR231", "返回管理员证书返回页面");
		optype.put("OR232", "管理员证书审核通过");
		optype.put("OR233", "管理员证书审核删除");
		// Descriptions are not unique: OR234 and OR238 both read "证书解密", and OR237, OR244 and
		// OR255 all read "证书签发异常". So a description cannot be mapped back to a single code.
		optype.put("OR234", "证书解密");
		optype.put("OR235", "获取扩展项生成组件");
		optype.put("OR236", "证书签发获取密钥信息");
		optype.put("OR237", "证书签发异常");
		optype.put("OR238", "证书解密");
		optype.put("OR239", "形成返回的数据结构失败");
		optype.put("OR240", "数据接收");
		optype.put("OR241", "证书发布异常");
		optype.put("OR242", "证书返回异常");
		optype.put("OR243", "证书返回");
		optype.put("OR244", "证书签发异常");
		optype.put("OR245", "CRL发布异常");
		optype.put("OR251", "证书请求数据接收");
		optype.put("OR252", "证书产生证书扩展项数据");
		optype.put("OR253", "证书形成证书序列号");
		optype.put("OR254", "证书签发请求KM密钥");
		optype.put("OR255", "证书签发异常");
		optype.put("OR256", "证书签发完毕");
		optype.put("OR257", "证书签发请求KM密钥失败");
		optype.put("OR260", "导出日志");
		optype.put("OR350", "证书注销数据接收");
		optype.put("OR351", "证书挂失数据接收");
		optype.put("OR352", "证书解挂数据接收");
		optype.put("OR353", "证书密钥恢复数据接收");
		// OR450 has no named field in this class. OR451–OR455 are reached through admin_lock,
		// admin_unlock, admin_recover, CA_TEMPLATE_REGISTER and CA_TEMPLATE_UPDATE.
		optype.put("OR450", "管理员证书请求数据接收");
		optype.put("OR451", "管理员锁定");
		optype.put("OR452", "管理员解锁");
		optype.put("OR453", "管理员注销");
		optype.put("OR454", "创建模板");
		optype.put("OR455", "更新模板");
	}

	// CA证书请求操作日志
	@SuppressWarnings("unused")
	public static String CA_TEMPLATE_REGISTER, // 创建模板
			CA_TEMPLATE_UPDATE, // 更新模板
			CA_CERT_REQ_OR251, // 证书请求数据接收OR251
			CA_CERT_REQ_OR252, // 证书产生证书扩展项数据OR252
			CA_CERT_REQ_OR253, // 证书形成证书序列号OR253
			CA_CERT_REQ_OR254, // 证书签发密钥OR254
			CA_CERT_REQ_OR255, // 证书签发异常OR255
			CA_CERT_REQ_OR256, // 证书签发完毕OR256
			CA_CERT_REQ_OR257, // 证书签发请求KM密钥失败
			CA_CERT_REQ_OR350, // 证书注销数据接收OR350
			CA_CERT_REQ_OR351, // 证书挂失数据接收OR351
			CA_CERT_REQ_OR352, // 证书解挂数据接收OR352
			CA_CERT_REQ_OR353; // 证书数据密钥恢复数据接收OR353

	// CA机构注册
	public static String add_root, // 注册根CA机构信息 OR211
			add_root_cert, // 本地注册根CA证书OR212
			upload_root_cert, // 上传根CA证书OR213
			add_CA, // 注册CA机构信息OR214
			add_CA_CERT, // 注册CA机构证书OR215
			upload_CA_cert, // 上传CA机构证书OR216
			add_CA_cert_p10, // 导出P10签发CA机构证书OR217
			add_CA_local_p10, // P10方式注册CA机构证书OR218
			xml_add_RA, // XML导入方式注册RA机构OR219
			xml_add_RA_cert, // XML导入方式注册RA机构通讯证书OR220
			p10_add_RA, // P10方式注册RA机构OR221
			p10_add_RA_cert, // P10方式注册RA机构通讯证书OR222
			commissioned_add_RA, // 注册托管RA机构OR223
			commissioned_add_RA_cert,// 注册托管RA机构通讯证书OR224
			temp_arrdit, // 模板授权OR225
			cancel_temp_arredit, // 模板取消授权OR226
			admin_arrdit, // 管理员授权OR227
			cancel_admin_arredit, // 管理员取消授权OR228
			cert_audit_certificate, // 证书异步审核签发OR229
			cert_audit_delete, // 证书异步审核删除
			cert_audit_backList, // 管理员证书返回列表
			admin_audit_pass, // 管理员证书审核通过
			admin_audit_delete, // 管理员证书审核删除
			admin_lock, // 管理员锁定
			admin_unlock, // 管理员解锁
			admin_recover; // 管理员注销

	/**
	 * kmcore操作日志编码信息
	 */
	public static String Decrypt, // 证书解密OR234
			extAdaptor, // 获取扩展项生成组件OR235
			kmMainInfo, // 证书签发获取密钥信息OR236
			Unusual, // 证书签发异常OR237
			Certificate, // 证书解密OR238
			Datastructure, // 形成返回的数据结构失败OR239
			Reveive, // 数据接收OR240
			Ldappub, // 证书发布异常OR241
			unBack, // 证书返回失败OR242
			Back, // 证书返回OR243
			unSign, // 证书签发异常OR244
			unPubCrl, // CRL发布异常OR245
			expLog, // 导出日志OR260
			racommConfig, // raCommConfig配置OR261
			delRACommConfig, // delRACommConfig删除配置OR262
			kmcommConfig, // kmCommConfig配置OR263
			delkmCommConfig; // delkmCommConfig删除配置OR264

	/**
	 * 机构相关操作日志编码信息
	 * 
	 * 增加密钥信息OR13
	 * 
	 */
	public static String add_KM, // 增加密钥信息OR13
			temp_arredit; // 模板授权OR14

	 /**
     * 与oa系统交互
	 */
	public static String OA_register, // 注册用户OA01
			OA_update, // 证书更新OA02
			OA_revoked_out, // 证书注销OA03
			OA_revoked_NO, // 取消证书注销OA04
			OA_revoked_off, // 取消挂失OA05
			OA_down, //证书下载
			OA_template, //改模板
			OA_admin,   //改管理员
			OA_area,  //改区域码
			OA_revocer;  //密钥恢复

	static {
		// One block assigns the CA request, CA registration, key-management, organization and OA
		// codes. The two template fields take OR454 and OR455, apart from the OR25x request codes
		// declared beside them.
		CA_TEMPLATE_REGISTER = "OR454";
		CA_TEMPLATE_UPDATE = "OR455";
		CA_CERT_REQ_OR251 = "OR251";
		CA_CERT_REQ_OR252 = "OR252";
		CA_CERT_REQ_OR253 = "OR253";
		CA_CERT_REQ_OR254 = "OR254";
		CA_CERT_REQ_OR255 = "OR255";
		CA_CERT_REQ_OR256 = "OR256";
		CA_CERT_REQ_OR257 = "OR257";
		CA_CERT_REQ_OR350 = "OR350";
		CA_CERT_REQ_OR351 = "OR351";
		CA_CERT_REQ_OR352 = "OR352";
		CA_CERT_REQ_OR353 = "OR353";
		// The fields add_root through admin_audit_delete run OR211–OR233 in declaration order,
		// each matching its optype text.
		add_root = "OR211";
		add_root_cert = "OR212";
		upload_root_cert = "OR213";
		add_CA = "OR214";
		add_CA_CERT = "OR215";
		upload_CA_cert = "OR216";
		add_CA_cert_p10 = "OR217";
		add_CA_local_p10 = "OR218";
		xml_add_RA = "OR219";
		xml_add_RA_cert = "OR220";
		p10_add_RA = "OR221";
		p10_add_RA_cert = "OR222";
		commissioned_add_RA = "OR223";
		commissioned_add_RA_cert = "OR224";
		temp_arrdit = "OR225";
		cancel_temp_arredit = "OR226";
		admin_arrdit = "OR227";
		cancel_admin_arredit = "OR228";
		cert_audit_certificate = "OR229";
		cert_audit_delete = "OR230";
		cert_audit_backList = "OR231";
		admin_audit_pass = "OR232";
		admin_audit_delete = "OR233";
		// These three admin fields jump to OR451–OR453 and differ from the RA fields adminLock,
		// adminUnlock and adminCertRevoke (OR113–OR115). The map a code is looked up in decides
		// its description.
		admin_lock = "OR451";
		admin_unlock = "OR452";
		admin_recover = "OR453";
		Decrypt = "OR234";
		extAdaptor = "OR235";
		kmMainInfo = "OR236";
		Unusual = "OR237";
		Certificate = "OR238";
		Datastructure = "OR239";
		Reveive = "OR240";
		Ldappub = "OR241";
		unBack = "OR242";
		Back = "OR243";
		unSign = "OR244";
		unPubCrl = "OR245";
		expLog = "OR260";
		// OR261–OR264 have no optype entry, so optype.get(racommConfig) returns null.
		racommConfig = "OR261";
		delRACommConfig = "OR262";
		kmcommConfig = "OR263";
		delkmCommConfig = "OR264";
		// These two short codes have no map entry. temp_arredit ("OR14") is a different field with
		// a different code from temp_arrdit ("OR225").
		add_KM = "OR13";
		temp_arredit = "OR14";
		// The OA codes use their own prefix and run OA01–OA10. No map in this class holds them, so
		// only the field value identifies the operation.
		OA_register = "OA01";
		OA_update = "OA02";
		OA_revoked_out = "OA03";
		OA_revoked_NO = "OA04";
		OA_revoked_off = "OA05";
		OA_down = "OA06";
		OA_template = "OA07";
		OA_admin = "OA08";
		OA_area = "OA09";
		OA_revocer = "OA10";
	}
}
