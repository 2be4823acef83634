package cn.cyrara.security;

import com.quavovia.businessmodule.utils.OpException;

import android.os.RemoteException;

/**
 * Static wrappers over the service obtained from PdrContext. Every remote failure is turned into
 * an OpException.
 */
public class Storage {


	/**
	 * 保存数据到加密存储中
	 * @param id 数据标识
	 * @param data 数据
	 * @return 成功与否
	 * @throws OpException 异常
	 */
	public static boolean putData(String id, byte[] data) throws OpException {
		return putData(id, data, 0);
	}

	/**
	 * 保存数据到加密存储中
	 * @param id 数据标识
	 * @param data 数据
	 * @param flag 额外选项
	 * @return 成功与否
	 * @throws OpException 异常
	 */
	public static boolean putData(String id, byte[] data, int flag) throws OpException {

		// Empty data is rejected here. Removal goes through removeData instead.
		if (id == null || id.length() == 0 || data == null || data.length == 0)
			throw new OpException(-1879048187);

		try {
			ICyraraService service = PdrContext.getCyraraService();
			int ret = service.setData(id, data, flag);
			// A status of zero or below is a failure and becomes the exception code.
			if (ret <= 0)
				throw new OpException(ret);

			return true;
		} catch (RemoteException e) {
			e.printStackTrace();
			// The remote failure is wrapped with a fixed code, and the cause is kept.
			throw new OpException(-1879048188, e);
		}

	}

	/**
	 * 从加密存储中获取数据
	 * @param id 数据标识
	 * @return 返回数据
	 * @throws OpException 异常
	 */
	public static byte[] getData(String id) throws OpException {

		if (id == null || id.length() == 0)
			throw new OpException(-1879048187);

		try {
			ICyraraService service = PdrContext.getCyraraService();
			int[] retCode = new int[1];
			byte[] data = service.getData(id, retCode);
			// The status comes back in retCode[0]. Data is returned only when that status is
			// positive.
			if (retCode[0] <= 0)
				throw new OpException(retCode[0]);

			return data;

		} catch (RemoteException e) {
			e.printStackTrace();
			throw new OpException(-1879048188, e);
		}
	}

	/**
	 * 移除数据
	 * @param id 标识
	 * @return 是否移除成功
	 * @throws OpException 相关异常
	 */
	public static boolean removeData(String id) throws OpException {
		if (id == null || id.length() == 0)
			throw new OpException(-1879048187);

		try {
			ICyraraService service = PdrContext.getCyraraService();
			// Null data in setData requests removal.
			int ret = service.setData(id, null, 0);
			// Unlike putData, a status of zero is not an error here. It makes the method return
			// false.
			if (ret < 0)
				throw new OpException(ret);
			
			return ret != 0;
			
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new OpException(-1879048188, e);
		}
	}


}
