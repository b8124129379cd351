package cn.jpush.android;

import android.content.Context;

/**
 * Stand-in for the push SDK's start check (class "a" of cn.jpush.android, renamed because the
 * tree has a package of that name): the SDK handles a broadcast only for a running application.
 */
public class a_2 {
	public static boolean a(Context context) {
		return context != null;
	}
}
