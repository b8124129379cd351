package cn.jpush.android.data;

/**
 * Stand-in for the push SDK's app download task: an installable package, with the name to show,
 * the condition under which it is already there, and what to do when it has been fetched.
 */
public class AppDownloadTask extends DownloadTask {
	public boolean hasCustomName;
	public String customName;
	public String packageName;
	public String conditionKey;
	public String conditionValue;
	public boolean notifyOnFinish;
	public boolean autoInstall;

	public AppDownloadTask(String messageId, boolean autoShow, String filePath) {
		super(messageId, KIND_FILE, autoShow, filePath);
	}
}
