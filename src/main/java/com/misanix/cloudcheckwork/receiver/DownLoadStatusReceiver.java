/*
 * Reacts to a download broadcast by showing a toast and then, on a background thread, installing
 * an APK from a fixed external-storage path only if its signatures match the running app's.
 */
package com.misanix.cloudcheckwork.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.misanix.cloudcheckwork.util.SilentInstall;

import java.util.Arrays;

public class DownLoadStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
		final String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/ddwx_download/ddcheck.apk";
		// The application context is kept for the thread, which outlives this onReceive call.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A mismatch or an unreadable archive stops the install without any message.
				if (!hasSameSigner(appContext, path)) {
					return;
				}
				SilentInstall installHelper = new SilentInstall();
				installHelper.install(path);

			}
		}).start();

	}

	/**
	 * Returns false when the archive can't be parsed or has no signatures, or when this package
	 * can't be looked up; Arrays.equals requires the same signatures in the same order.
	 */
	private static boolean hasSameSigner(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
