package cn.jpush.android.util;

import android.util.Log;

/**
 * Stand-in for the push SDK's logger (obfuscated name "x"). The calls in the tree lost their
 * arguments, so the level methods have nothing to write; b(tag, msg) writes a warning.
 */
public class x {
	public static void b() {
	}

	public static void b(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void c() {
	}

	public static void d() {
	}

	public static void e() {
	}

	public static void f() {
	}

	public static void j() {
	}
}
