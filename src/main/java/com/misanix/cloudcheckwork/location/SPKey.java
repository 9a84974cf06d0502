/*
 * Key names for values kept through SPUtils; the stored key is the string value, which can differ
 * from the constant's spelling.
 */
package com.misanix.cloudcheckwork.location;

public class SPKey {
	public static final String passWord = "password";
	public static final String machineSignature = "machineSignature";
	/**
	 * HttpConnectionUtil writes the JSESSIONID cookie value under this key, and
	 * HttpUtils.uploadFile reads it back to build its Cookie header.
	 */
	public static final String sessionId = "sessionId";
	public static final String kindergartenlocation = "kindergartenLocation";
	public static final String kindergartename = "kindergartenName";
	public static final String imageServerUrl = "imageServerUrl";
	public static final String time_kindergarten = "time_kindergarten";
	public static final String machineName = "machineName";
	public static final String schoolName = "schoolName";
	public static final String lineState = "lineState";
	public static final String imei = "imei";
}
