package cn.jpush.android.data;

import android.content.Context;

/**
 * Stand-in for the push SDK's reader of downloaded-app records (obfuscated name "c"): the
 * record DownloadRecord.save kept for a package, or null.
 */
public class c {
	public static String a(Context context, String packageName) {
		return context.getSharedPreferences(DownloadRecord.PREFS, Context.MODE_PRIVATE)
				.getString(packageName, null);
	}
}
