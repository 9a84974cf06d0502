/*
 * Builds Date values from calendar fields or from a day offset, and logs a date in several fixed
 * formats using the shared static formatters.
 */
package com.misanix.cloudcheckwork.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

	/**
	 * 日期格式类
	 * 使用格式 YY-MM-DD HH:mm:ss
	 */
	public static SimpleDateFormat DB_DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 日期格式类
	 * 使用格式 YY年MM月DD日
	 */
	public static SimpleDateFormat yMd_sdf = new SimpleDateFormat("yyyy年MM月dd日");
	/**
	 * Hms_sdf gives 24-hour time; E_sdf gives the short weekday name in the default locale.
	 */
	public static SimpleDateFormat Hms_sdf = new SimpleDateFormat("HH:mm:ss");
	public static SimpleDateFormat E_sdf = new SimpleDateFormat("EE");

	/**
	 * 根据年月日，创建一个日期对象
	 * @return
	 */
	public static Date getDate(int y, int m, int d) {
		// m is the Calendar month and is zero-based, so 0 is January and 11 is December; the time
		// is midnight in the default time zone.
		GregorianCalendar no = new GregorianCalendar(y, m, d);
		L.i("new GregorianCalendar(" + y + "," + m + "," + d + ")");
		no.getTime();
		return no.getTime();
	}

	/**
	 * 根据年月日时分，创建一个日期对象
	 * @return
	 */
	public static Date getDate(int y, int m, int d, int h, int mi) {
		GregorianCalendar no = new GregorianCalendar(y, m, d, h, mi);
		L.i("new GregorianCalendar(" + y + "," + m + "," + d + "," + h + "," + mi + ")");
		no.getTime();
		return no.getTime();
	}

	/**
	 * 根据年月日时分秒，创建一个日期对象
	 * @return
	 */
	public static Date getDate(int y, int m, int d, int h, int mi, int s) {
		// The overloads differ only in how many fields are set; the fields left out stay zero.
		GregorianCalendar no = new GregorianCalendar(y, m, d, h, mi, s);
		L.i("new GregorianCalendar(" + y + "," + m + "," + d + "," + h + "," + mi + "," + s + ")");
		no.getTime();
		return no.getTime();
	}

	/**
	 * 将指定的日期，往前或者往后偏移若干天
	 * @param baseDate  指定日期
	 * @param offset  天数相对量
	 * @return  相对日期
	 */
	public static Date getDate(Date baseDate, int offset) {
		// add rolls over months and years, so an offset of 1 on the last day of a month gives the
		// first of the next month, and a negative offset moves backward.
		Calendar ca = Calendar.getInstance();
		//设置为指定日期
		ca.setTime(baseDate);
		//按天偏移
		ca.add(Calendar.DATE, offset);
		Date relativeDate = ca.getTime();
		return relativeDate;
	}

	/**
	 * 以各种格式输出时间
	 * @param show_date
	 */
	public static void showDate(Date show_date) {
		L.i(DB_DateFormat.format(show_date));
		L.i(yMd_sdf.format(show_date));
		L.i(Hms_sdf.format(show_date));
		L.i(E_sdf.format(show_date));
		L.i(show_date.toGMTString());
		L.i(show_date.toLocaleString());
		L.i(show_date.toString());
	}
}
