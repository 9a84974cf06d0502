package com.misanix.cloudcheckwork.bean;

public class DownLoadBean {
	public String appPath;//下载路径
	public String versionName;//版本名称
	/**
	 * Force-update marker is an int; versionCode is a String, not a number.
	 */
	public int force;//强制更新
	public int state;
	public String versionCode;//版本代码
}
