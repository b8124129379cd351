/*
 * Passes each debug message unchanged to android.util.Log.d with the given tag.
 */
package com.mivonia.business.zt.base;

/**
 * The app's debug log.
 */
public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
