package cn.jpush.android.service;

/**
 * Stand-in for the push SDK's app report builder (obfuscated name "p"): the report that a package
 * was added (a) or removed (b), handed to ServiceInterface.
 */
public class p {
	public static String a(String packageName) {
		return "+" + packageName;
	}

	public static String b(String packageName) {
		return "-" + packageName;
	}
}
