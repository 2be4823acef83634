/*
 * Exception for this remot package that passes a numeric code, a message and, optionally, a cause
 * straight to BaseException.
 */
package com.framework.core.remot.exception;

import com.framework.core.exception.BaseException;

public class RemotException extends BaseException {
	private static final long serialVersionUID = 2064881836021893353L;

	public RemotException(int code, String message, Throwable cause) {
		super(code, message, cause);
	}

	public RemotException(int code, String message) {
		super(code, message);
	}
}
