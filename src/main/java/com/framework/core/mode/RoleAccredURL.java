package com.framework.core.mode;

import java.io.Serializable;

/**
 * Travels inside the serialized UserModule (a URL the user's role may open).
 */
public class RoleAccredURL implements Serializable {
	private static final long serialVersionUID = 1L;
}
