package cn.jpush.android;

/**
 * Stand-in for the push SDK's switch holder: the icon its download notifications show (0 until
 * set, as the SDK leaves it when the app names none).
 */
public class PushSwitch {
	public static int iconResId;
}
