/*
 * Integer code enumerations for certificate kinds, operation modes, encodings, info sources and
 * several status flows, plus a static map from label strings to certType. Each enum stores one int
 * fixed at construction and exposes it by a getter: getValue, or getCertType for certType. Status
 * codes overlap within and across the flow enums, so a stored number identifies a state only once
 * its enum is known.
 */
package com.framework.core.remot.mode;

import java.util.HashMap;
import java.util.Map;

public class OperFlag {

    /**
     * Returns the shared static map itself, not a copy, so a put or remove by any caller changes
     * the lookup for every other caller.
     */
    public static Map<String, certType> getCertTypeMap() {
        return certTypeMap;

    }


    /**
     * Raw HashMap filled once by the static block with three label keys; get with any other
     * string, including a differently spelled label, returns null.
     */
    static Map<String, certType> certTypeMap = new HashMap();
    static {
        //初始化静态变量
        certTypeMap.put("工作人员证书", certType.user_cert);
        certTypeMap.put("设备证书", certType.equip_cert);
        certTypeMap.put("机构证书", certType.org_cert);
    }

    public enum cert {
                is_sign(1), is_enc(2), sign_enc(3),org_ra_cert(4),org_ca_cert(5),admin_cert(6),cmm_cert(7),root_ca_cert(8);

                // 成员变量
                private final int value;

                // 成员方法
                public int getValue() {
                       return value;
                }

                // 构造方法
                 cert (int value) {
                    this.value = value;
               }

    }



    /**
     * This has the same constant names and values as signOper, but the two are distinct types and
     * cannot be passed for each other; values jump from 6 to 10 and then to two hex-written codes.
     */
    public enum flag{
        synchronization(1),asynchronous(2),synchronization_update(3),asynchronous_update(4),synchronization_keyRepeat(5),asynchronous_keyRepeat(6)
        ,update_new(10),update_continue_sign_continue_enc(11),update_continue_sign_new_enc(12),update_new_sign_continue_enc(13),
        out(0xD4),log(0x1C3);



    // 成员变量
    private final int value;

    // 成员方法
    public int getValue() {
        return value;
    }

    // 构造方法
     flag (int value) {
        this.value = value;
     }
    }
    public enum signOper{
        synchronization(1),asynchronous(2),synchronization_update(3),asynchronous_update(4),synchronization_keyRepeat(5),asynchronous_keyRepeat(6)
        ,update_new(10),update_continue_sign_continue_enc(11),update_continue_sign_new_enc(12),update_new_sign_continue_enc(13),
        out(0xD4),log(0x1C3);


        // 成员变量
        private final int value;

        // 成员方法
        public int getValue() {
            return value;
        }

        // 构造方法
        private signOper(int value) {
            this.value = value;
        }
    }

    public enum extcode{
        utf_code(0),dmp_code(1);



        // 成员变量
        private final int value;

        // 成员方法
        public int getValue() {
            return value;
        }

        // 构造方法
        extcode(int value) {
            this.value = value;
        }
    }


    public enum mainInfo_source{
        info_local(1),
        info_p10(2)
        ;



        // 成员变量
        private final int value;

        // 成员方法
        public int getValue() {
            return value;
        }

        // 构造方法
        mainInfo_source(int value) {
            this.value = value;
        }
    }

    /**
     * Two value series share this enum: info_register and cert_apply are both 1, so the int alone
     * cannot tell an information step from a certificate step.
     */
    public enum register_flow{
        info_register(1),
        info_audit(5),
        info_audit_not(2),
        info_audit_end(8),
        info_down_cert(10),

        cert_apply(1),
        cert_wait(2),
        cert_download(3),
        cert_active(4)


                ;



        // 成员变量
        private final int value;

        // 成员方法
        public int getValue() {
            return value;
        }

        // 构造方法
        register_flow(int value) {
            this.value = value;
        }
    }



    /**
     * info_update_query and info_update_audit_end are both 10, and info_update_audit_not and
     * cert_update_wait are both 12; cert_active keeps 4, as in register_flow.
     */
    public enum update_flow{
        info_update_query(10),
        info_update_audit(15),
        info_update_audit_not(12),
        info_update_audit_end(10),

                cert_update_apply(11),
        cert_update_wait(12),
        cert_update_download(13),
        cert_active(4)


                ;



        // 成员变量
        private final int value;

        // 成员方法
        public int getValue() {
            return value;
        }

        // 构造方法
        update_flow(int value) {
            this.value = value;
        }
    }


    /**
     * The numbers are personnel 1, equip 2 and org 3, matching user_cert, equip_cert and org_cert
     * in certType.
     */
    public enum mainInfo_flow{
        info_personnel(1),
        info_org(3),
        info_equip(2)
       ;



        // 成员变量
        private final int value;

        // 成员方法
        public int getValue() {
            return value;
        }

        // 构造方法
        mainInfo_flow(int value) {
            this.value = value;
        }
    }



    /**
     * Starts at 4, the cert_active value of the registration and update flows, and cert_audit_end
     * and cert_invalid both end at 35.
     */
    public enum cert_lockup_flow{
        cert_active(4),
        cert_audit_not(30),
        cert_audit(31),
        cert_audit_end(35),

        cert_invalid(35)


                ;



        // 成员变量
        private final int value;

        // 成员方法
        public int getValue() {
            return value;
        }

        // 构造方法
        cert_lockup_flow(int value) {
            this.value = value;
        }
    }
    /**
     * Mirrors cert_lockup_flow: it begins at 35, where a lockup ends, and cert_audit_end and
     * cert_invalid both return to 4.
     */
    public enum cert_unlock_flow{
        cert_active(35),
        cert_audit_not(40),
        cert_audit(41),
        cert_audit_end(4),

        cert_invalid(4)


                ;



        // 成员变量
        private final int value;

        // 成员方法
        public int getValue() {
            return value;
        }

        // 构造方法
        cert_unlock_flow(int value) {
            this.value = value;
        }
    }




    public enum certType{
        user_cert(1),equip_cert(2),org_cert(3)
        ;



        // 成员变量
        private final int value;

        // 成员方法
        public int getCertType() {
            return value;
        }

        // 构造方法
        certType(int value) {
            this.value = value;
        }
    }



    /**
     * The starting codes 3, 13 and 4 equal register_flow.cert_download,
     * update_flow.cert_update_download and cert_active; cert_audit_end and cert_invalid share 25.
     */
    public enum cert_invalid_flow{
        cert_active_1(3),
        cert_active_2(13),
        cert_active_3(4),
        cert_audit_not(20),
        cert_audit(21),
        cert_audit_end(25),
        cert_unregistering(24),

        cert_invalid(25)


                ;



        // 成员变量
        private final int value;

        // 成员方法
        public int getValue() {
            return value;
        }

        // 构造方法
        cert_invalid_flow(int value) {
            this.value = value;
        }
    }



    /**
     * is_critical is 0 and not_critical is 1, so a zero value means critical.
     */
    public enum critical{
        is_critical(0),not_critical(1);

        // 成员变量
        private final int value;

        // 成员方法
        public int getValue() {
            return value;
        }

        // 构造方法
        critical(int value) {
            this.value = value;
        }
    }
}
