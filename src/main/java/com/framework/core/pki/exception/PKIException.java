/*
 * Exception for the PKI interface that carries a numeric code and a message, optionally with a
 * cause, and passes all of them to BaseException.
 */
package com.framework.core.pki.exception;

import com.framework.core.exception.BaseException;

/**
 * PKI 接口异常
 */
public class PKIException extends BaseException {
    private static final long serialVersionUID = 3444396846963199653L;

    public PKIException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }

    public PKIException(int code, String message) {
        super(code, message);
    }
}
