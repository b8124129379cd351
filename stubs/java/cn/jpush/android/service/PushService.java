package cn.jpush.android.service;

/**
 * Stand-in for the push SDK's long-connection service (a host: its server can't be had). It keeps
 * only the state the receiver asks about: a() whether push is on (off once stopped), q_2 to
 * reconnect when the user comes back, r_2 to reconnect when the network comes back.
 */
public class PushService {
	static boolean stopped;
	public static boolean q_2 = true;
	public static boolean r_2 = true;

	public static boolean a() {
		return !stopped;
	}
}
