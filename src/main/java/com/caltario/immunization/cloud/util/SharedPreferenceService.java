/*
 * A process-wide singleton over the private "sys_setting" preferences file. It keeps one Editor,
 * and each put overload writes its key and commits synchronously. getInstance(Context) must run
 * once before the no-argument getInstance, which otherwise returns null. The get overloads return
 * the caller's default when the key is absent.
 */
package com.caltario.immunization.cloud.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint ("CommitPrefEdits")
public class SharedPreferenceService {
	private static SharedPreferenceService manager = null;
	private Context mContext = null;
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	private SharedPreferenceService(Context context) {
		// The application context is kept so the singleton holds no Activity.
		mContext = context.getApplicationContext();
		sp = mContext.getSharedPreferences("sys_setting", Context.MODE_PRIVATE);
		// A single Editor is created once and reused by every put.
		editor = sp.edit();
	}

	public static SharedPreferenceService getInstance(Context context) {
		if (manager == null) {
			manager = new SharedPreferenceService(context);
		}
		return manager;
	}

	public static SharedPreferenceService getInstance() {
		return manager;
	}

	/**
	 * 保存数据信息
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, String value) {
		editor.putString(key, value);
		// commit writes to disk before returning. The boolean result is discarded.
		editor.commit();
	}

	/**
	 * 保存数据信息
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 保存数据信息
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 保存数据信息
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public String get(String key, String defaultValue) {
		// Reading a key that was stored with a different type throws ClassCastException inside
		// SharedPreferences.
		return sp.getString(key, defaultValue);
	}

	public int get(String key, int defaultValue) {
		return sp.getInt(key, defaultValue);
	}

	public long get(String key, long defaultValue) {
		return sp.getLong(key, defaultValue);
	}

	public boolean get(String key, boolean defaultValue) {
		return sp.getBoolean(key, defaultValue);
	}

}
