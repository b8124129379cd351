package com.baidu.navisdk.util.common;

/**
 * Stand-in for the navigation SDK's string helper: the one member the app calls.
 */
public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
