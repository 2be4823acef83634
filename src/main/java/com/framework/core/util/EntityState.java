/*
 * Holds fixed code tables for an entity's state and processing step. Two enums carry integer
 * codes, and a static initializer fills lookup maps keyed by those codes as strings. State codes 0
 * to 2 map to the enum constants, and process codes 1 to 10 map to Chinese display labels.
 */
package com.framework.core.util;

import java.util.HashMap;
import java.util.Map;

public abstract class EntityState {
	public enum entityState {
		execute(0),
		done(1),
		exception(2);
		private final int value;

		public int getValue() {
			return value;
		}

		private entityState(int value) {
			this.value = value;
		}
	};

	public enum entityProcess {
		Reveive(1),
		Decrypt(2),
		Audit(3),
		Certificate(4),
		Back(5),
		Ldappub(6),
		Revoke(7),
		Recovery(8),
		Loss(9),
		normal(10);
		private final int value;

		public int getValue() {
			return value;
		}

		private entityProcess(int value) {
			this.value = value;
		}
	};

	static Map<String, entityState> entitystate = new HashMap<String, entityState>();
	static Map<String, String> entityprocess = new HashMap<String, String>();

	static {
		entityprocess.put("1", "接收");
		entityprocess.put("2", "解密");
		entityprocess.put("3", "审核");
		entityprocess.put("4", "签发");
		entityprocess.put("5", "返回");
		entityprocess.put("6", "发布");
		entityprocess.put("7", "注销");
		entityprocess.put("8", "密钥恢复");
		entityprocess.put("9", "挂失");
		entityprocess.put("10","解挂");
		entitystate.put("0", entityState.execute);
		entitystate.put("1", entityState.done);
		entitystate.put("2", entityState.exception);
	}

	/**
	 * Both getters return the shared static HashMap itself, so a caller's put or remove changes
	 * the table for every other user.
	 */
	public static Map<String, entityState> getEntitystate() {
		return entitystate;
	}

	public static Map<String, String> getEntityprocess() {
		return entityprocess;
	}

	/**
	 * Display labels for the three states; these fields are public and not final, so any code can
	 * reassign them.
	 */
	public static String execute = "执行";
	public static String done = "完毕";
	public static String exception = "异常";
}
