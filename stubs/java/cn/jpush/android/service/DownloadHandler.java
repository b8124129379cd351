package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the push SDK's download service handler, on the main looper (nothing in the tree
 * sends it a message).
 */
public class DownloadHandler extends Handler {
	public DownloadHandler(DownloadService service) {
		super(Looper.getMainLooper());
	}
}
