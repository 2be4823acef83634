/*
 * Keeps one Novell LDAP connection for writing CA certificate and CRL entries into a directory.
 * The constructors connect and bind it at once with LDAP v3; createPool can instead replace it
 * with a pooled, bound connection. All add, modify and delete calls go through that shared
 * connection field, print any failure and return false rather than throw. addCaCertEntry and
 * addCRLEntry first make sure the base node exists, then build each child DN as
 * "cn=<cn>,<baseDN>". Each entity becomes an entry by reading its declared fields through
 * reflection, and ldapConnClose ends the session.
 */
package com.framework.core.ldap.operat;

import com.framework.core.ldap.entity.CaCertificateEntry;
import com.framework.core.ldap.entity.CaCrlEntry;
import com.framework.core.ldap.entity.CaNodeEntry;
import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPJSSESecureSocketFactory;
import com.novell.ldap.LDAPJSSEStartTLSFactory;
import com.novell.ldap.LDAPModification;
import com.novell.ldap.LDAPSecureSocketFactory;
import com.novell.ldap.connectionpool.PoolManager;

import java.lang.reflect.Field;
import java.util.List;

public class LDAPOperat {
	public static final int SCOPE_BASE = 0;
	public static final int SCOPE_ONE = 1;
	public static final int SCOPE_SUB = 2;
	
	/**
	 * modifyObject passes these straight to LDAPModification as its operation code, so the values
	 * must match that class's add, delete and replace codes.
	 */
	public static final int MOD_ADD = 0;
	public static final int MOD_DELETE = 1;
	public static final int MOD_REPLACE = 2;
	
	/**
	 * The no-arg constructor connects with these defaults; the four-argument constructor
	 * overwrites them before connecting.
	 */
	private String ldapURl = "10.2.200.202";

	private int port = 388;

	
	private String user = "cn=Directory Manager";
	private String password = "CHANGE_ME";

	/**
	 * Null until a connect succeeds or createPool runs, and every operation below uses whatever it
	 * holds at that moment.
	 */
	private LDAPConnection connection = null;
	
	/**
	 * The result of ldapConnInit is ignored, so a failed connect or bind is only printed and the
	 * object is still built.
	 */
	public LDAPOperat() {
		ldapConnInit();
	}
	
	/**
	 * The settings are stored first so that a later call of the no-arg ldapConnInit reconnects to
	 * the same server.
	 */
	public LDAPOperat(String ldapURl, int port, String user, String password) {
		this.ldapURl = ldapURl;
		this.port = port;
		this.user = user;
		this.password = password;
		ldapConnInit(ldapURl,port,user, password);
	}
	
	/**
	 * Replaces the shared connection with a bound one taken from a PoolManager over a JSSE secure
	 * socket factory; on failure the exception is printed and the previous connection value is
	 * returned.
	 */
	public LDAPConnection createPool(){
		//创建服务器连接设置
		LDAPJSSESecureSocketFactory ssf = new LDAPJSSESecureSocketFactory();
		new LDAPJSSEStartTLSFactory();
		new LDAPSecureSocketFactory();
		try {
			//创建连接池
			PoolManager pmgr = new PoolManager(ldapURl, port, 10, 5,ssf );
			// getBytes uses the platform default charset, so a non-ASCII password is sent in that
			// encoding.
			connection = pmgr.getBoundConnection( user, password.getBytes() );
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connection;
	}
	/**
	 * @return
	 * @Description LDAP连接初始化
	 */
	public boolean ldapConnInit() {
		try {
			// A new connection is made only when there is none or it is not bound, so repeated
			// calls on a bound connection send nothing.
			if (connection == null || !connection.isBound()) {
				connection = new LDAPConnection();
				connection.connect(ldapURl, port);
				connection.bind(LDAPConnection.LDAP_V3, user, password);
			}
		} catch (LDAPException e) {
			System.out.println("LDAP连接错误" + e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * @param url
	 * @param port
	 * @param user
	 * @param password
	 * @return
	 * @Description LDAP连接初始化
	 */
	public boolean ldapConnInit(String url, int port, String user, String password) {
		// Uses the arguments rather than the stored fields, so calling it directly leaves the
		// stored settings unchanged.
		try {
			if (connection == null || !connection.isBound()) {
				connection = new LDAPConnection();
				connection.connect(url, port);
				connection.bind(LDAPConnection.LDAP_V3, user, password);
			}
		} catch (LDAPException e) {
			System.out.println("LDAP连接初始化错误" + e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * @param dn
	 * @param entity
	 * @return
	 * @Description 添加对象
	 */
	public boolean addObject(String dn, Object entity) {
		// The entry is built before the connection check; a null entity throws
		// NullPointerException here, outside the try.
		LDAPEntry entry = readObject(dn, entity);

		try {
			// With no connection nothing is sent, yet true is still returned.
			if (connection != null) {
				connection.add(entry);
			}
		} catch (Exception e) {
			System.out.println("LDAP增加对象失败" + e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * type is one of the MOD_ constants. The modification carries a single value.
	 */
	public boolean modifyObject(String dn, String attr, String value, int type) {
		// The attribute carries one value, and the MOD_ code decides whether that value is added,
		// removed or replaces all existing values.
		try {
			if (connection != null) {
				LDAPAttribute attribute = new LDAPAttribute(attr, value);
				LDAPModification modification = new LDAPModification(type, attribute);
				connection.modify(dn, modification);
			}
		} catch (Exception e) {
			System.out.println("LDAP修改失败" + e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Same as the String overload, but the value is sent as binary data.
	 */
	public boolean modifyObject(String dn, String attr, byte[] value, int type) {
		try {
			if (connection != null) {
				LDAPAttribute attribute = new LDAPAttribute(attr, value);
				LDAPModification modification = new LDAPModification(type, attribute);
				connection.modify(dn, modification);
			}
		} catch (Exception e) {
			System.out.println("LDAP修改失败" + e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * @Description 做搜索对象操作
	 */
	private void searchObject() {

	}
	
	/**
	 * @return
	 * @Description LDAP关闭连接
	 */
	public boolean ldapConnClose() {
		// The field keeps the disconnected object rather than being set to null.
		try {
			if (connection != null) {
				connection.disconnect();
			}
		} catch (Exception e) {
			System.out.println("LDAP关闭连接失败" + e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Adds each certificate under its cn, as addCRLEntry does. A null list fails before anything is
	 * sent. The base node is created first if it is missing.
	 * Individual add failures are only printed, and the method returns true.
	 */
	public boolean addCaCertEntry(String baseDN,List<CaCertificateEntry> caCaCertEntryList) {
		int size = caCaCertEntryList.size();
		checkBaseDN(baseDN);
		System.out.println(baseDN);
		for(int i = 0;i < size;i++){
			// For example, cn "c1" under "cn=test,dc=com" gives "cn=c1,cn=test,dc=com"; a null cn
			// yields "cn=null,...".
			String dn = "cn=" + caCaCertEntryList.get(i).getCn() + "," + baseDN;
			System.out.println("==dn==" + dn);
			System.out.println("==caCaCertEntryList.get(i)==" + caCaCertEntryList.get(i));
			caCaCertEntryList.get(i);
			
			// There is no existence check here, so an entry that already exists makes the add
			// fail, and that failure is only printed.
			addObject(dn,caCaCertEntryList.get(i));
		}
		return true;
	}

	/**
	 * Adds each CRL under its cn, for example cn "crl1" under "ou=crl,dc=com" gives
	 * "cn=crl1,ou=crl,dc=com". An existing entry gets cn and certificateRevocationList replaced instead.
	 * Failures are only printed, and true is returned.
	 */
	public boolean addCRLEntry(String baseDN, List<CaCrlEntry> crlList) {
		int size = crlList.size();
		checkBaseDN(baseDN);
		for (int i = 0; i < size; i++) {
			String dn = "cn=" + crlList.get(i).getCn() + "," + baseDN;
			// Existence comes from a read, and any read error counts as absent, so a connection
			// fault leads to an add attempt.
			if (!isExistNode(dn)) {
				addObject(dn, crlList.get(i));
			} else {
				modifyObject(dn, "cn", crlList.get(i).getCn(), LDAPOperat.MOD_REPLACE);
				modifyObject(dn, "certificateRevocationList", crlList.get(i).getCaUserCertificate(), LDAPOperat.MOD_REPLACE);
			}
		}
		return true;
	}
	
	/**
	 * @param entity
	 * @return
	 * @Description 通过反射方式获取实体里面的信息拼成LDAPEntry实体对象
	 */
	private static LDAPEntry readObject(String dn, Object entity) {
		// Each non-null field declared on the entity's own class becomes an attribute named after
		// the field, static fields included. Superclass fields are skipped, so field names must
		// match the directory's attribute names. A byte[] value becomes binary, a String[] value
		// becomes multi-valued and anything else uses toString; for example, field cn holding
		// "crl1" gives attribute cn: crl1.
		LDAPAttributeSet ldapAttrSet = new LDAPAttributeSet();
		
		Class c = entity.getClass();
		Field[] fs = c.getDeclaredFields();
		for (Field f : fs) {
			try {
				// Needed to read private fields; a field that still cannot be read is printed and
				// skipped.
				f.setAccessible(true);
				Object obj = f.get(entity);
				if (obj != null) {
					LDAPAttribute attribute = null;
					if (obj instanceof byte[]) {
						attribute = new LDAPAttribute(f.getName(), (byte[]) obj);
					}else if(obj instanceof String[]){
						attribute = new LDAPAttribute(f.getName(),(String[]) obj);
					} else {
						String value = obj.toString();
						attribute = new LDAPAttribute(f.getName(), value);
					}
					ldapAttrSet.add(attribute);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return new LDAPEntry(dn, ldapAttrSet);
	}
	
	/**
	 * @param dn
	 * @return
	 * @Description 查询当前节点是否存在
	 */
	private boolean isExistNode(String dn) {
		try {
			LDAPEntry entry = connection.read(dn);
			return entry != null;
		} catch (Exception e) {
			// A missing entry, a connection fault or a null connection all give false.
			return false;
		}
	}
	
	/**
	 * @param baseDN
	 * @return
	 * @Description 判断是否存在，若不存在创建
	 */
	private boolean checkBaseDN(String baseDN) {
		// Only the base node itself is created, so its parent must already exist. For
		// "cn=test,dc=com", the first RDN "cn=test" gives "test", which is stored as l on a
		// CaNodeEntry. A first part without '=' throws ArrayIndexOutOfBoundsException.
		boolean flag = isExistNode(baseDN);
		if (!flag) {
			String[] str = baseDN.split(",");
			String[] str1 = str[0].split("=");
			CaNodeEntry entry = new CaNodeEntry();
			entry.setL(str1[1]);
			boolean result = addObject(baseDN, entry);
			if (!result) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * @param baseDN
	 * @return
	 * @Description 查询当前条目是否存在
	 */
	private CaCertificateEntry readCaCertificateEntry(String baseDN) {
		// Returns null when the read fails, otherwise a new, empty CaCertificateEntry that does
		// not take the attributes of the entry read.
		try {
			connection.read(baseDN);
		} catch (Exception e) {
			return null;
		}
		return new CaCertificateEntry();
	}
	
	/**
	 * @param dn
	 * @return
	 * @Description 删除对象
	 */
	private boolean deleteObject(String dn) {
		// The directory deletes only the named entry; with no connection nothing is sent and true
		// is returned.
		try {
			if (connection != null) {
				connection.delete(dn);
			}
		} catch (Exception e) {
			System.out.println("LDAP删除对象失败" + e.getMessage());
			return false;
		}
		return true;
	}
}
