package cn.jpush.android.util;

import android.content.Context;

/**
 * Stand-in for the push SDK's start-up step run after boot (obfuscated name "ae"): it marks the
 * network state unknown until the next connectivity broadcast.
 */
public class ae {
	public static void a(Context context) {
		cn.jpush.android.service.a.b = false;
	}
}
