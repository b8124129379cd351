package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.jpush.android.data.DownloadTask;

import java.io.File;

/**
 * Stand-in for the push SDK's intent helper: the intent that opens a downloaded file, opening it
 * once downloaded, and installing a downloaded package.
 */
public class IntentUtil {

	public static Intent buildIntent(Context context, DownloadTask task, boolean newTask) {
		String path = task.getFilePath();
		if (path == null) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.fromFile(new File(path)));
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	public static void handleDownloaded(Context context, DownloadTask task) {
		Intent intent = buildIntent(context, task, true);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
