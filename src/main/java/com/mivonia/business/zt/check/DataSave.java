/*
 * Stores string settings in SharedPreferences, passing every value through DES before writing and
 * after reading; the location and SMS switches are kept as the text of a boolean. Reading a
 * missing key yields an empty string, which the boolean getters turn into the caller's default.
 */
package com.mivonia.business.zt.check;

import android.content.SharedPreferences;

/**
 * 快速存取应用数据（加密存储）
 */
public class DataSave {
	private SharedPreferences sharedPreferences;
	private DES des;

	public DataSave(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
		// Every instance builds its cipher from the same fixed key, so values written by one
		// DataSave can be read by another.
		des = new DES("CHANGEME");
	}
	
	/**
	 * 获取激活标志
	 */
	public String getAppFloag() {
		return getString("appFloag");
	}

	/**
	 * 设置激活标志
	 * 
	 * @param floag 激活标志
	 */
	public void setAppFloag(String floag) {
		putString("appFloag", floag);
	}
	
	/**
	 * 获取des加密
	 */
	public DES getDes() {
		return des;
	}
	
	/**
	 * 设置定位开关
	 * 
	 * @param enable true是开，false是关
	 */
	public void setLocationSwitch(boolean enable) {
		putString("LocationSwitch", String.valueOf(enable));
	}
	
	/**
	 * 获取定位开关
	 * 
	 * @return 如果开关未设置则返回默认值defaultSwitch（true是开，false是关）
	 */
	public boolean getLocationSwitch(boolean defaultSwitch) {
		String string = getString("LocationSwitch");
		// An empty result (key unset) falls back to defaultSwitch; any other text that is not
		// "true", ignoring case, parses as false.
		if (string.length() > 0) {
			return Boolean.parseBoolean(string);
		} else {
			return defaultSwitch;
		}
	}
	
	/**
	 * 设置短信接收开关
	 * 
	 * @param enable true是开，false是关
	 */
	public void setSmsSwitch(boolean enable) {
		putString("SmsSwitch", String.valueOf(enable));
	}
	
	/**
	 * 获取短信接收开关
	 * 
	 * @return 如果开关未设置则返回默认值defaultSwitch（true是开，false是关）
	 */
	public boolean getSmsSwitch(boolean defaultSwitch) {
		String string = getString("SmsSwitch");
		if (string.length() > 0) {
			return Boolean.parseBoolean(string);
		} else {
			return defaultSwitch;
		}
	}
	
	/**
	 * 设置注册时间
	 * 
	 * @param time 注册时间
	 */
	public void setRegisteredTime(String time) {
		putString("RegisteredTime", time);
	}
	
	/**
	 * 获取注册时间
	 */
	public String getRegisteredTime() {
		return getString("RegisteredTime");
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, enCodeString(value));
		// commit writes synchronously and blocks until the value is saved.
		editor.commit();
	}


	public String getString(String key) {
		String data = sharedPreferences.getString(key, "");
		if (data.length() > 0) {
			return deCodeString(data);
		} else {
			return "";
		}
	}


	public String enCodeString(String src) {
		String data = src;
		try {
			// If encoding throws, the plain text is stored instead; deCodeString likewise returns
			// its input when decoding fails.
			data = des.Encode(src);
		} catch (Exception e) {
		}
		return data;
	}


	public String deCodeString(String src) {
		String data = src;
		try {
			data = des.Decode(src);
		} catch (Exception e) {
		}
		return data;
	}
}
