/*
 * Callback contract that reports whether a certificate check succeeded.
 */
package cn.gov.zenvimex.portal.base;

public interface CertificateCheckResultHandler {
    public void handleResult(boolean isCertificateVerifySuccess);
}
