/*
 * Returns the current system time as the string DateTime.toCDT_2 produces for the given pattern.
 */
package com.framework.core.util;

import java.util.Date;

public class SystemDate{
	public static String getSysTime(String pattern) {
		String timestr = null;
		Date ts = new Date(System.currentTimeMillis());
		timestr = DateTime.toCDT_2(ts, pattern);
		return timestr;
	}
}
