package cn.jpush.android.util;

/**
 * Stand-in for the push SDK's string helper (obfuscated name "ai"): a(s) is true for a null or
 * blank string.
 */
public class ai {
	public static boolean a(String s) {
		return s == null || s.trim().length() == 0;
	}
}
