/*
 * Creates and initialises a NetPHPkiComm, and records it for the calling thread.
 */
package com.melvinix.phpkijni.net;

import com.framework.core.pki.exception.PKIException;
import com.framework.core.pki.util.PKiConnObj;

public class NetPHPkiCommHelper {
	
	private static final ThreadLocal<NetPHPkiComm> commThreadLocal = new ThreadLocal<NetPHPkiComm>();
	
	
	/**
	 * 初始化连接过程
	 *
	 * @param connObj 连接
	 * @return 密码服务连接对象
	 * @throws PKIException
	 */
	public static NetPHPkiComm createNetPHPkiComm(PKiConnObj connObj) throws PKIException {
		NetPHPkiComm phpki = new NetPHPkiComm();
		phpki.init(connObj);
		// Replaces any instance stored earlier for this thread.
		commThreadLocal.set(phpki);
		
		return phpki;
	}
}
