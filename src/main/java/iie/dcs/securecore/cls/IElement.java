package iie.dcs.securecore.cls;

import iie.dcs.securecore.data.ElementType;
import iie.dcs.securecore.data.ResultCode;

/** What every object of the device (application, container, key, hash...) has: a native handle, a name, a parent. */
public interface IElement {
    ResultCode SKF_CloseHandle();

    long getHandle();

    String getName();

    IElement getParent();

    ElementType getType();

    boolean isOpened();
}
