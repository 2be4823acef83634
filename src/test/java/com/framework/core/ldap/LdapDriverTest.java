/*
 * Starts an in-memory LDAP directory rooted at dc=com and checks the entries that the driver,
 * LDAPOperat and LdapTemplate write to it. Each test reads the result straight from the server and
 * shuts the server down in finally.
 */
package com.framework.core.ldap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.framework.core.ldap.entity.CaCertificateEntry;
import com.framework.core.ldap.entity.CaCrlEntry;
import com.framework.core.ldap.operat.LDAPOperat;
import com.framework.core.ldap.operat.LdapTemplate;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.novell.ldap.LDAPConnection;
import com.unboundid.ldap.sdk.SearchResultEntry;

/** The LDAP driver (ldap.operat.Test) against an in-memory directory on this machine. */
public class LdapDriverTest {

	/**
	 * Port 0 lets the listener take a free port, which tests read back with getListenPort. With
	 * standardSchema false the schema is set to null, so entries are not checked against object
	 * classes. The dc=com root is added before listening so that clients have a base entry.
	 */
	private static InMemoryDirectoryServer startDirectory(boolean standardSchema) throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=com");
		config.addAdditionalBindCredentials("cn=Directory Manager", "CHANGE_ME");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		if (!standardSchema) config.setSchema(null);
		InMemoryDirectoryServer ds = new InMemoryDirectoryServer(config);
		ds.add("dn: dc=com", "objectClass: top", "objectClass: domain", "dc: com");
		ds.startListening();
		return ds;
	}

	@Test
	public void driverPublishesTheCertificateEntryUnderItsNode() throws Exception {
		InMemoryDirectoryServer ds = startDirectory(false);
		try {
			// These properties are set before main runs so the driver can reach this server's host
			// and port.
			System.setProperty("ldap.host", "127.0.0.1");
			System.setProperty("ldap.port", String.valueOf(ds.getListenPort()));
			com.framework.core.ldap.operat.Test.main(new String[0]);

			SearchResultEntry node = ds.getEntry("cn=test,dc=com");
			assertNotNull(node);
			assertEquals("test", node.getAttributeValue("l"));
			SearchResultEntry cert = ds.getEntry("cn=null,cn=test,dc=com");
			assertNotNull(cert);
			assertEquals("pkiUser", cert.getAttributeValues("objectClass")[1]);
			// Exactly three entries: the root, the node and the certificate entry.
			assertEquals(3, ds.countEntries());
		} finally {
			ds.shutDown(true);
		}
	}

	@Test
	public void eachCertificateEntryGetsItsOwnCn() throws Exception {
		InMemoryDirectoryServer ds = startDirectory(false);
		try {
			LDAPOperat ldap = new LDAPOperat("127.0.0.1", ds.getListenPort(), "cn=Directory Manager", "CHANGE_ME");
			List<CaCertificateEntry> list = new ArrayList<CaCertificateEntry>();
			for (String cn : new String[] { "user1", "user2" }) {
				CaCertificateEntry e = new CaCertificateEntry();
				e.setCn(cn);
				e.setUserCertificate(cn.getBytes());
				list.add(e);
			}
			// Two entries under one parent: each must get its own cn as RDN, holding its own
			// certificate bytes.
			ldap.addCaCertEntry("cn=certs,dc=com", list);
			// Closes the connection before the server's copies are read.
			ldap.ldapConnClose();

			assertArrayEquals("user1".getBytes(), ds.getEntry("cn=user1,cn=certs,dc=com").getAttributeValueBytes("userCertificate"));
			assertArrayEquals("user2".getBytes(), ds.getEntry("cn=user2,cn=certs,dc=com").getAttributeValueBytes("userCertificate"));
		} finally {
			ds.shutDown(true);
		}
	}

	@Test
	public void crlIsPublishedAsTheRevocationListOfItsDistributionPoint() throws Exception {
		// Standard schema here, so certificateRevocationList must be an attribute the schema
		// allows; ou=crl is added as the parent.
		InMemoryDirectoryServer ds = startDirectory(true);
		ds.add("dn: ou=crl,dc=com", "objectClass: top", "objectClass: organizationalUnit", "ou: crl");
		try {
			CaCrlEntry crl = new CaCrlEntry();
			crl.setCn("crl1");
			crl.setCaUserCertificate("first".getBytes());
			new LDAPOperat("127.0.0.1", ds.getListenPort(), "cn=Directory Manager", "CHANGE_ME").addCRLEntry("ou=crl,dc=com", Collections.singletonList(crl));
			assertArrayEquals("first".getBytes(), ds.getEntry("cn=crl1,ou=crl,dc=com").getAttributeValueBytes("certificateRevocationList"));

			crl.setCaUserCertificate("second".getBytes());
			// Publishing again under the same cn must leave the new bytes as the attribute read
			// back.
			new LDAPOperat("127.0.0.1", ds.getListenPort(), "cn=Directory Manager", "CHANGE_ME").addCRLEntry("ou=crl,dc=com", Collections.singletonList(crl));
			assertArrayEquals("second".getBytes(), ds.getEntry("cn=crl1,ou=crl,dc=com").getAttributeValueBytes("certificateRevocationList"));
		} finally {
			ds.shutDown(true);
		}
	}

	@Test
	public void templateDisconnectsAfterItsCall() throws Exception {
		InMemoryDirectoryServer ds = startDirectory(false);
		try {
			LDAPConnection conn = new LDAPConnection();
			conn.connect("127.0.0.1", ds.getListenPort());
			// An empty array and a no-op callback: even with nothing to modify, the template must
			// close the connection.
			new LdapTemplate(conn).modify("dc=com", new CaCertificateEntry[0], (dn, entry, c) -> {
			});
			assertFalse(conn.isConnected());
		} finally {
			ds.shutDown(true);
		}
	}
}
