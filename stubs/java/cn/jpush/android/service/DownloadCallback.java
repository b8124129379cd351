package cn.jpush.android.service;

import cn.jpush.android.data.DownloadTask;

/**
 * Stand-in for the push SDK's download callback: hands the end of a task back to DownloadService
 * (its result notification, or what to do with the fetched file) and drops it from the pending
 * tasks. quiet is true where the service shows no progress.
 */
public class DownloadCallback {
	private final DownloadService service;
	private final boolean quiet;
	private final int notificationId;

	public DownloadCallback(DownloadService service, boolean quiet, int notificationId) {
		this.service = service;
		this.quiet = quiet;
		this.notificationId = notificationId;
	}

	void onFinished(DownloadTask task) {
		DownloadService.pendingTasks.remove(task);
		if (!quiet) {
			service.notificationManager.cancel(notificationId);
		}
		DownloadService.handleDownloadFinished(service, task);
	}

	void onFailed(DownloadTask task, int result) {
		task.resumable = TaskExecutor.isRetryable(result);
		DownloadService.showResultNotification(service, notificationId, task, result);
	}
}
