package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push SDK's service interface (a host: the push server and its connection
 * can't be had). It keeps what the SDK would send to the server (message reports by id and code,
 * app reports) and the connection state the receiver drives, and hands download tasks to
 * DownloadService.
 */
public class ServiceInterface {
	static final List<String> reports = new ArrayList<String>();
	static boolean connected;

	public static void a(String messageId, int code, Context context) {
		synchronized (reports) {
			reports.add(messageId + ":" + code);
		}
	}

	public static void reportAction(String messageId, int action, Context context) {
		a(messageId, action, context);
	}

	public static void a(Context context, String appReport) {
		synchronized (reports) {
			reports.add(appReport);
		}
	}

	/** the network is gone: the connection drops */
	public static void b(Context context) {
		connected = false;
	}

	/** the network is back */
	public static void f(Context context) {
		a.b = true;
	}

	/** (re)connects the push service */
	public static void c(Context context) {
		connected = PushService.a();
	}

	public static void c(Context context, int delayMs) {
		c(context);
	}

	/** whether push has been stopped */
	public static boolean j(Context context) {
		return PushService.stopped;
	}

	public static void processTask(Context context, DownloadTask task) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra(DownloadService.strings[2], task);
		context.startService(intent);
	}
}
