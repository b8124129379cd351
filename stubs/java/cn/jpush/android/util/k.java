package cn.jpush.android.util;

import android.content.Context;

/**
 * Stand-in for the push SDK's boot step (obfuscated name "k"): d(..) reads the device's network
 * state into the SDK's holder.
 */
public class k {
	public static void d(Context context) {
		cn.jpush.android.service.a.b = a.o(context);
	}
}
