/*
 * Converts between JSON and objects with one shared Gson instance. Parse errors are logged and
 * returned as null, while errors while serializing propagate.
 */
package com.misanix.cloudcheckwork.util;

import com.google.gson.Gson;

/**
 * JSON与对象互转
 */
public class VOUtils {
	private static final Gson gson = new Gson();

	/**
	 * 不是该类型的JSON时返回null
	 */
	public static <T> T convertString2VO(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			L.e("VOUtils", "json error: " + e);
			return null;
		}
	}

	public static String convertVO2String(Object vo) {
		return gson.toJson(vo);
	}
}
