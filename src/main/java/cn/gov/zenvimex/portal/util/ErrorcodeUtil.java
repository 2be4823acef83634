/*
 * Turns numeric server result codes into user-facing Chinese messages using two static lookup
 * tables that Init fills. Init must run before any lookup, because both tables stay null until
 * then. getErrorMsg reads the Integer-keyed table and adds a side effect for two codes: code 3
 * sends a local TIME_OUT broadcast and code 4 opens a one-button dialog. getErrorCodeMsg reads the
 * separate String-keyed table of business error codes. When a code has no entry, it falls back to
 * a code-specific or a generic text.
 */
package cn.gov.zenvimex.portal.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

public class ErrorcodeUtil {
    /**
     * Holds the general result codes keyed by Integer. It stays null until Init runs, so a lookup
     * before that throws a NullPointerException.
     */
    private static HashMap<Integer, String> map;
    /**
     * Holds the business error codes keyed by the decimal string of the code, for example "-101".
     * Init fills it.
     */
    private static HashMap<String, String> errormap;

    /**
     * For code 3, a local broadcast with action TIME_OUT first goes to receivers registered with
     * this context's LocalBroadcastManager. The message is then looked up like any other code. A
     * code with no entry or an empty one, such as 99, yields the generic server-error text.
     */
    public static String getErrorMsg(Integer errorno, Context context) {
        if (errorno == 3) {
            Intent intent = new Intent();
            intent.setAction("TIME_OUT");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return StringUtil.isEmpty(map.get(errorno)) ? "服务器异常，请稍后再试" : map.get(errorno);
    }

    /**
     * Does the same lookup as the two-argument form, but code 4 opens the one-button dialog titled
     * with msg instead. Code 3 sends no broadcast here.
     */
    public static String getErrorMsg(Integer errorno, Context context, String msg) {
        if (errorno == 4) {
            certificationDialog(context, msg);
        }
        return StringUtil.isEmpty(map.get(errorno)) ? "服务器异常，请稍后再试" : map.get(errorno);
    }

    /**
     * 认证dialog
     */
    public static void certificationDialog(Context context, String title) {
        // The dialog shows only the title, with the text input hidden through edtshow(false). Its
        // single confirm button just dismisses it. It is created and shown at once, so context
        // must be able to host a dialog.
        CustomDialog.Builder dia = new CustomDialog.Builder(context);
        dia.setTitle(title);
        dia.edtshow(false);
        dia.setNegativeButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dia.create("one").show();
    }

    /**
     * Codes are converted with toString to match the string keys. For example, -101 becomes "-101"
     * and finds its entry. 42 has no entry, so it returns "42" followed by the untranslated-code
     * suffix. Null skips the table and returns the generic server-error text.
     */
    public static String getErrorCodeMsg(Integer errorcode, Context context) {
        if (errorcode != null && !StringUtil.isEmpty(errormap.get(errorcode.toString()))) {
            return errormap.get(errorcode.toString());
        } else {
            if (errorcode != null)
                return errorcode.toString() + "错误码未翻译";
            else {
                return "服务器异常，请稍后再试";
            }
        }
    }

    /**
     * Each table is built only while it is still null, so repeated calls keep the existing
     * contents. One call at startup is enough for every later lookup.
     */
    public static void Init() {
        if (map == null) {
            map = new HashMap<Integer, String>();
            map.put(-2, "未知错误");
            map.put(-1, "系统内部错误");
            map.put(1, "成功");
            map.put(2, "服务已停用");
            map.put(3, "需要授权");
            map.put(4, "参数错误");
            map.put(5, "签名错误");
        }

        if (errormap == null) {
            // Keys are negative decimal strings. Gaps in the numbering, such as -117 and -508,
            // have no entry and fall through to the untranslated-code text in getErrorCodeMsg.
            errormap = new HashMap<String, String>();
            errormap.put("-1", "非法的鉴权码");
            errormap.put("-2", "鉴权码已过期");
            errormap.put("-101", "用户账号或密码错误");
            errormap.put("-102", "当前登录的设备与账号已绑定的设备不一致");
            errormap.put("-103", "用户不存在");
            errormap.put("-104", "用户密码不正确");
            errormap.put("-105", "该手机号尚未注册，请先注册");
            errormap.put("-106", "原密码错误");
            errormap.put("-107", "验证码错误");
            errormap.put("-108", "身份证号已被使用");
            errormap.put("-109", "手机号已被使用");
            errormap.put("-110", "用户已实名认证");
            errormap.put("-111", "用户还没有实名认证");
            errormap.put("-112", "用户实名认证照片未上传成功");
            errormap.put("-113", "用户实名认证照片获取失败");
            errormap.put("-114", "用户实名认证人脸比对失败");
            errormap.put("-115", "用户实名认证公安验证失败");
            errormap.put("-116", "该手机号尚未注册账号");
            errormap.put("-118", "请不要频繁更换证件");
            errormap.put("-119", "身份证已过期,请更新身份证");
            errormap.put("-120", "实名认证失败,请核对身份证信息");
            errormap.put("-123", "身份证号未注册");
            errormap.put("-502", "登记申请保存失败");
            errormap.put("-503", "未找到指定的登记业务");
            errormap.put("-504", "成员信息重复");
            errormap.put("-505", "您选择注销的主体为非本局登记的主体，请查验或向登记机关提出申请");
            errormap.put("-506", "该企业正在办理网上其他业务！请办理完上述业务再办理此业务");
            errormap.put("-507", "该个体户不存在");
            errormap.put("-509", "该业务不能进行终止操作");
            errormap.put("-510", "数据提交至地方业务系统失败");
            errormap.put("-512", "暂时不能申请开业，请检查是否有开业申请正在处理");
            errormap.put("-513", "该笔业务暂时无法终止");
            errormap.put("-514", "身份证件照片未上传成功");
            errormap.put("-516", "与普华同步企业登记信息失败");
            errormap.put("-517", "主体尚未核准通过，暂时无法下载电子营业执照");
            errormap.put("-519", "名称申报数据提交至地方业务系统失败");
            errormap.put("-521", "获取城市信息失败");
            errormap.put("-522", "获取地方业务系统名称申报信息失败");
            errormap.put("-527", "服务已停用");
            errormap.put("-528", "文书传送至地方业务系统失败，请稍后再试");
            errormap.put("-529", "更新地方业务系统签名结果失败，请稍后再试");
            errormap.put("-530", "系统正在更新业务数据，数据已锁定，请稍后再试");
            errormap.put("-533", "输入的网店网址格式错误");
            errormap.put("-534", "为了提供更为优质的服务，软件将进行升级维护，期间系统暂停服务，给您带来的不便，敬请谅解。");
            errormap.put("-535", "未查询到结果,请重新输入关键字！");
            errormap.put("-536", "查询失败，关键字长度超过限定范围！");
            errormap.put("-538", "该名称非“已选择地市（南京）”的个体户名称，请选择正确的地市");
            errormap.put("-539", "该名称已被使用或过保护期");
            errormap.put("-540", "该个体户已经注销");
            errormap.put("-701", "业务还未进入签名环节，请稍后再试");
            errormap.put("-702", "电子签名原文或结果错误");
            errormap.put("-703", "该业务相关文书已签名，无需再次签名");
            errormap.put("-704", "业务相关文书正在生成中，请稍后再试");
            errormap.put("-705", "您的身份信息与待签名人员信息不符，这可能是因为您最近更新了身份证，请与登记机关确认后终止业务，重新办理");
            errormap.put("-706", "更新网上登记系统签名结果失败");
            errormap.put("-707", "连接超时，请稍后再试");
            errormap.put("-708", "读取超时，请稍后再试");
            errormap.put("-709", "网上登记系统，获取签名文件为空");
            errormap.put("-710", "网上登记系统，签名材料为空");
            errormap.put("-711", "网上登记系统，签名文件错误");
            errormap.put("-712", "网上登记系统，更新签名结果系统内部错误");
            errormap.put("-713", "获取内网已申报名称失败");
            errormap.put("-714", "获取外网已申报名称失败");
            errormap.put("-715", "文书合成PDF失败");
            errormap.put("-716", "查询名称是被否驳回失败,请稍候再试！");
            errormap.put("-717", "查询名称相近列表及名称是否重复失败，请稍候再试！");
            errormap.put("-718", "查询是否为禁用字、限用字失败，请稍候再试！");
            errormap.put("-719", "查询是否为驰名商标失败，请稍候再试！");
            errormap.put("-722", "名称已被使用");
            errormap.put("-801", "短信验证码已过期");
            errormap.put("-802", "短信验证码已超过当日最大次数");
            errormap.put("-803", "距离上一次发送验证码的时间间隔过小");
            errormap.put("-804", "发送短信失败");
            errormap.put("-805", "短信内容过长");
            errormap.put("-806", "短信验证码错误");
        }

    }
}
