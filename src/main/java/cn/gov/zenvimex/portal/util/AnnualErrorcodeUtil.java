/*
 * Maps numeric result codes to user-facing Chinese messages through two lookup tables: errormap
 * for general request outcomes and map for account, annual-report, SMS and customs results. init
 * fills both tables and must run before either lookup, since the lookups read the static tables
 * without a null check. The same number means different things in each table, for example 1 is
 * success in errormap but a wrong account or password in map, so the caller has to pick the method
 * that matches where the code came from.
 */
package cn.gov.zenvimex.portal.util;

import android.content.Context;

import cn.gov.zenvimex.portal.R;

import java.util.HashMap;

public class AnnualErrorcodeUtil {

    /**
     * 配置错误提示语
     */
    private static HashMap<Integer, String> errormap;


    /**
     * 配置错误提示语
     */
    private static HashMap<Integer, String> map;

    /*
     * @param code：错误值，对应的提示语见 map，未配置时返回默认提示语
     * */
    public static String getErrorMsg(Integer code, Context context) {
        // Falls back to the fail_other_msg string resource when StringUtil.isEmpty rejects the
        // looked-up message.
        if (StringUtil.isEmpty(map.get(code))) {
            return context.getString(R.string.fail_other_msg);
        } else {
            return map.get(code);
        }
    }


    /*
     * @param code：错误值
     * 错误码定义
     * code = -2 未知错误
     * code = -1 内部错误
     * code = 1  成功
     * code = 2  api已禁用
     * code = 3 登录信息已过期，请重新登录
     * code = 4 参数错误
     * code = 5 签名错误
     * */
    public static String getErrorCodeMsg(Integer code, Context context) {
        if (StringUtil.isEmpty(errormap.get(code))) {
            // Fixed fallback text, saying that the server had a problem and the user should try
            // again later.
            return "服务器异常，请稍后再试";
        } else {
            return errormap.get(code);
        }
    }

    //初始化
    public static void init(Context context) {
        // Each table is built only while still null, so repeated init calls keep the existing
        // entries; the context argument is not used.
        if (errormap == null) {
            errormap = new HashMap<Integer, String>();
            errormap.put(-2, "未知错误（联系技术)");
            errormap.put(-1, "系统内部错误");
            errormap.put(1, "成功");
            errormap.put(2, "API已禁用");
            errormap.put(3, "登录信息已过期，请重新登录");
            errormap.put(4, "参数错误");
            errormap.put(5, "签名错误");
        }
        if (map == null) {
            map = new HashMap<Integer, String>();
            map.put(-1, "非法的鉴权码");
            map.put(-2, "鉴权码已过期");
            map.put(1, "账号或密码不正确");
            map.put(2, "手机号码已被注册");
            map.put(3, "数据不存在");
            map.put(4, "登录时未传入设备标识");
            map.put(5, "账号已于其他设备绑定，无法登录当前设备");
            //错误码：6 用户名或者密码错误
            map.put(6, "用户名或者密码错误");
            map.put(-101, "指定年报不存在");
            map.put(-401, "您输入的企业信息有误，请重新输入！");
            map.put(-402, "您输入的企业信息有误，请重新输入！");
            map.put(-403, "您输入的企业信息有误，请重新输入！");
            map.put(-404, "您输入的企业信息有误，请重新输入！");
            map.put(-405, "企业已注册，请直接登录");
            map.put(-406, "企业未注册，请注册！");
            map.put(-407, "您输入的企业注册信息/原联络员信息有误，请重新输入！");
            map.put(-408, "暂不支持该主体类型的企业年报填报");
            map.put(-801, "短信验证码错误");
            map.put(-802, "短信验证码已过期");
            map.put(-803, "短信验证码已超过最大次数");
            map.put(-804, "距离上一次发送验证码的时间间隔过小");
            map.put(-805, "发送短信失败");
            map.put(-807, "短信网关地址链接超时");
            map.put(-601, "指定海关信息不存在");
            map.put(-104, "该市场主体为本年度新设立登记，自下一年度起进行年报申报！");
            map.put(-105, "根据规定，从2016年度起农民专业合作社分支机构无需报送年度报告。");
            map.put(-106, "您已申报上一年度年报数据，无需再次申报！");
            map.put(-901, "外商年报不存在");
            map.put(-902, "指定年报的行业许可不存在");
            map.put(-903, "未找到年报的行业许可情况");
            map.put(-904, "未找到外商年报投资者信息");
        }
    }
}
