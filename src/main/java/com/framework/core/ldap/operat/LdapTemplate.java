/*
 * Runs a caller-supplied CertExecute or CRLExecute callback against one held LDAPConnection, then
 * disconnects that connection in a finally block whether the callback returns or throws. Callback
 * exceptions are passed on to the caller. Each add and modify pair has the same body, so the
 * method name does not change the behaviour.
 */
package com.framework.core.ldap.operat;

import com.framework.core.ldap.entity.CaCertificateEntry;
import com.framework.core.ldap.entity.CaCrlEntry;
import com.novell.ldap.LDAPConnection;

public class LdapTemplate {
	
	private LDAPConnection connection = null;
	
	/**
	 * Leaves connection null, so callbacks receive null and the finally block disconnects nothing.
	 */
	public LdapTemplate(){
		super();
	}
	public LdapTemplate(LDAPConnection connection) {
		super();
		this.connection = connection;
	}
	/**
	 * Because the shared connection is disconnected here, a later call on the same instance hands
	 * its callback a disconnected connection.
	 */
	public void modify(String dn,CaCertificateEntry[] entry,CertExecute exec) throws Exception {
		try {
			exec.executeCert(dn,entry,this.connection);
		}finally{
			if (connection != null){
				connection.disconnect();
			}
		}
	}
	public void add(String dn,CaCertificateEntry[] entry,CertExecute exec) throws Exception {
		try {
			exec.executeCert(dn,entry,this.connection);
		}finally{
			if (connection != null){
				connection.disconnect();
			}
		}
	}
	
	public void modify(String dn,CaCrlEntry[] entry,CRLExecute exec) throws Exception {
		try {
			exec.executeCRL(dn,entry,this.connection);
		}finally{
			if (connection != null){
				connection.disconnect();
			}
		}
	}
	public void add(String dn,CaCrlEntry[] entry,CRLExecute exec) throws Exception {
		try {
			exec.executeCRL(dn,entry,this.connection);
		}finally{
			if (connection != null){
				connection.disconnect();
			}
		}
	}
	
}
