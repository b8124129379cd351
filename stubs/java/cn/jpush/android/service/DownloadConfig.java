package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the push SDK's download message handler: message 0 (no external storage to
 * download to) stops the service.
 */
public class DownloadConfig extends Handler {
	private final DownloadService service;

	public DownloadConfig(DownloadService service, Context context) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			service.stopSelf();
		}
	}
}
