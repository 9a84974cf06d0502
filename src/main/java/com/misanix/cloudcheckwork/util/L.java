/*
 * Thin wrappers over android.util.Log. The one-argument info call uses the fixed tag
 * CloudCheckWork.
 */
package com.misanix.cloudcheckwork.util;

import android.util.Log;

/**
 * 日志工具
 */
public class L {
	private static final String TAG = "CloudCheckWork";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
