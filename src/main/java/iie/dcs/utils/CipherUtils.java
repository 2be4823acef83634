/*
 * Computes digests with the standard MessageDigest API: one method hashes an in-memory array with
 * a named algorithm, and the other streams a file through SHA-256 and compares the result with an
 * expected digest. Failures are logged, not thrown.
 */
package iie.dcs.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class CipherUtils {
	private final static String TAG = "CipherUtils";

	/**
	 * Returns null, not an exception, for an unknown algorithm name.
	 */
	public static byte[] hash(String algName, byte[] data) {
		byte[] ret = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(algName);
			messageDigest.update(data);
			ret = messageDigest.digest();
		} catch (NoSuchAlgorithmException ex) {
			Log.e(TAG, "Failed to compute hash:" + ex.toString());
		}
		return ret;
	}

	// used to check the file's integrity
	public static boolean checkFileHashValue(String filePath, byte[] hashValue) {
		boolean ret = false;
		Log.i(TAG, "begin to compute hash of file:" + filePath);

		File file = new File(filePath);
		if (file.exists() == false) {
			Log.e(TAG, "file " + filePath + " doesn't exist");
		} else {
			// Reads 1024 bytes at a time, and the finally block closes the stream even when a read
			// fails.
			byte[] buffer = new byte[1024];
			byte[] newHashValue = null;
			MessageDigest messageDigest;
			try {
				messageDigest = MessageDigest.getInstance("SHA-256");
				FileInputStream in = new FileInputStream(file);
				try {
					while (true) {
						int actualLen = in.read(buffer, 0, 1024);
						if (actualLen == -1) {
							break;
						}
						messageDigest.update(buffer, 0, actualLen);
					}
				} finally {
					in.close();
				}
			} catch (Exception ex) {
				Log.e(TAG, "failed to compute hash of file:" + ex.toString());
				return false;
			}

			newHashValue = messageDigest.digest();
			// Gives false for a missing file, a read error or a mismatch; a null hashValue also
			// gives false.
			ret = Arrays.equals(newHashValue, hashValue);
		}
		return ret;
	}
}
