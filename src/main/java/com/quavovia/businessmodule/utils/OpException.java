/*
 * Checked exception that carries an integer error code beside its message and logs both under TAG
 * as each instance is built. The code is logged in hex, so 255 appears as "ff" and -1 as
 * "ffffffff".
 */
package com.quavovia.businessmodule.utils;

/**
 * 使用该类捕获打印自定义Exception
 */
public class OpException extends Exception {
	/**
	 * 构造函数，使用错误信息流来构造异常。
	 * 	
	 * @param message 错误信息流
	 */
	public OpException(int code, String message) {
		super(message);
		_code = code;
		Log.i(TAG, "ERROR: " + Integer.toHexString(_code) + ", " + message);
	}

	/**
	 * 构造函数，使用错误代码来构造异常。
	 * 
	 * @param code 错误代码
	 */
	public OpException(int code) {
		// The message for this code comes from ErrorCode and is looked up twice, once for the
		// exception and once for the log line.
		super(ErrorCode.getErrorMessage(code));
		_code = code;
		Log.i(TAG, "ERROR: " + Integer.toHexString(_code) + ", " + ErrorCode.getErrorMessage(code));
	}
	
	public OpException(int code, Throwable cause) {
		super(cause);
		_code = code;
		// cause must be non-null because its message is read for the log; the exception's own
		// message becomes cause.toString() through Throwable(Throwable).
		Log.i(TAG, "ERROR: " + Integer.toHexString(_code) + ", " + cause.getMessage());
	}

	/**
	 * 返回错误代码
	 * 
	 * @return 错误代码
	 */
	public int getErrorCode() {
		return _code;
	}

	// 错误代码
	private int _code;

	private static final String TAG = "pdr";
}
