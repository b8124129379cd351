package com.baidu.navisdk.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the navigation SDK's settings store, kept in a SharedPreferences file.
 */
public class PreferenceHelper {
	private final SharedPreferences mPreferences;

	private PreferenceHelper(Context context) {
		mPreferences = context.getApplicationContext().getSharedPreferences("navi_sdk", Context.MODE_PRIVATE);
	}

	public static PreferenceHelper getInstance(Context context) {
		return new PreferenceHelper(context);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		mPreferences.edit().putInt(key, value).apply();
	}
}
