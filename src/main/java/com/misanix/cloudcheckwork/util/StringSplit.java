/*
 * Splits on commas and returns null for null input; String.split drops trailing empty pieces.
 */
package com.misanix.cloudcheckwork.util;

/**
 * 轮播图地址按逗号拆分
 */
public class StringSplit {
	public static String[] StringSplit(String str) {
		if (str == null) {
			return null;
		}
		return str.split(",");
	}
}
