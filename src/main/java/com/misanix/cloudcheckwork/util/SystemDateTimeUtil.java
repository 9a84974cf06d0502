/*
 * Sets the system clock to the given minute, with seconds and milliseconds zeroed. It converts the
 * 1–12 month to Calendar's 0-based month and throws IOException when the clock refuses the change.
 */
package com.misanix.cloudcheckwork.util;

import android.os.SystemClock;

import java.io.IOException;
import java.util.Calendar;

/**
 * 设置系统时间
 */
public class SystemDateTimeUtil {

	/**
	 * @param month 1-12
	 */
	public static void setDateTime(int year, int month, int day, int hour, int minute)
			throws IOException, InterruptedException {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day, hour, minute, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (!SystemClock.setCurrentTimeMillis(c.getTimeInMillis())) {
			throw new IOException("failed to set Date.");
		}
	}
}
