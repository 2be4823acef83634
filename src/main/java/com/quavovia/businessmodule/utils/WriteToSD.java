/*
 * Appends a string to a new log file on external storage. The file is named from the caller's
 * prefix, a formatted timestamp and the epoch millis. The single static formatter is shared by all
 * calls.
 */
package com.quavovia.businessmodule.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteToSD {
	private static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

	public WriteToSD() {
		super();
	}

	/**
	 * 写入数据到SD卡上
	 * @param fileName				    //文件名称
	 * @param strToWrite				//要写入的文件内容
	 */
	public static void writeFileToSD(String fileName, String strToWrite) {
		String status = Environment.getExternalStorageState();
		// When storage is not mounted, the call only logs and returns, writing nothing.
		if (!status.equals(Environment.MEDIA_MOUNTED))

		{
			Log.d("TestFile",
					"SD card is not avaiable/writeable right now.");
			return;
		}
		try {
			long times = System.currentTimeMillis();
			String name = fileName + "-" + format.format(new Date()) + "-"
					+ times;
			name = name + ".log";
			String pathName = "/sdcard/TEST/";
			String fullName = "/sdcard/TEST/" + name;
			File path = new File(pathName);
			File file = new File(fullName);

			if (!path.exists()) {
				Log.d("TestFile", "Create the path:" + pathName);
				path.mkdirs();
			}
			if (!file.exists()) {
				Log.d("TestFile", "Create the file:" + name);
				file.createNewFile();
			}
			// Seeking to the current length appends rather than overwrites. Text is encoded with
			// the platform default charset, and any failure is only logged.
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			try {
				raf.seek(file.length());
				raf.write(strToWrite.getBytes());
			} finally {
				raf.close();
			}
		} catch (Exception e) {
			Log.e("TestFile", "Error on writeFilToSD.");
		}
	}
}
