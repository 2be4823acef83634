// Stand-in for the SecureCore SDK's exception (com.melvinix.securecore, a vendor soft-token SDK not served by any registry).
package com.melvinix.securecore.exception;

import com.melvinix.securecore.bean.ResultCode;

public class SecureCoreException extends Exception {
    private final long code;

    public SecureCoreException(ResultCode rc) { this(rc.value(), rc.name()); }
    public SecureCoreException(long code, String msg) { super(msg); this.code = code; }

    public long value() { return code; }
}
