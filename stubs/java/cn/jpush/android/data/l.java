package cn.jpush.android.data;

/**
 * Stand-in for the push SDK's app-download message entity (obfuscated name "l"): ah is the path
 * of the downloaded package file.
 */
public class l extends d {
	public String ah;
}
