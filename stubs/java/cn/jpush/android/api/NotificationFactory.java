package cn.jpush.android.api;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.PushSwitch;
import cn.jpush.android.data.DownloadTask;

import java.util.HashMap;

/**
 * Stand-in for the push SDK's notification builder, for its download notifications: an id per
 * message and kind, a notification that carries the task's title and status, and the ids of the
 * app's resources of a kind, looked up by name.
 */
public class NotificationFactory {

	public static int getNotificationId(DownloadTask task, int kind) {
		int base = task.messageId == null ? 0 : task.messageId.hashCode();
		return (base & 0x0fffffff) * 2 + kind;
	}

	public static Notification createNotification(Context context, int notificationId,
			Intent intent, DownloadTask task, boolean autoShow, boolean broadcast) {
		if (intent == null) {
			return null;
		}
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		PendingIntent pendingIntent = broadcast
				? PendingIntent.getBroadcast(context, notificationId, intent, flags)
				: PendingIntent.getActivity(context, notificationId, intent, flags);
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(PushSwitch.iconResId != 0 ? PushSwitch.iconResId
						: android.R.drawable.stat_sys_download_done)
				.setContentTitle(task.title).setContentText(task.statusText)
				.setContentIntent(pendingIntent).setAutoCancel(true);
		if (autoShow) {
			builder.setDefaults(Notification.DEFAULT_ALL);
		}
		return builder.build();
	}

	public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
		HashMap<String, Integer> ids = new HashMap<String, Integer>();
		Application app = ActivityThread.currentApplication();
		if (app == null) {
			return ids;
		}
		for (String name : names) {
			int id = app.getResources().getIdentifier(name, type, app.getPackageName());
			if (id != 0) {
				ids.put(name, Integer.valueOf(id));
			}
		}
		return ids;
	}
}
