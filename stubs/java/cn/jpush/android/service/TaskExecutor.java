package cn.jpush.android.service;

import android.os.Bundle;

import cn.jpush.android.data.DownloadTask;

import java.io.File;

/**
 * Stand-in for the push SDK's download engine (a host: the download server can't be had). A task
 * whose file is already on the device is finished; any other ends with the retryable result 2.
 */
public class TaskExecutor {

	public TaskExecutor(DownloadService service, DownloadTask task, Bundle extras,
			DownloadCallback callback, int timeoutMs) {
		String path = task.getFilePath();
		if (path != null && new File(path).isFile()) {
			callback.onFinished(task);
		} else {
			callback.onFailed(task, 2);
		}
	}

	public static boolean isRetryable(int result) {
		return result == 2 || result == 3;
	}
}
