package cn.jpush.android.util;

/**
 * Stand-in for the push SDK's logger, by its readable names. The calls in the tree lost their
 * arguments, so there is nothing to write.
 */
public class Logger {
	public static void info() {
	}

	public static void warn() {
	}

	public static void warnThrowable() {
	}

	public static void error() {
	}

	public static void verbose() {
	}

	public static void errorThrowable() {
	}
}
