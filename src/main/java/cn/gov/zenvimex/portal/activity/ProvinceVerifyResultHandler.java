/*
 * Callback type that receives one boolean result from a verification step.
 */
package cn.gov.zenvimex.portal.activity;

public interface ProvinceVerifyResultHandler {
    public void handleResult(boolean result);
}
