/*
 * Holds app-wide constants and one shared serial port handle, which stays null until getSerialport
 * opens the device file.
 */
package com.misanix.cloudcheckwork.location;

import android.content.Context;

import entranceguard.SerialPort;

import java.io.File;

public class Constants {
	
	public static final String ENCODING = "UTF-8";                          //JSON字符编码
    public static final String SpeechConstant_APPID = "=YOUR_APP_ID";
	public static final String DB_NAME = "attendance_db";  //数据库名称	
		
	public static SerialPort mSerialPort = null;
	/**
	 * A SecurityException is only printed, leaving mSerialPort at its previous value.
	 */
	public static void getSerialport(Context mContext) {
		try {
			mSerialPort =  new SerialPort(new File("/dev/ttysWK0"), 9600, 0,mContext);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		
	}
}
