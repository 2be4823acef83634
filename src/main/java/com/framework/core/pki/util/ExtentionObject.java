/*
 * Lookup tables for configuring and showing certificate extensions, all filled once in the static
 * initializer. They map key-usage names to bit constants, extended-key-usage names to values held
 * in ExtendedKeyUsage, string-encoding names and numbers to encodings, and general-name labels to
 * types, and they list common extensions with OID and display name. Each getter returns the live
 * static collection rather than a copy, so a caller that modifies it changes what every later
 * caller sees. The nested enums carry the int codes for extraction categories, string encodings,
 * general-name types, value types, criticality and key-usage bits.
 */
package com.framework.core.pki.util;

import com.melvinix.phpkijni.Extension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 证书扩展类型，定义常用扩展 和 证书扩展配置项展示 工具类
 */
public abstract class ExtentionObject {

    /**
     * The maps are HashMaps, which give no iteration-order guarantee. Screens built from them may
     * list entries in any order, while normalExts, as a list, keeps insertion order.
     */
    static Map<String, keyUsage> keyUsageMap = new HashMap<>();
    static Map<String, String> extKeyUsageMap = new HashMap<>();
    static List<NormalExt> normalExts = new ArrayList<>();
    /**
     * valueCode is public and covers all nine encodings by number. stringCode maps only four
     * names, so vis, t61, num, gen and int can be looked up by number but not by name.
     */
    public static Map<Integer, stringcode> valueCode = new HashMap<>();
    static Map<String, stringcode> stringCode = new HashMap<>();
    static Map<String, generalNameType> generalNameTypeMap = new HashMap<>();

    static {
        //证书主题信息字符编码
        stringCode.put("UTF", stringcode.utf_code);
        stringCode.put("BMP", stringcode.bmp_code);
        stringCode.put("PRI", stringcode.pri_code);
        stringCode.put("IA5", stringcode.ia5_code);
        
        // Each key equals the constant's getValue; for example, valueCode.get(3) is ia5_code,
        // whose value is 3. This lets a stored int be turned back into the enum.
        valueCode.put(0, stringcode.utf_code);
        valueCode.put(1, stringcode.bmp_code);
        valueCode.put(2, stringcode.pri_code);
        valueCode.put(3, stringcode.ia5_code);
        valueCode.put(4, stringcode.vis_code);
        valueCode.put(5, stringcode.t61_code);
        valueCode.put(6, stringcode.num_code);
        valueCode.put(7, stringcode.gen_code);
        valueCode.put(8, stringcode.int_code);

        // The order of these additions is the order getNormalExts returns. Only the key-usage
        // entry (0) and the basic-constraints entry (1) set an extType; the others keep whatever
        // NormalExt starts with.
        NormalExt ext1 = new NormalExt();
        ext1.setShowName("CRL发布点");
        ext1.setOid("2.5.29.31");
        normalExts.add(ext1);

        NormalExt ext2 = new NormalExt();
        ext2.setShowName("密钥用法");
        ext2.setOid("2.5.29.15");
        ext2.setExtType(0);
        normalExts.add(ext2);

        NormalExt ext3 = new NormalExt();
        ext3.setShowName("扩展密钥用法");
        ext3.setOid("2.5.29.37");
        normalExts.add(ext3);

        NormalExt ext4 = new NormalExt();
        ext4.setOid("2.5.29.17");
        ext4.setShowName("主题备用名称");
        normalExts.add(ext4);

        NormalExt ext5 = new NormalExt();
        // From this entry onward the OIDs come from constants in the imported Extension class
        // instead of literal strings.
        ext5.setOid(Extension.BasicConstraints);
        ext5.setShowName("证书基本限制");
        ext5.setExtType(1);
        normalExts.add(ext5);

        NormalExt ext6 = new NormalExt();
        ext6.setOid(Extension.SubjectKeyIdentifier);
        ext6.setShowName("主体密钥标识符");
        normalExts.add(ext6);

        NormalExt ext7 = new NormalExt();
        ext7.setOid(Extension.AuthorityKeyIdentifier);
        ext7.setShowName("颁发者密钥标识符");
        normalExts.add(ext7);

        NormalExt ext8 = new NormalExt();
        ext8.setOid(Extension.CertificatePolicies);
        ext8.setShowName("证书策略");
        normalExts.add(ext8);

        NormalExt ext9 = new NormalExt();
        ext9.setOid(Extension.AuthorityInfoAccess);
        ext9.setShowName("颁发机构访问");
        normalExts.add(ext9);

        NormalExt ext10 = new NormalExt();
        ext10.setOid(Extension.IdentifyCode);
        ext10.setShowName("个人的身份证号标识");
        normalExts.add(ext10);

        NormalExt ext11 = new NormalExt();
        ext11.setOid(Extension.InsuranceNumber);
        ext11.setShowName("个人社会保险号");
        normalExts.add(ext11);

        NormalExt ext12 = new NormalExt();
        ext12.setOid(Extension.ICRegistrationNumber);
        ext12.setShowName("企业工商注册号");
        normalExts.add(ext12);

        NormalExt ext13 = new NormalExt();
        ext13.setOid(Extension.OrganizationCode);
        ext13.setShowName("企业组织机构代码");
        normalExts.add(ext13);

        NormalExt ext14 = new NormalExt();
        ext14.setOid(Extension.TaxationNumber);
        ext14.setShowName("企业税号");
        normalExts.add(ext14);

        // Each key is spelled exactly like its constant, so for these nine names
        // keyUsageMap.get(name) gives the same result as keyUsage.valueOf(name).
        keyUsageMap.put("digitalSignature", keyUsage.digitalSignature);
        keyUsageMap.put("nonRepudiation", keyUsage.nonRepudiation);
        keyUsageMap.put("keyEncipherment", keyUsage.keyEncipherment);
        keyUsageMap.put("dataEncipherment", keyUsage.dataEncipherment);
        keyUsageMap.put("keyAgreement", keyUsage.keyAgreement);
        keyUsageMap.put("keyCertSign", keyUsage.keyCertSign);
        keyUsageMap.put("cRLSign", keyUsage.cRLSign);
        keyUsageMap.put("encipherOnly", keyUsage.encipherOnly);
        keyUsageMap.put("decipherOnly", keyUsage.decipherOnly);

        // Twenty-one names, each mapped to the value of the ExtendedKeyUsage member of the same
        // name, so a configured name can be turned into the stored value.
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

        // Three keys are Chinese display labels (directory name, IP address, service URL) and six
        // are the constant names. A lookup must use the exact label, and generalNameType.valueOf
        // will not accept the three Chinese labels.
        generalNameTypeMap.put("目录名称地址", generalNameType.directoryName);
        generalNameTypeMap.put("dNSName", generalNameType.dNSName);
        generalNameTypeMap.put("ediPartyName", generalNameType.ediPartyName);
        generalNameTypeMap.put("IP地址", generalNameType.iPAddress);
        generalNameTypeMap.put("otherName", generalNameType.otherName);
        generalNameTypeMap.put("registeredID", generalNameType.registeredID);
        generalNameTypeMap.put("rfc822Name", generalNameType.rfc822Name);
        generalNameTypeMap.put("服务URL地址", generalNameType.uniformResourceIdentifier);
        generalNameTypeMap.put("x400Address", generalNameType.x400Address);
    }

    /**
     * 证书主题信息中常用字符集编码方式
     * @return
     */
    public static Map<String, stringcode> getStringCode() {
        return stringCode;
    }

    /**
     * 证书扩展中用法列表,如：id_kp_OCSPSigning 有效的OCSP签名等
     * <p>
     * key：展示使用名称
     * value:对应用法的值
     *
     * @return
     */
    public static Map<String, String> getExtKeyUsageMap() {
        return extKeyUsageMap;
    }

    /**
     * 有效的密钥用法
     * <p>
     * key：展示使用名称
     * value:对应的密钥用法
     *
     * @return
     */
    public static Map<String, keyUsage> getKeyUsage() {
        return keyUsageMap;
    }

    /**
     * 常用证书扩展列表
     *
     * @return
     */
    public static List<NormalExt> getNormalExts() {
        return normalExts;
    }

    /**
     * 通用名称类型
     *
     * @return
     */
    public static Map<String, generalNameType> getGeneralNameTypeMap() {
        return generalNameTypeMap;
    }

    /**
     * @Description: PKI接口证书拓展提取对象分类
     */
    public enum extType {
        sign(0),
        enc(1),
        crl(3),
        other(4),;

        private final int value;

        public int getValue() {
            return value;
        }

        extType(int value) {
            this.value = value;
        }
    }

    /**
     * 0:utf 1:bmp 2:pri 3: ia5 4:vis 5:t61 6:num 7:gen 8:int
     */
    public enum stringcode {
        /**
         * Declared in code order 0 to 8, matching the numeric keys in valueCode.
         */
        utf_code(0), bmp_code(1), pri_code(2), ia5_code(3), vis_code(4), t61_code(5), num_code(6), gen_code(7), int_code(8);

        private final int value;

        public int getValue() {
            return value;
        }

        stringcode(int value) {
            this.value = value;
        }
    }

    public enum generalNameType {
        /**
         * The values 0 to 8 match the context tag numbers of the GeneralName choices in X.509 (RFC
         * 5280), from otherName [0] to registeredID [8].
         */
        otherName(0), rfc822Name(1), dNSName(2), x400Address(
                3), directoryName(4), ediPartyName(5), uniformResourceIdentifier(6), iPAddress(7), registeredID(8);

        private final int value;

        public int getValue() {
            return value;
        }

        generalNameType(int value) {
            this.value = value;
        }
    }
    /**
     * @Description: 值类型分类定义
     */
    public enum valueType {
        /**
         * Codes start at 1, so 0 corresponds to no value type.
         */
        finalvalue(1), sysvalue(2), rulevalue(3);

        private final int value;

        public int getValue() {
            return value;
        }

        valueType(int value) {
            this.value = value;
        }
    }

    /**
     * @Description: 是否Critical
     */
    public enum critical {
        /**
         * Integer form of the extension critical flag: 0 for not critical and 1 for critical.
         */
        not_critical(0), is_critical(1);

        private final int value;

        public int getValue() {
            return value;
        }

        critical(int value) {
            this.value = value;
        }
    }

    /**
     * @Description: 有效用法常量
     */
    public enum keyUsage {
        /**
         * Bit masks for the X.509 KeyUsage bit string: the first byte fills the low 8 bits from
         * its high end, so digitalSignature (bit 0) is 0x80 and encipherOnly (bit 7) is 0x01.
         * decipherOnly (bit 8) falls in the second byte, shifted up by 8 to 0x8000. Combine usages
         * with bitwise OR; for example, digitalSignature | keyEncipherment is 0xA0.
         */
        digitalSignature(0x80),
        nonRepudiation(0x40),
        keyEncipherment(0x20),
        dataEncipherment(0x10),
        keyAgreement(0x08),
        keyCertSign(0x04),
        cRLSign(0x02),
        encipherOnly(0x01),
        decipherOnly(0x8000);

        private final int value;

        public int getValue() {
            return value;
        }

        keyUsage(int value) {
            this.value = value;
        }
    }


}
