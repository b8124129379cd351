package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Stand-in for the push SDK's device helper (obfuscated name "a"): a permission check, whether an
 * app can be started at a component, whether the app has a receiver for an action, the network
 * state.
 */
public class a {

	public static boolean c(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** starts the installed package at the given activity; false when it can't */
	public static boolean a(Context context, String packageName, String className) {
		try {
			Intent intent = new Intent().setClassName(packageName, className)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** whether this app has a receiver for the action */
	public static boolean a(Context context, String action, boolean inOwnPackage) {
		Intent intent = new Intent(action);
		if (inOwnPackage) {
			intent.setPackage(context.getPackageName());
		}
		return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
	}

	/** tells that the app declares no receiver for the SDK's messages */
	public static void f(Context context) {
		Log.w(context.getPackageName(), "no receiver");
	}

	public static boolean o(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
