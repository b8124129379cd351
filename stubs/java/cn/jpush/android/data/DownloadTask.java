package cn.jpush.android.data;

import java.io.Serializable;

/**
 * Stand-in for the push SDK's download task: a file, an app or rich media that a push message
 * asks the device to fetch, with the state the download service keeps on it.
 */
public class DownloadTask implements Serializable {
	public static final int KIND_FILE = 0;
	public static final int KIND_RICH_MEDIA = 1;

	public boolean resumable;
	public String messageId;
	public String title;
	public String statusText;
	public int retryCount;
	public boolean cancelled;
	public boolean reportOnStart;

	int kind;
	boolean autoShow;
	String filePath;

	public DownloadTask(String messageId, int kind, boolean autoShow, String filePath) {
		this.messageId = messageId;
		this.kind = kind;
		this.autoShow = autoShow;
		this.filePath = filePath;
	}

	public boolean isAutoShow() {
		return autoShow;
	}

	public boolean isAppTask() {
		return this instanceof AppDownloadTask;
	}

	public boolean isRichMedia() {
		return !isAppTask() && kind == KIND_RICH_MEDIA;
	}

	public boolean isFileTask() {
		return !isAppTask() && kind == KIND_FILE;
	}

	public String getFilePath() {
		return filePath;
	}
}
