/*
 * Handles JPush broadcasts by switching on the intent action: registration and
 * received-notification events are only logged, custom messages have their extras parsed into a
 * CzjOrder, and opening a notification parses the order and launches CzjOpertaionActivity with it.
 * The extras are a JSON object whose "data" field holds a CzjOrder in Gson form, and any parse
 * failure makes onReceive return without acting. The NotificationManager is looked up only while
 * the field is still null.
 */
package com.mivonia.business.zt.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.mivonia.business.zt.activity.CzjOpertaionActivity;
import com.mivonia.business.zt.bean.czj.CzjOrder;

import org.codehaus.jettison.json.JSONObject;

/**
 * 自定义JPush接收器
 */
public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private static Gson gson = new Gson();
	private Context context;
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	private Notification notify;

	/**
	 * Compared with messageType in openNotification; the order screen opens only while the two
	 * strings are equal.
	 */
	private String ORDER = "1";

	private String messageType = "1";

	private int Notification_ID_BASE = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "用户已上线: " + regId);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

			Log.d(TAG, "收到消息");
			Log.d(TAG, "title: " + title);
			Log.d(TAG, "message: " + message);
			Log.d(TAG, "extras: " + extras);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			String data = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JSONObject object;
			try {
				object = new JSONObject(data);
				String json = object.getString("data");
				// 解析工单对象
				CzjOrder czjOrrder = gson.fromJson(json, CzjOrder.class);
			} catch (Exception e) {
				return;
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction()) // 点击了通知栏
				|| JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
						.getAction())) {
			// 打开通知中的工单
			try {
				// Extras must be a JSON object with a string field "data"; a missing key or
				// malformed JSON throws, and the catch returns before any activity starts.
				JSONObject object = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				CzjOrder czjOrder = gson.fromJson(object.getString("data"), CzjOrder.class);
				// The order id is added to the same bundle that goes to the activity, so it
				// receives every original extra plus creOrderId.
				bundle.putString("creOrderId", czjOrder.getCreOrderId());
			} catch (Exception e) {
				return;
			}
			openNotification(context, bundle);
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {

		}
	}

	private void openNotification(Context context, Bundle bundle) {
		if (ORDER.equals(messageType)) {
			Intent i = new Intent(context, CzjOpertaionActivity.class); // 打开自定义的Activity
			i.putExtras(bundle);
			// NEW_TASK is needed because a receiver's Context is not an Activity; CLEAR_TOP closes
			// screens above an instance already in the task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}
}
