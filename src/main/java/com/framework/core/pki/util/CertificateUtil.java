/*
 * Static helpers and int-coded enums for certificate issuance. The enums tag an error-code family,
 * the state of a certificate application and the state of public-key storage. The two selpDC
 * overloads split a dotted domain name into labels for subject names, using the same scan that
 * drops empty labels. The boolean overload can reverse the order and turns a null name into an
 * empty array, while the OID overload splits only for the domain-component attribute.
 */
package com.framework.core.pki.util;

import java.util.ArrayList;
import java.util.List;

/**基本工具类
 */
public abstract class CertificateUtil {

    /**
     * Each constant keeps a fixed int code returned by getValue, independent of ordinal(), so
     * reordering the constants does not change the codes they report.
     */
    public enum certificateException {
        start(20210),
        certrequestObject(20211),
        certsignpolicyconfig(20212),
        pkipolicyconfig(20213),
        templatecondig(202140),
        extComp(20215),
        certSnAdaptor(20216),
        keyResult(20217),
        certificate(20218),
        savecert(20219),
        deleteAsynCert(20220),
        certPubSave(20221);

        private final int value;

        public int getValue() {
            return value;
        }

        certificateException(int value) {
            this.value = value;
        }
    }

    /**
     * 申请证书操作状态
     */
    public enum certificatetype {
        nomal(0),
        exception(1),
        done(2);

        private final int value;

        public int getValue() {
            return value;
        }

        certificatetype(int value) {
            this.value = value;
        }
    }

    /**
     *公钥存储状态
     */
    public enum pubcertificate {
        pub(0),
        exception(1),
        done(2);

        private final int value;

        public int getValue() {
            return value;
        }

        pubcertificate(int value) {
            this.value = value;
        }
    }

    /**
     *解析域信息为数组，用于申请证书的主题信息 的 域名解析
     * @param pdn 域名，域名间以"."分隔
     * @param ifReverse true:顺序分割，false：逆序分隔
     * @return
     */
    public static String[] selpDC(String pdn, boolean ifReverse) {
        String[] dn;
        if (pdn != null) {
            List<String> pdns = new ArrayList();
            StringBuffer sb = new StringBuffer();
            // Single pass over the text: a dot closes the current label and only non-empty labels
            // are kept, so leading, trailing or repeated dots add nothing; "a..b." gives [a, b].
            for (int i = 0; i < pdn.length(); i++) {
                char oneChar = pdn.charAt(i);
                if ('.' == oneChar) {
                    if (sb.length() > 0) {
                        pdns.add(sb.toString());
                    }
                    sb = new StringBuffer();
                } else {
                    sb.append(oneChar);
                }
            }
            // The loop only stores a label when it meets a dot, so the text after the last dot
            // must be flushed here.
            if (sb.length() > 0) {
                pdns.add(sb.toString());
            }
            dn = new String[pdns.size()];
            // true keeps the written order; false fills dn from the end, so "a.b.c" gives [c, b,
            // a] as lc counts 2, 1, 0.
            if (ifReverse) {
                for (int i = 0; i < pdns.size(); i++) {
                    dn[i] = pdns.get(i);
                }
            } else {
                int lc = pdns.size() - 1;
                for (int i = 0; i < pdns.size(); i++) {
                    dn[i] = pdns.get(lc--);
                }
            }
        } else {
            dn = null;
        }

        // dn is null only when pdn was null, so callers get an empty array rather than null and
        // can loop over the result without checking it.
        return dn == null ? new String[0] : dn;
    }

    /**
     * With the domain-component OID, returns pdn split on '.' in written order, empty segments
     * dropped, so "a.b.c" gives [a, b, c]; a null pdn then throws NullPointerException. With any
     * other oid, returns a one-element array holding pdn as given, null included.
     */
    public static String[] selpDC(String oid, String pdn) {
        if("0.9.2342.19200300.100.1.25".equalsIgnoreCase(oid)){
            List<String> pdns = new ArrayList();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pdn.length(); i++) {
                char oneChar = pdn.charAt(i);
                if ('.' == oneChar) {
                    if (sb.length() > 0) {
                        pdns.add(sb.toString());
                    }
                    sb = new StringBuffer();
                } else {
                    sb.append(oneChar);
                }
            }
            if (sb.length() > 0) {
                pdns.add(sb.toString());
            }
            String[] dn = new String[pdns.size()];
            for (int i = 0; i < pdns.size(); i++) {
                dn[i] = pdns.get(i);
            }
            return dn;
        }
        String[] dn = {pdn};
        return dn;
    }
}
