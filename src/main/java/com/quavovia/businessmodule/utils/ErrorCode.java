/*
 * Defines integer result codes in three families and turns a code into display text. The top byte
 * 0x90 marks SDK codes, and 0x80 marks server codes when bits 8 to 11 are zero or client codes
 * when they are 1. getErrorMessage uses the low byte as an index into that family's table and
 * falls back to "错误[hex]" when nothing matches.
 */
package com.quavovia.businessmodule.utils;

public class ErrorCode
{


	public static final int FALSE = 0;
	public static final int NOT_SUPPORT = -1; // 该功能尚未支持
	public static final int SUCCESS = 1;

	//错误码类型说明
	//0x90000000 SDK内部错误和异常
	//0x000000ff 具体的错误码
	//可以使用ErrorCode.getErrorMessage(int err)来获取此错误码的文字描述。
	public static final int SDK_UNINITALIZE = 0x90000000;
	public static final int SERVICE_UNAVAILABEL = 0x90000001;
	public static final int AUTH_REQUESRT =	0x80000007;
	public static final int USER_CANCEL = 0x90000003;
	public static final int REMOTE_EXCEPTION = 0x90000004;
	public static final int PARAMETER_ERROR = 0x90000005;
	public static final int UNSUPPORT_CIPHER_TYPE = 0x90000006;
	public static final int MESSAGE_AUTH_ERROR = 0x90000007;
	public static final int KEY_NOT_EXIST = 0x90000008;
	public static final int CONT_ACCESS_KEY_FILE = 0x90000009;
	public static final int SERVICE_BUSY = 0x9000000a;
	public static final int APP_CHECK_FAILURE = 0x90000002;

	private static final String sdk_error[] =
	{
				"未初始化SDK，请调用SecurityCenter.initialize进行初始化",
				"服务未启动，请稍候重试",
				"应用未获得授权",
				"用户已取消",
				"调用服务的过程中出现错误",
				"参数错误",
				"密钥不支持请求的计算类型",
				"消息内容错误",
				"密钥不存在",
				"无法读写密钥文件",
				"服务忙"
	};
	//错误码类型说明
	//0x80000000 错误码来自于服务方
	//0x000000ff 具体的错误码
	//可以使用ErrorCode.getErrorMessage(int err)来获取此错误码的文字描述。
	public static final int ERROR_PIN = 0x80000000;

    private static final String server_error[] =
	{
			"PIN错误",
			"已经存在相同名字的用户"  ,
			"注册用户数量已经超过限制",
			"用户名或口令错误" ,
			"不支持的云服务功能调用",
			"服务端参数错误",
			"验证码错误",
			"需要认证",
			"密钥已经被锁定",
			"尚未生成用户凭证密钥"
	};
	//错误码类型说明
	//0x80000100 错误码来自于客户端
	//0x000000ff 具体的错误码
	//可以使用ErrorCode.getErrorMessage(int err)来获取此错误码的文字描述。

	private static final String client_error[] =
	{
			"客户端参数错误",
			"缓冲区不足",
			"网络错误",
			"协议错误",
			"数据包签名错误",
			"时间戳错误"
	};


	public static String getErrorMessage(int err)
	{
		String ret = "错误["
			+ Integer.toHexString(err)
			+ "]";

		// Only the top byte is checked here, so bits 8 to 23 are ignored, e.g. 0x90000105 reads
		// sdk_error[5]. A low byte of 11 or more, such as SERVICE_BUSY+1, keeps the "错误[9000000b]"
		// fallback.
		if ((err & 0xff000000) == 0x90000000) //sdk的错误码
		{
			int tmperr = err & 0x000000ff;
			if (tmperr < sdk_error.length)
			{
				ret = sdk_error[tmperr];
			}
		}
		else if ((err & 0xff000f00) == 0x80000000) //服务方的错误码
		{
			int tmperr = err & 0x000000ff;
			if (tmperr < server_error.length)
			{
				ret = server_error[tmperr];
			}
		}
		else if ((err & 0xff000f00) == 0x80000100) //客户端的错误码
		{
			int tmperr = err & 0x000000ff;
			if (tmperr < client_error.length)
			{
				ret = client_error[tmperr];
			}
		}

		return ret;
	}
}
