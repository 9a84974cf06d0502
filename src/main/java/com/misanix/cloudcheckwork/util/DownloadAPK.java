/*
 * Static helpers for device and package details and for fetching an update package. The device id
 * is the Wi-Fi MAC address, with ANDROID_ID as the fallback and then an empty string. Version code
 * and version name both come from the app's own PackageInfo; if that lookup throws, they yield 0
 * and an empty string. downLoadApk queues a DownloadManager request that writes to one fixed file
 * under external storage.
 */
package com.misanix.cloudcheckwork.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;

/**
 * 版本信息、设备号与安装包下载
 */
public class DownloadAPK {

	/** 设备号：WiFi的MAC地址，取不到时用ANDROID_ID */
	public static String getMacAddress(Context context) {
		String mac = null;
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				mac = info.getMacAddress();
			}
		}
		// isEmpty covers both a null MAC and an empty one from the connection info.
		if (TextUtils.isEmpty(mac)) {
			mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never returns null, so callers can store or compare the result directly.
		return mac == null ? "" : mac;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** 当前versionCode */
	public static int getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		// This returns the numeric versionCode; getVersionNameInfo returns the text versionName.
		return info == null ? 0 : info.versionCode;
	}

	/** 当前versionName */
	public static String getVersionNameInfo(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** 下载安装包到外部存储 ddwx_download/ddcheck.apk */
	public static void downLoadApk(Context context, String url) {
		File apk = new File(Environment.getExternalStorageDirectory(), "ddwx_download/ddcheck.apk");
		// Creates the folder if it is missing; the result of mkdirs is not checked.
		apk.getParentFile().mkdirs();
		// Removes any earlier download so the new one lands at the same fixed path.
		apk.delete();
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(Uri.fromFile(apk));
		request.setMimeType("application/vnd.android.package-archive");
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		dm.enqueue(request);
	}
}
