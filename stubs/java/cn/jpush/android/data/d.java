package cn.jpush.android.data;

import java.io.Serializable;

/**
 * Stand-in for the push SDK's message entity (obfuscated name "d"): c is the message id; a()
 * tells whether the message brought a downloaded app (an l).
 */
public class d implements Serializable {
	public String c;

	public boolean a() {
		return this instanceof l;
	}
}
