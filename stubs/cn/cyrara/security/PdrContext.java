/*
 * Stand-in for the cyrara SDK's context (cn.cyrara.security.PdrContext), which hands out the
 * connection to the security service: here a service in this process that keeps the stored data
 * in memory (removing data that is not there answers 0; reading it answers KEY_NOT_EXIST).
 */
package cn.cyrara.security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PdrContext {
	private static final int KEY_NOT_EXIST = 0x90000008;

	private static final ICyraraService SERVICE = new ICyraraService() {
		private final Map<String, byte[]> store = new ConcurrentHashMap<String, byte[]>();

		@Override
		public int setData(String id, byte[] data, int flag) {
			if (data == null) {
				return store.remove(id) != null ? 1 : 0;
			}
			store.put(id, data.clone());
			return 1;
		}

		@Override
		public byte[] getData(String id, int[] retCode) {
			byte[] d = store.get(id);
			retCode[0] = d == null ? KEY_NOT_EXIST : 1;
			return d == null ? null : d.clone();
		}
	};

	private PdrContext() {
	}

	public static ICyraraService getCyraraService() {
		return SERVICE;
	}
}
