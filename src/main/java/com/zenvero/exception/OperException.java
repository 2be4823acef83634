/*
 * Operation failure carrying an integer error code, a message and a cause, all passed unchanged to
 * BaseException.
 */
package com.zenvero.exception;

import com.framework.core.exception.BaseException;

public class OperException extends BaseException {

	private static final long serialVersionUID = -8824413156857891331L;

	public OperException(int errCode, String message, Throwable throwable) {
        super(errCode, message, throwable);
    }

}
