package cn.jpush.android.data;

/**
 * Stand-in for the push SDK's in-app message entity (obfuscated name "a"), made by p.a from a
 * message: e tells that it is to be shown, h_2 that it has been handed on to be shown.
 */
public class a {
	public String messageId;
	public String content;
	public String extras;
	public boolean e;
	public boolean h_2;
}
