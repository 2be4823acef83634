/*
 * Holds the lookup tables used for certificate and CRL work. Each enum pairs an option with the
 * int code returned by getValue(). Static maps turn string keys (English names or display labels)
 * into those enums, into extension OID strings, or into NormalExt descriptors. The static
 * initializer fills every map and list once, when the class is first used. Each getter then
 * returns that same live instance, not a copy. A caller looks a key up, gets an enum or null, and
 * reads getValue() for the int code.
 */
package com.framework.core.pki.util;

import com.melvinix.phpkijni.Extension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract and made only of static members, so the tables are reached through the class name and
 * nothing needs to be instantiated.
 */
public abstract class KPIUtil {

	/**
	 * The codes 0 to 8 follow the X.509 GeneralName CHOICE tag numbers. Only three of them are
	 * reachable through generalNameTypeMap, keyed by display labels.
	 */
	public enum generalNameType {
		otherName(0),
		rfc822Name(1), 
		dNSName(2), 
		x400Address(3), 
		directoryName(4), 
		ediPartyName(5), 
		uniformResourceIdentifier(6), 
		iPAddress(7), 
		registeredID(8);
		
		private final int value;

		public int getValue() {
			return value;
		}

		private generalNameType(int value){
			this.value = value;
		}
	}
	
	/**
	 * A 0/1 flag for whether an extension is marked critical.
	 */
	public enum critical {
		not_critical(0),
		is_critical(1);
		
		private final int value;

		public int getValue() {
			return value;
		}

		private critical(int value){
			this.value = value;
		}
	}
	public enum valueType {
		finalvalue(1),
		sysvalue(2),
		rulevalue(3);
		
		private final int value;

		public int getValue() {
			return value;
		}

		private valueType(int value){
			this.value = value;
		}
	}
	/**
	 * The codes 0, 1, 3 and 4 are the same plain ints that the NormalExt entries below pass to
	 * setExtType. For example, the two key-usage entries use 0 and 1 to match sign and enc.
	 */
	public enum extType {
		sign(0),
		enc(1),
		crl(3),
		other(4);
		
		private final int value;

		public int getValue() {
			return value;
		}

		private extType(int value){
			this.value = value;
		}
	}
	public enum displayTextType {
		ia5String(0),
		bmpString(1),
		utf8String(2),
		visibleString(3);
		private final int value;

		public int getValue() {
			return value;
		}

		private displayTextType(int value){
			this.value = value;
		}
	}

	
	/**
	 * The codes 0 and 1 follow the X.509 DistributionPointName CHOICE tags: fullName is [0] and
	 * the name relative to the CRL issuer is [1].
	 */
	public enum distributionPointNameType {
		fullName(0),
		relToCrlIss(1);
		private final int value;

		public int getValue() {
			return value;
		}

		private distributionPointNameType(int value){
			this.value = value;
		}
	}

	/**
	 * Only UTF, BMP, PRI and IA5 are registered in stringCode. The other five codes are reachable
	 * only by enum constant.
	 */
	public enum stringcode {
		utf_code(0),
		bmp_code(1), 
		pri_code(2), 
		ia5_code(3), 
		vis_code(4), 
		t61_code(5),
		num_code(6),
		gen_code(7), 
		int_code(8);
		
		private final int value;

		public int getValue() {
			return value;
		}

		private stringcode(int value){
			this.value = value;
		}
	}

	/**
	 * The codes are opaque ints. symmAlgoMap maps each name to its ECB variant, so the CBC
	 * constants and SM1CBC can only be chosen by enum constant.
	 */
	public enum symmAlgo {
		TripleDES_ECB(0x00000001),
		TripleDES_CBC(0x00006603),
		SM1ECB(0x00006614),
		SM1CBC(0x00000102),
	    SSF33_ECB(0x00000201),
	    SSF33_CBC(0x00000202),
	    SM4_ECB(0x00000401);

		private final int value;

		public int getValue() {
			return value;
		}

		private symmAlgo(int value){
			this.value = value;
		}
	}

	/**
	 * Each enum is its own code space: sm3's 1 equals TripleDES_ECB's 1, so a bare int means
	 * something only together with its enum. md5 is not registered in hashAlog.
	 */
	public enum hashAlgo {
		md5(0x00008003),
		sha1(0x00008004),
		sha256(0x0000800C),
		sm3(0x00000001);
		private final int value;

		public int getValue() {
			return value;
		}

		private hashAlgo(int value){
			this.value = value;
		}
	}
	
	/**
	 * Each code is a distinct single bit, so several flags can be OR-ed into one int without
	 * clashing. For example, keyCompromise | cACompromise = 0x40 | 0x20 = 0x60. aACompromise sits
	 * in the second byte at 0x8000.
	 */
	public enum revokeFlag {
		unused(0x00000080),
		keyCompromise(0x00000040),
		cACompromise(0x00000020),
		affiliationChanged(0x00000010),
		superseded(0x00000008),
		cessationOfOperation(0x00000004),
		certificateHold(0x00000002),
		privilegeWithdrawn(0x00000001),
		aACompromise(0x00008000);
		private final int value;

		public int getValue() {
			return value;
		}

		private revokeFlag(int value){
			this.value = value;
		}
	}

	/**
	 * Only these two are registered in algoType. A lookup with ECC_CODE therefore returns null.
	 */
	public enum asymmAlgo {
		RSA(0x00010000),
		SM2(0x00020100);

		private final int value;

		public int getValue() {
			return value;
		}

		private asymmAlgo(int value){
			this.value = value;
		}
	}

	/**
	 * The codes follow the CRL reason-code numbering, in which 7 has no name, so no constant uses
	 * 7.
	 */
	public enum revokeCause {
		unspecified(0),
		keyCompromise(1), 
		cACompromise(2), 
		affiliationChanged(3), 
		superseded(4), 
		cessationOfOperation(5), 
		certificateHold(6), 
		removeFromCRL(8), 
		privilegeWithdrawn(9), 
		aACompromise(10);
		
		private final int value;

		public int getValue() {
			return value;
		}

		private revokeCause(int value){
			this.value = value;
		}
	}
	
	/**
	 * Each code is a distinct single bit, so usages can be combined. For example, digitalSignature
	 * | keyEncipherment = 0x0080 | 0x0020 = 0x00A0. decipherOnly is the one bit in the second byte
	 * (0x8000).
	 */
	public enum keyUsage {
		digitalSignature(0x0080),
		nonRepudiation(0x0040),
		keyEncipherment(0x0020),
		dataEncipherment(0x0010),
		keyAgreement(0x0008),
		keyCertSign(0x0004),
		cRLSign(0x0002),
		encipherOnly(0x0001),
		decipherOnly(0x8000);
		
		private final int value;

		public int getValue() {
			return value;
		}

		private keyUsage(int value){
			this.value = value;
		}
	}
	
	/**
	 * These registries are package-visible and mutable. Anything that changes one, directly or
	 * through a getter, changes it for every later caller.
	 */
	static Map<String, asymmAlgo> algoType = new HashMap<String, asymmAlgo>();
	static Map<String, keyUsage> keyUsageMap = new HashMap<String, keyUsage>();
	static Map<String, String> extKeyUsageMap = new HashMap<String, String>();
	/**
	 * Holds one NormalExt descriptor, which is built in the static initializer.
	 */
	static List<NormalExt> subjectAlternativeName = new ArrayList<NormalExt>();
	static List<NormalExt> normalExts = new ArrayList<NormalExt>();

	static Map<String, stringcode> stringCode = new HashMap<String, stringcode>();
	/**
	 * Keys are upper-case and exact, so "sha256" misses and get returns null.
	 */
	static Map<String, hashAlgo> hashAlog = new HashMap<String, hashAlgo>();
	static Map<String, symmAlgo> symmAlgoMap = new HashMap<String, symmAlgo>();
	static Map<String, revokeCause> revokecauseMap = new HashMap<String, revokeCause>();
	static Map<String, revokeFlag> revokeFlagMap = new HashMap<String, revokeFlag>();
	static Map<String, distributionPointNameType> crlPointNameType = new HashMap<String, distributionPointNameType>();
	static Map<String, generalNameType>  generalNameTypeMap= new HashMap<String, generalNameType>();

	/**
	 * Maps display keys to extension OID strings taken from Extension constants.
	 */
	static Map<String, String> crloidMap =new HashMap<String, String>();

	/**
	 * Public and not final, but algoType copies these values as keys during class initialization.
	 * Reassigning a constant later leaves the existing map keys unchanged.
	 */
	public static String RSA_CODE = "RSA";
	public static String SM2_CODE = "SM2";
	public static String ECC_CODE = "ECC";
	
	/**
	 * Returns the live map that the static initializer filled.
	 */
	public static Map<String, revokeFlag> getRevokeFlagMap() {
		return revokeFlagMap;
	}
	
	public static Map<String, generalNameType> getGeneralNameTypeMap() {
		return generalNameTypeMap;
	}
	static{
		generalNameTypeMap.put("目录名称地址", generalNameType.directoryName);
		generalNameTypeMap.put("IP地址", generalNameType.iPAddress);
		generalNameTypeMap.put("服务URL地址", generalNameType.uniformResourceIdentifier);
		revokeFlagMap.put("aACompromise", revokeFlag.aACompromise);
		revokeFlagMap.put("affiliationChanged", revokeFlag.affiliationChanged);
		revokeFlagMap.put("cACompromise", revokeFlag.cACompromise);
		revokeFlagMap.put("certificateHold", revokeFlag.certificateHold);
		revokeFlagMap.put("cessationOfOperation", revokeFlag.cessationOfOperation);
		revokeFlagMap.put("keyCompromise", revokeFlag.keyCompromise);
		revokeFlagMap.put("privilegeWithdrawn", revokeFlag.privilegeWithdrawn);
		revokeFlagMap.put("superseded", revokeFlag.superseded);
		revokeFlagMap.put("unused", revokeFlag.unused);
		crloidMap.put("CRL发布点", Extension.CRLDistributionPoints);
		crloidMap.put("CRL_number", Extension.CRLNumber);
		// The keys equal the enum constant names. A bad key gives null from the map, where
		// distributionPointNameType.valueOf would throw.
		crlPointNameType.put("fullName",KPIUtil.distributionPointNameType.fullName);
		crlPointNameType.put("relToCrlIss",KPIUtil.distributionPointNameType.relToCrlIss);
		//对称算法 
		symmAlgoMap.put("SM1", KPIUtil.symmAlgo.SM1ECB);
		symmAlgoMap.put("SM4", KPIUtil.symmAlgo.SM4_ECB);
		symmAlgoMap.put("SSF33",KPIUtil.symmAlgo.SSF33_ECB);
		symmAlgoMap.put("TripleDES",KPIUtil.symmAlgo.TripleDES_ECB);
		//hashAlgo
		hashAlog.put("SHA1",KPIUtil.hashAlgo.sha1);
		hashAlog.put("SHA256",KPIUtil.hashAlgo.sha256);
		hashAlog.put("SM3", KPIUtil.hashAlgo.sm3);

		//stringcode
		stringCode.put("UTF",KPIUtil.stringcode.utf_code);
		stringCode.put("BMP",KPIUtil.stringcode.bmp_code);
		stringCode.put("PRI",KPIUtil.stringcode.pri_code);
		stringCode.put("IA5",KPIUtil.stringcode.ia5_code);
		
		 //subjectAlternativeName 
		 NormalExt subaltname =new NormalExt();
		 subaltname.setOid("1.3.6.1.4.1.311.25.1");
		 subaltname.setName("NTDSReplication");
		 subaltname.setShowName("NTDSReplication");
		 subjectAlternativeName.add(subaltname);

		//扩展项名称设置
		 NormalExt crl= new NormalExt();
		 crl.setShowName("CRL发布点");
		 crl.setOid("2.5.29.31");
		 normalExts.add(crl);
		 
		 NormalExt enc= new NormalExt();
		 enc.setShowName("加密密钥用法");
		 enc.setOid("2.5.29.15");
		 enc.setExtType(1);
		 normalExts.add(enc);
		 
		 NormalExt sign= new NormalExt();
		 sign.setShowName("签名密钥用法");
		 sign.setOid("2.5.29.15");
		 sign.setExtType(0);
		 normalExts.add(sign);
		 
		 NormalExt extKeyUsage= new NormalExt();
		 extKeyUsage.setShowName("扩展密钥用法");
		 extKeyUsage.setOid("2.5.29.37");
		 normalExts.add(extKeyUsage);
		 
		 NormalExt subaltNameInCert= new NormalExt();
		 subaltNameInCert.setOid("2.5.29.17");
		 subaltNameInCert.setShowName("主题备用名称");
		 normalExts.add(subaltNameInCert);
		 
		 // This entry and the next share the BasicConstraints OID and are told apart only by
		 // extType: 1 here, 0 for the next.
		 NormalExt caElement= new NormalExt();
		 caElement.setOid(Extension.BasicConstraints);
		 caElement.setShowName("CA证书基本限制");
		 caElement.setExtType(1);
		 normalExts.add(caElement);
		 
		 NormalExt etElement= new NormalExt();
		 etElement.setOid(Extension.BasicConstraints);
		 etElement.setShowName("用户证书基本限制");
		 etElement.setExtType(0);
		 normalExts.add(etElement);
		 
		 // No setExtType call, so this entry keeps whatever default NormalExt gives it. The same
		 // holds for the entries after it.
		 NormalExt suject_key = new NormalExt();
		 suject_key.setOid(Extension.SubjectKeyIdentifier);
		 suject_key.setShowName("主题密钥标识符");
		 normalExts.add(suject_key);
		 
		 NormalExt issuer_key = new NormalExt();
		 issuer_key.setOid(Extension.AuthorityKeyIdentifier);
		 issuer_key.setShowName("颁发者密钥标识符");
		 normalExts.add(issuer_key);

		NormalExt ic = new NormalExt();
		ic.setOid(Extension.IdentifyCode);
		ic.setShowName("个人的身份证号");
		normalExts.add(ic);

		NormalExt insurance = new NormalExt();
		insurance.setOid(Extension.InsuranceNumber);
		insurance.setShowName("个人社会保险号");
		normalExts.add(insurance);

		NormalExt ICRegistrationNumber = new NormalExt();
		ICRegistrationNumber.setOid(Extension.ICRegistrationNumber);
		ICRegistrationNumber.setShowName("企业工商注册号");
		normalExts.add(ICRegistrationNumber);

		NormalExt org = new NormalExt();
		org.setOid(Extension.OrganizationCode);
		org.setShowName("企业组织机构代码");
		normalExts.add(org);

		NormalExt taxation = new NormalExt();
		taxation.setOid(Extension.TaxationNumber);
		taxation.setShowName("企业税号");
		normalExts.add(taxation);


		algoType.put(RSA_CODE, asymmAlgo.RSA);
		algoType.put(SM2_CODE, asymmAlgo.SM2);
		
		// All ten revokeCause constants are registered, each under its own constant name.
		revokecauseMap.put("aACompromise", revokeCause.aACompromise);
		revokecauseMap.put("affiliationChanged",revokeCause.affiliationChanged);
		revokecauseMap.put("cACompromise",revokeCause.cACompromise);
		revokecauseMap.put("certificateHold",revokeCause.certificateHold);
		revokecauseMap.put("cessationOfOperation",revokeCause.cessationOfOperation);
		revokecauseMap.put("keyCompromise",revokeCause.keyCompromise);
		revokecauseMap.put("privilegeWithdrawn",revokeCause.privilegeWithdrawn);
		revokecauseMap.put("removeFromCRL",revokeCause.removeFromCRL);
		revokecauseMap.put("superseded",revokeCause.superseded);
		revokecauseMap.put("unspecified",revokeCause.unspecified);
		
		// All nine keyUsage bits are registered under their constant names.
		keyUsageMap.put("digitalSignature",keyUsage.digitalSignature);
		keyUsageMap.put("nonRepudiation",keyUsage.nonRepudiation);
		keyUsageMap.put("keyEncipherment",keyUsage.keyEncipherment);
		keyUsageMap.put("dataEncipherment",keyUsage.dataEncipherment);
		keyUsageMap.put("keyAgreement",keyUsage.keyAgreement);
		keyUsageMap.put("keyCertSign",keyUsage.keyCertSign);
		keyUsageMap.put("cRLSign",keyUsage.cRLSign);
		keyUsageMap.put("encipherOnly",keyUsage.encipherOnly);
		keyUsageMap.put("decipherOnly",keyUsage.decipherOnly);

		// Values are Strings taken from ExtendedKeyUsage constants, not enums, so callers receive
		// the string stored in each constant.
		extKeyUsageMap.put("anyExtendedKeyUsage", ExtendedKeyUsage.anyExtendedKeyUsage);
		extKeyUsageMap.put("id_kp_capwapAC", ExtendedKeyUsage.id_kp_capwapAC);
		extKeyUsageMap.put("id_kp_capwapWTP", ExtendedKeyUsage.id_kp_capwapWTP);
		extKeyUsageMap.put("id_kp_clientAuth", ExtendedKeyUsage.id_kp_clientAuth);
		extKeyUsageMap.put("id_kp_codeSigning", ExtendedKeyUsage.id_kp_codeSigning);
		extKeyUsageMap.put("id_kp_dvcs", ExtendedKeyUsage.id_kp_dvcs);
		extKeyUsageMap.put("id_kp_eapOverLAN", ExtendedKeyUsage.id_kp_eapOverLAN);
		extKeyUsageMap.put("id_kp_eapOverPPP", ExtendedKeyUsage.id_kp_eapOverPPP);
		extKeyUsageMap.put("id_kp_emailProtection", ExtendedKeyUsage.id_kp_emailProtection);
		extKeyUsageMap.put("id_kp_ipsecEndSystem", ExtendedKeyUsage.id_kp_ipsecEndSystem);
		extKeyUsageMap.put("id_kp_ipsecIKE", ExtendedKeyUsage.id_kp_ipsecIKE);
		extKeyUsageMap.put("id_kp_ipsecTunnel", ExtendedKeyUsage.id_kp_ipsecTunnel);
		extKeyUsageMap.put("id_kp_ipsecUser", ExtendedKeyUsage.id_kp_ipsecUser);
		extKeyUsageMap.put("id_kp_OCSPSigning", ExtendedKeyUsage.id_kp_OCSPSigning);
		extKeyUsageMap.put("id_kp_sbgpCertAAServerAuth", ExtendedKeyUsage.id_kp_sbgpCertAAServerAuth);

		extKeyUsageMap.put("id_kp_scvp_responder", ExtendedKeyUsage.id_kp_scvp_responder);
		extKeyUsageMap.put("id_kp_scvpClient", ExtendedKeyUsage.id_kp_scvpClient);
		extKeyUsageMap.put("id_kp_scvpServer", ExtendedKeyUsage.id_kp_scvpServer);
		extKeyUsageMap.put("id_kp_serverAuth", ExtendedKeyUsage.id_kp_serverAuth);
		extKeyUsageMap.put("id_kp_smartcardlogon", ExtendedKeyUsage.id_kp_smartcardlogon);
		extKeyUsageMap.put("id_kp_timeStamping", ExtendedKeyUsage.id_kp_timeStamping);
	}
	
	public static Map<String, distributionPointNameType> getCrlPointNameType() {
		return crlPointNameType;
	}

	public static Map<String, String> getCrloidMap(){
		return crloidMap;
	} 
	public static Map<String, symmAlgo> getSymmAlgoMap() {
		return symmAlgoMap;
	}

	/**
	 * Returns the map held in the hashAlog field.
	 */
	public static Map<String, hashAlgo> getHashAlgo() {
		return hashAlog;
	}
	
	public static Map<String, stringcode> getStringCode() {
		return stringCode;
	}
	
	/**
	 * Returns the live ArrayList, so adding to it alters what every later caller sees.
	 */
	public static List<NormalExt> getSubjectAlternativeName() {
		return subjectAlternativeName;
	} 
	public static Map<String, asymmAlgo> getAsymmAlgos() {
		return algoType;
	}
	public static Map<String, revokeCause> getRevokeCause() {
		return revokecauseMap;
	}
	public static Map<String, String> getExtKeyUsageMap() {
		return extKeyUsageMap;
	}
	public static Map<String, keyUsage> getKeyUsage() {
		return keyUsageMap;
	}

	/**
	 * Returns the live, insertion-ordered list, including both pairs of entries that share an OID.
	 */
	public static List<NormalExt> getNormalExts() {
		return normalExts;
	}
}
