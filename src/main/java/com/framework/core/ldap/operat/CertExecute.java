package com.framework.core.ldap.operat;

import com.framework.core.ldap.entity.CaCertificateEntry;
import com.novell.ldap.LDAPConnection;

/**
 * The work LdapTemplate runs for certificate entries under dn, on its connection.
 */
public interface CertExecute {
	void executeCert(String dn, CaCertificateEntry[] entry, LDAPConnection connection) throws Exception;
}
