package com.quavovia.businessmodule.interfaceImp;

/**
 * Each method returns the raw response body, or an empty string if the request fails.
 */
public interface IInterface {

    /**
     * The caller passes the full URL.
     */
    String queryDownCert(String path, String phoneCode);

    /**
     * @param path
     * @param jsonStr
     * @describe： 功能描述 多接口调证书，验证查询下载
     */
    String moreVerifyDown(String path, String jsonStr);



    /**
     * @param type, idCard
     * @describe： 功能描述 获取印章
     */
    String obtainOfficialSeal(String type, String idCard);

    /**
     * @param orgCode, companyName
     * @describe： 营业执照pdf
     */
    String checkLicense(String orgCode, String companyName);
}
