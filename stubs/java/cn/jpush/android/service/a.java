package cn.jpush.android.service;

/**
 * Stand-in for the push SDK's network state holder (obfuscated name "a"): b is whether the
 * network is up.
 */
public class a {
	public static boolean b;
}
