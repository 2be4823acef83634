/*
 * Base for elements that wrap a native CoreLib handle, holding the handle, name, type and parent
 * behind the IElement getters. A handle of 0 means closed, and isOpened tests that same zero.
 */
package iie.dcs.securecore;

import iie.dcs.securecore.cls.IElement;
import iie.dcs.securecore.data.ElementType;
import iie.dcs.securecore.data.ResultCode;
import iie.dcs.securecore.tool.EnumUtils;

abstract class BaseElement implements IElement {
    protected static final String LOCAL_TAG = "SC-LOC";
    protected long              handle;     // 句柄
    protected String            name;       // 名称
    protected ElementType       elementType; // 类型
    protected IElement          parent;

    public BaseElement(IElement parent, long handle, String name) 
    {
        this.handle = 0;
        this.name = "";
        this.elementType = ElementType.Unknown;
        this.parent = null;

        this.parent = parent;
        this.handle = handle;
        this.name = name;
    }

    @Override
    public ResultCode SKF_CloseHandle()
    {
        if(0 == this.handle) {
            return ResultCode.SAR_ALREADYCLOSED;
        }

        // The element type value goes to the native close with the handle; elementType stays
        // Unknown unless a subclass assigns it.
        long ret = CoreLib.getInstance().CloseHandle(this.elementType.value(), this.handle);
        // Zeroed even when the native close fails, so a second call returns SAR_ALREADYCLOSED
        // instead of retrying.
        this.handle = 0;
        return EnumUtils.getEnum(ResultCode.class, ret);
    }

    @Override
    public long getHandle()
    {
        return this.handle;
    }

    @Override
    public String getName() 
    {
        return this.name;
    }

    @Override
    public IElement getParent()
    {
        return this.parent;
    }

    @Override
    public ElementType getType() 
    {
        return this.elementType;
    }

    @Override
    public boolean isOpened()
    {
        return (0 != this.handle);
    }
}
