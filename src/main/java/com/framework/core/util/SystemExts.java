/*
 * Builds a new list holding the single extension form name "form_parameter_1" on each call.
 */
package com.framework.core.util;

import java.util.ArrayList;
import java.util.List;

abstract public class SystemExts {
	static public List<String> genExtForms() {
		List<String> list = new ArrayList<String>();
		list.add("form_parameter_1");
		return list;
	}
}
