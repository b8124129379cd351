package standin;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push server (a host that can't be had) together with the device end of its
 * connection: it registers a device and hands it a registration id, and delivers messages and
 * notifications to the device the way the push SDK does, as a broadcast to the app with the SDK's
 * action, the app's package as category, and the SDK's extras.
 */
public final class PushServer {
	private final Map<String, Context> devices = new HashMap<String, Context>();
	private final Map<String, Intent> shown = new HashMap<String, Intent>();
	private int lastId;

	/** Registers the device: it gets its registration id, then its connection comes up. */
	public synchronized String register(Context device) {
		String registrationId = String.format("%016x", Long.valueOf(++lastId));
		devices.put(registrationId, device);
		deliver(registrationId, new Intent(JPushInterface.ACTION_REGISTRATION_ID)
				.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, registrationId));
		connection(registrationId, true);
		return registrationId;
	}

	/** The device's connection to the server came up or went down. */
	public void connection(String registrationId, boolean connected) {
		deliver(registrationId, new Intent(JPushInterface.ACTION_CONNECTION_CHANGE)
				.putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, connected));
	}

	/** A custom message: the app gets it as it is and shows nothing by itself. */
	public void sendMessage(String registrationId, String message, String extras) {
		deliver(registrationId, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, message)
				.putExtra(JPushInterface.EXTRA_EXTRA, extras));
	}

	/** A notification: the device shows it and tells the app. */
	public void sendNotification(String registrationId, String title, String alert, String extras) {
		// Unlike this stub, the JPush SDK sends a notification's title as EXTRA_NOTIFICATION_TITLE
		// and its text as EXTRA_ALERT, and adds an EXTRA_NOTIFICATION_ID.
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_TITLE, title)
				.putExtra(JPushInterface.EXTRA_MESSAGE, alert)
				.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		synchronized (this) {
			shown.put(registrationId, intent);
		}
		deliver(registrationId, intent);
	}

	/** The user opened the last notification the device showed: the app gets it with its extras. */
	public void openNotification(String registrationId) {
		Intent notification;
		synchronized (this) {
			// Only the device's last notification is kept here, while under the SDK any
			// notification still shown can be opened.
			notification = shown.remove(registrationId);
		}
		if (notification == null) {
			throw new IllegalStateException("no notification shown on " + registrationId);
		}
		deliver(registrationId, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtras(notification));
	}

	private void deliver(String registrationId, Intent intent) {
		Context device;
		synchronized (this) {
			device = devices.get(registrationId);
		}
		if (device == null) {
			throw new IllegalStateException("no device registered as " + registrationId);
		}
		String app = device.getPackageName();
		device.sendBroadcast(intent.addCategory(app).setPackage(app));
	}
}
