/*
 * Installs a package file by opening a su shell, writing pm install -r with the path and then
 * exit, and waiting for the shell. It returns true only for exit code 0, returns false on any
 * exception, and destroys the process in every case.
 */
package com.misanix.cloudcheckwork.util;

import java.io.DataOutputStream;

/**
 * 静默安装，需要root权限
 */
public class SilentInstall {

	/**
	 * 通过su执行pm install -r
	 * @return 是否安装成功
	 */
	public boolean install(String apkPath) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("pm install -r " + apkPath + "\n");
			os.writeBytes("exit\n");
			os.flush();
			os.close();
			int exit = process.waitFor();
			L.i("SilentInstall", "pm install -r " + apkPath + " exit " + exit);
			return exit == 0;
		} catch (Exception e) {
			L.e("SilentInstall", "install error: " + e);
			return false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}
}
