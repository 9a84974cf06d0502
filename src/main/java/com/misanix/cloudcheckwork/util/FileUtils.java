/*
 * Two file helpers. deleteDir removes a folder tree depth-first, deleting the files inside before
 * the folder itself. record appends one line to a log file for the current day under external
 * storage, and logs a failure instead of throwing.
 */
package com.misanix.cloudcheckwork.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 删除文件夹及其中所有文件
	 */
	public static void deleteDir(String path) {
		File dir = new File(path);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDir(f.getPath());
				} else {
					f.delete();
				}
			}
		}
		// This runs last because a folder can only be deleted once it is empty. A missing path
		// gives null from listFiles and a failed delete, but no exception.
		dir.delete();
	}

	/**
	 * 追加一行日志到外部存储DDcheck-log文件夹
	 */
	public static synchronized void record(String text) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "DDcheck-log");
			dir.mkdirs();
			// This gives one file per local calendar day, named in yyyy-MM-dd form. Because the
			// method is synchronized, appends from threads in this process do not interleave.
			String name = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log";
			FileWriter writer = new FileWriter(new File(dir, name), true);
			writer.write(text + "\n");
			writer.close();
		} catch (Exception e) {
			L.e("FileUtils", "record error: " + e);
		}
	}
}
