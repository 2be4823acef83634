package com.framework.core.ldap.operat;

import com.framework.core.ldap.entity.CaCrlEntry;
import com.novell.ldap.LDAPConnection;

/**
 * The work LdapTemplate runs for CRL entries under dn, on its connection.
 */
public interface CRLExecute {
	void executeCRL(String dn, CaCrlEntry[] entry, LDAPConnection connection) throws Exception;
}
