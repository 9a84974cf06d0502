/*
 * Reads and writes typed values in one private SharedPreferences file, reached through the
 * application context. get chooses the typed getter from the runtime class of the default value,
 * so the default decides how a key is read. set chooses the putter from the value's class and
 * commits synchronously.
 */
package com.misanix.cloudcheckwork.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.misanix.cloudcheckwork.CheckWorkApplication;

/**
 * SharedPreferences工具，保存在应用的一个配置文件中
 */
public class SPUtils {
	private static final String FILE_NAME = "cloudcheckwork";

	private static SharedPreferences sp() {
		return CheckWorkApplication.getApplicContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 按默认值的类型读取
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(String key, T defaultObject) {
		SharedPreferences sp = sp();
		Object value;
		// The default should have the same type the key was stored with, because SharedPreferences
		// throws ClassCastException when the stored type differs.
		if (defaultObject instanceof Integer) {
			value = sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			value = sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Long) {
			value = sp.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof Float) {
			value = sp.getFloat(key, (Float) defaultObject);
		} else {
			// Any other default, including null, is read as a String. A non-null default of
			// another type, such as Double, fails on this cast.
			value = sp.getString(key, (String) defaultObject);
		}
		return (T) value;
	}

	public static void set(String key, Object object) {
		SharedPreferences.Editor editor = sp().edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else {
			// Values of other types are stored as their toString text. A null value puts a null
			// string, which SharedPreferences treats as removing the key.
			editor.putString(key, object == null ? null : object.toString());
		}
		// commit writes to disk before returning; its success flag is ignored.
		editor.commit();
	}

	public static void clearSP() {
		sp().edit().clear().commit();
	}
}
