/*
 * Runs 100 rounds, each opening an LDAPOperat on the configured host and port (default localhost
 * and 388). Each round adds one empty CaCertificateEntry under "cn=test,dc=com", then closes the
 * connection.
 */
package com.framework.core.ldap.operat;

import com.framework.core.ldap.entity.CaCertificateEntry;

import java.util.ArrayList;
import java.util.List;

public class Test {
	
	public static void main(String[] args) {
		for(int i = 0; i < 100; i++){
			// the directory's address: settings ldap.host and ldap.port
			LDAPOperat ldapOperat = new LDAPOperat(System.getProperty("ldap.host", "localhost"), Integer.getInteger("ldap.port", 388), "cn=Directory Manager", "CHANGE_ME");
			CaCertificateEntry caCaCertEntry = new CaCertificateEntry();
			List<CaCertificateEntry> caCaCertEntryList = new ArrayList<CaCertificateEntry>();
			caCaCertEntryList.add(caCaCertEntry);
			// The base node is created on the first round if it is missing; later rounds find it.
			ldapOperat.addCaCertEntry("cn=test,dc=com", caCaCertEntryList);
			ldapOperat.ldapConnClose();
		}
	}
}
