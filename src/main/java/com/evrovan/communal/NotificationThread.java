/*
 * Wraps a connection thread with status-bar notifications. run() starts the connection thread,
 * shows the connecting notice, installs a NotificationCallback as its status listener and waits
 * for it to end. The finally block then unregisters a BatteryMonitor callback and cancels both
 * notices. Subclasses supply ids, icons and texts in initResources and pick the display style in
 * onConnecting and onConnected.
 */
package com.evrovan.communal;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrovan.bluetooth.resource.ResourceStrings;
import com.evrovan.communal.transport.Session;
import com.evrovan.usb.charge.BatteryMonitor;
import com.evrovan.usb.connect.ATService;

public abstract class NotificationThread extends Thread {

	protected static int connectingNotifyId;
	protected static int connectedNotifyId;
	protected String connectingTitle;
	public String contentText;
	protected String connectedTitle;
	protected int connectingIcon;
	protected int connectedIcon;
	protected NotificationManager notificationManager = null;
	protected Intent intent = null;
	protected PendingIntent pendingIntent = null;
	protected BaseConnectThread thread = null;
	public Context context = null;
	protected Session callback;

	public NotificationThread(final Context context, BaseConnectThread thread) {
		this.context = context;
		this.thread = thread;
		// initResources runs inside this constructor, after context is set but before any subclass
		// field initializers or constructor body.
		initPendingIntent();
		initResources();
	}

	private void initPendingIntent() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fallback target when the website string is missing or its parsing throws; a non-null
		// website replaces it with a view intent pinned to the stock browser activity.
		intent = new Intent(context, ATService.class);
		try {
			String web = ResourceStrings.getString(context,
					"gs_website");
			if (web != null) {
				Uri uri = Uri.parse(web);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
			}
		} catch (Exception e) {
		}
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
	}

	protected abstract void initResources();

	protected void showLegacyNotification(String title, String content,
			int iconId, boolean isClearable, int notifyId) {
		long when = System.currentTimeMillis();
		Notification notification = new Notification();
		notification.icon = iconId;
		notification.when = when;
		notification.setLatestEventInfo(context, title, content, pendingIntent);
		// Non-clearable notices get ONGOING_EVENT and NO_CLEAR, so the user cannot swipe away the
		// connected state.
		if (!isClearable) {
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
		}
		notification.tickerText = title + " " + content;
		notificationManager.notify(notifyId, notification);
	}

	public abstract void onConnecting();

	@SuppressLint("NewApi")
	protected void showBuilderNotification(String title, String content,
			int iconId, boolean isClearable, int notifyId) {

		long when = System.currentTimeMillis();

		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(iconId);
		builder.setWhen(when);
		builder.setContentIntent(pendingIntent);
		builder.setContentText(content);
		builder.setContentTitle(title);
		Notification notification = builder.build();

		if (!isClearable) {
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_NO_CLEAR;
		}
		notification.tickerText = title + " " + content;
		notificationManager.notify(notifyId, notification);
	}

	public abstract void onConnected();

	@Override
	public void run() {
		try {
			this.thread.start();
			this.onConnecting();
			this.thread.setStatusListener(new NotificationCallback(this));
			// Blocks until the connection thread ends, so the cleanup below runs only after the
			// connection is over or this thread is interrupted.
			this.thread.join();
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			if (this.callback != null && this.callback instanceof BatteryMonitor) {
				BatteryMonitor bm = (BatteryMonitor) this.callback;
				bm.unregister();
			}
			notificationManager.cancel(connectedNotifyId);
			notificationManager.cancel(connectingNotifyId);
		}
	}
}
