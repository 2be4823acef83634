package com.framework.core.remot.mode;

import java.io.Serializable;

/**
 * A certificate extension carried by a NetRequestMode; serialized with it.
 */
public class NetCertExt implements Serializable {
	private static final long serialVersionUID = 1L;
}
