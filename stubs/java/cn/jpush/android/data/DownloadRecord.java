package cn.jpush.android.data;

import android.content.Context;

/**
 * Stand-in for the push SDK's record of downloaded apps: under the package name it keeps the
 * message that brought the app and the app's label, read back by c.a when the package is added.
 */
public class DownloadRecord {
	static final String PREFS = "push_download_records";
	static final String SEPARATOR = "\n";

	public static void save(Context context, DownloadTask task, String packageName, String label) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(packageName, task.messageId + SEPARATOR + label).commit();
	}
}
