/*
 * Reports device facts as display strings. Available RAM comes from ActivityManager, and free
 * bytes on the data partition come from StatFs; both are turned into human-readable sizes by
 * Formatter. The Build model name is returned unchanged. The context given to the constructor is
 * kept for the service lookup and the formatting.
 */
package com.misanix.cloudcheckwork.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * 设备内存与存储信息
 */
public class GetExternalSpace {
	private Context context;

	public GetExternalSpace(Context context) {
		this.context = context;
	}

	/** 可用内存 */
	public String getAvailMemory() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(context, mi.availMem);
	}

	/** 内部存储可用空间 */
	public String getRomAvailableSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return Formatter.formatFileSize(context, stat.getAvailableBytes());
	}

	/** 设备型号 */
	public String getSystemModel() {
		return Build.MODEL;
	}
}
