package com.framework.core.mode;

import java.io.Serializable;

/**
 * Travels inside the serialized RespondPackage.
 */
public class RespondInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
