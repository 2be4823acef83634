/*
 * Holds the string constants the app uses to build and read its service messages and to label
 * certificate and card kinds. The keys buss_id, message_header and message_content form the JSON
 * envelope that IInterfaceImpl sends: the header carries a numeric business code, and the content
 * carries the fields for that call. Each Chinese display label pairs with a "_TYPE" constant, and
 * those type codes cover 1 to 9 once each. Values are not unique: "51" is shared by four
 * constants, "212" by two and "status_code" by two. So a value cannot be traced back to one
 * meaning, and such pairs cannot be case labels in the same switch. All members are compile-time
 * constants, so code that reads them holds a copy of the value and must be recompiled when a value
 * here changes.
 */
package com.quavovia.businessmodule.contants;

/**
 * APP相关参数
 */
public class Constant {
    //app手机端服务接口返回参数

    /**
     * buss_id
     */
    public static final String APP_BUSS_ID = "buss_id";
    /**
     * message_header
     */
    public static final String MSG_HEADER = "message_header";
    /**
     * message_content
     */
    public static final String MSG_CONTENT = "message_content";
    /**
     * 授权码
     */
    public static final String APP_ZZ_RES_LOGIN = "01";
    /**
     * 查询已下载证书
     */
    public static final String APP_QUERY_DOWN = "206";
    /**
     * 查询证书
     */
    public static final String APP_SELECT_DATA = "108";
    /**
     * 查询营业执照PDF
     */
    public static final String APP_SELECT_PDF = "109";
    /**
     * 生成签名数据
     */
    public static final String APP_SIGN_HAND = "107";
    /**
     * 提交签名
     */
    public static final String APP_SIGN_PDF = "110";
    /**
     * 生成公私钥对申请证书
     */
    public static final String APP_APPLY_CERT = "203";
    /**
     * 删除证书
     */
    public static final String APP_TOKEN_DELETE = "208";
    /**
     * 词典下载
     */
    public static final String APP_CERTDOWN_CODE = "205";
    /**
     * 获取UDID
     */
    public static final String APP_TOKEN_INFO = "204";
    /**
     * 获取IP和PORT
     */
    public static final String APP_GETIP_PORT = "212";
    /**
     * 检查是否安装营业执照软件
     */
    public static final String APP_CHECK_LICENSE = "210";
    /**
     * 获取PDF执照展示图片
     */
    public static final String APP_LOCAL_LICENCE = "313";
    /**
     * 获取Bearer
     */
    public static final String APP_MESSAGE_Bearer = "310";
    /**
     * 获取电子执照信息
     */
    public static final String APP_VERIFY_Bearer = "311";
    /**
     * Business code for the buss_id header, in the same 2xx group as the certificate operations
     * 203 to 212. Its value 209 is used by no other constant in this class.
     */
    public static final String APP_CANCEL_LICENSE = "209";
    /**
     * 验证电子证书
     */
    public static final String APP_MESSAGE_VERIFY = "211";
    /**
     * P10证书请求
     */
    public static final String APP_P10_CONTENT = "certP10";
    /**
     * P10 名称
     */
    public static final String APP_P10_STRCN = "name";
    /**
     * P10 部门
     */
    public static final String APP_P10_STROU = "certSN";
    /**
     * app 用户请求参数
     */
    public static final String APP_STASUS_CODE = "status_code";
    /**
     * app 服务响应码
     */
    public static final String APP_Status = "status_code";
    /**
     * 二维码登录app
     */
    public static final String PC_scanner_login = "51";
    /**
     * 二维码输入内容
     */
    public static final String PC_scanner_rq_content = "rq_content";
    /**
     * 委托人查询
     */
    public static final String APP_ENTRUSTOR_QUERY = "51";
    /**
     * 委托人列表
     */
    public static final String APP_ENTRUSTOR_LIST = "51";
    /**
     * 委托人登录
     */
    public static final String APP_ENTRUSTOR_LOGIN = "51";
    /**
     * 人脸识别上传P10
     */
    public static final String APP_FACEVERIFY_CERT = "212";
    /**
     * Five-digit value with the same shape as APP_CERT_REQUEST ("30000") below, which is
     * documented as a response code. It differs from the two- and three-digit codes placed in the
     * buss_id header.
     */
    public static final String APP_SIM_TOSERVICE = "20000";
    /**
     * 证书请求响应码
     */
    public static final String APP_CERT_REQUEST = "30000";
    /**
     * 下载证书
     */
    public static final String ZZ_DOWNLOAD_BUSS = "101";
    /**
     * 下载电子印章
     */
    public static final String ZZ_CACHET_IMG = "112";
    /**
     * 轻应用下载证书
     */
    public static final String DIRECTDOWNLOAD = "directDownload";
    /**
     * 安全模块
     */
    public static final String DOWNLOAD_SAFE = "安全模块";
    /**
     * sim卡
     */
    public static final String DOWNLOAD_SIM = "sim卡";
    /**
     * 标准卡
     */
    public static final String QY_IC_ZZ = "标准卡";
    /**
     * 标准卡类型
     */
    public static final String QY_IC_ZZ_TYPE = "1";
    /**
     * 联名卡eID
     */
    public static final String QY_LMK_EID = "联名卡eID";
    /**
     * 联名卡
     */
    public static final String QY_LMK_ZZ = "联名卡";
    /**
     * 联名卡类型
     */
    public static final String QY_LMK_ZZ_TYPE = "3";

    /**
     * 手机，
     */
    public static final String QY_SAFE_ZZ = "手机";
    /**
     * 手机类型
     */
    public static final String QY_SAFE_ZZ_TYPE = "2";

    /**
     * sim卡证书，
     */
    public static final String QY_SIM_ZZ = "sim卡";
    /**
     * sim卡证书类型
     */
    public static final String QY_SIM_ZZ_TYPE = "4";

    /**
     * 本地证书，
     */
    public static final String QY_LOCAL_CERT = "证书";
    /**
     * 本地证书类型
     */
    public static final String QY_LOCAL_CERT_TYPE = "5";

    /**
     * GR,eID，
     */
    public static final String GR_IC_EID = "eID";
    /**
     * GR,eID类型
     */
    public static final String GR_IC_EID_TYPE = "6";

    /**
     * GR,文件证书
     */
    public static final String GR_FILE_CERT = "文件证书";
    /**
     * 本地证书类型
     */
    public static final String GR_LOCAL_CERT_TYPE = "9";
    /**
     * 移动证书类型
     */
    public static final String GR_SAFE_ZZ_TYPE = "7";
    /**
     * 移动证书
     */
    public static final String GR_SAFE_CERT = "移动证书";

    /**
     * 电信sim卡证书类型
     */
    public static final String GR_SIM_CERT_TYPE = "8";
    /**
     * 电信sim卡证书
     */
    public static final String GR_SIM_CERT = "电信sim卡证书";
    /**
     * 办事人
     */
    public static final String GR_BSR_CERT = "办事人";
    /**
     * 电子委托书
     */
    public static final String GR_DZ_WTS = "电子委托书";

    /**
     * PREMISSION_ID
     */
    public static final String PREMISSION_ID = "permissionID";
    /**
     * PREMISSION_PWD
     */
    public static final String PREMISSION_PWD = "permissionPWD";

}
