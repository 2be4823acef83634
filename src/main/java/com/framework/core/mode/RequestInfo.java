package com.framework.core.mode;

import java.io.Serializable;

/**
 * Travels inside the serialized RequestPackage.
 */
public class RequestInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
