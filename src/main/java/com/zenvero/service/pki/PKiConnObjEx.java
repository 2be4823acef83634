package com.zenvero.service.pki;

import com.framework.core.pki.util.PKiConnObj;

/**
 * The device connection used to open and seal the RA's messages.
 */
public class PKiConnObjEx extends PKiConnObj {
}
