/*
 * Shows a message in a dialog whose single confirm button only closes it.
 */
package com.misanix.cloudcheckwork.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示对话框
 */
public class DialogUtil {
	public static void Alert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}
}
